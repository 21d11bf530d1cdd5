/*
 * Hosts the screen for one downloaded category, with DownloadCategoryDetailPresenter as the view
 * model that loads, edits and plays the items. start passes the category as the parcelable
 * "CATEGORY_VIEW" extra, which the presenter reads in its onStart. Play-service callbacks from the
 * base class become per-row states through updateItemState. A saved-progress event for this
 * category's album redraws the whole list so the progress text refreshes.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.content.Context;
import android.content.Intent;

import com.yj.gs.R;

import la.xinghui.hailuo.databinding.DownloadCategoriesDetailActiviyBinding;
import la.xinghui.hailuo.entity.event.album.AlbumVideoProgressSavedEvent;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadCategoryDetailActivity extends BaseDataBindingActivity<DownloadCategoriesDetailActiviyBinding, DownloadCategoryDetailPresenter> {

    public static void start(Context context, DownloadCategoryView category) {
        Intent intent = new Intent(context, DownloadCategoryDetailActivity.class);
        intent.putExtra("CATEGORY_VIEW", category);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloaded_category_items;
    }

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy, so progress events are handled only while the
        // activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPlayPaused(AudioView audioView) {
        super.onPlayPaused(audioView);
        // A pause is passed on as STATE_PAUSED.
        getViewModel().updateItemState(audioView, PlayService.STATE_PAUSED);
    }

    @Override
    protected void onPlayStateChanged(AudioView audioView, int playState, int currentPosition) {
        super.onPlayStateChanged(audioView, playState, currentPosition);
        // STATE_SELECTED is not forwarded, so rows keep their previous state.
        if (playState != PlayService.STATE_SELECTED) {
            getViewModel().updateItemState(audioView, playState);
        }
    }

    @Override
    protected void onPlayShowChanged(AudioView audioView, boolean isShow) {
        super.onPlayShowChanged(audioView, isShow);
        // Showing or hiding the player resets the row to STATE_IDLE. An audio change sets it to STATE_BUFFERING.
        getViewModel().updateItemState(audioView, PlayService.STATE_IDLE);
    }

    @Override
    protected void onPlayAudioChanged(AudioView audioView) {
        super.onPlayAudioChanged(audioView);
        getViewModel().updateItemState(audioView, PlayService.STATE_BUFFERING);
    }

    @Subscribe
    public void updateVideoPlayProgress(AlbumVideoProgressSavedEvent event) {
        // category and itemAdapter are assigned only in the presenter's onStart, so an event
        // arriving before then is ignored; only events whose albumId equals this category's id
        // trigger a full redraw.
        if (getViewModel().category!=null && getViewModel().category.categoryId!=null && getViewModel().category.categoryId.equals(event.albumId) && getViewModel().itemAdapter!=null){
            getViewModel().itemAdapter.notifyDataSetChanged();
        }
    }
}
