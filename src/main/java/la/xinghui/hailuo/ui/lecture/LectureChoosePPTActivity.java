/*
 * Lets the user pick one lecture material image to send. It loads the material list for the
 * lecture id, shows it both as a snapping thumbnail strip and as a zoomable ViewPager, and keeps
 * the two at the same index through selectedPosition. Sending posts a close event and then the
 * chosen MaterialView on EventBus before finishing. It also finishes when any close event arrives.
 * Voice-level events drive the wave view, and tapping that view cancels. Tapping a page toggles
 * the toolbar and the re-choose bar together.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.imageselector.view.photodraweeview.PhotoDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.MaterialChooseActivityCloseEvent;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.view.SnappingRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LectureChoosePPTActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.re_choose_ppt)
    LinearLayout reChoosePpt;

    @BindView(R.id.send_btn)
    Button sendBtn;

    @BindView(R.id.recording_wave_view)
    VisualizerView recordingWaveView;

    @BindView(R.id.ppt_imgs_rv)
    SnappingRecyclerView pptImgsRv;

    @BindView(R.id.titleView)
    TextView titleView;

    @BindView(R.id.ppt_view_pager)
    ViewPager pptViewPager;

    @BindView(R.id.ppt_loading_layout)
    LoadingLayout pptLoadingLayout;

    private String lectureId;

    private LectureMaterialPPTItemAdapter pptAdapter;

    /**
     * This index is shared by the pager and the thumbnail strip. It is written by onPageSelected
     * and selectPage, and read when sending.
     */
    private int selectedPosition;

    private PhotoPagerAdapter pagerAdapter;

    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, LectureChoosePPTActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    /**
     * Flipped by taps on a page, and applied to both the toolbar and reChoosePpt in
     * updateToolbarVisibility.
     */
    private boolean toolbarVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound after setContentView. readLectureId must run before
        // initViews, because initViews calls onRetry, which requests materials for lectureId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_choose_ppt_activity);
        playServiceEnabled = false;
        StatusBarUtils.setColor(this, getResources().getColor(R.color.live_choose_ppt_toolbar_bg));
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        readLectureId();
        initViews();
        bindListeners();
    }

    @Override
    protected void initStatusBar() {

    }

    private void bindListeners() {
        pptViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The strip scrolls to the thumbnail of the selected page. The title shows a
                // 1-based index, so position 2 of 10 items shows 3 and 10.
                pptImgsRv.scrollToView(pptImgsRv.getLayoutManager().findViewByPosition(position));
                titleView.setText(getString(R.string.ppt_title_template, position + 1, pptAdapter.getItemCount()));
                selectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting a thumbnail moves the pager and sets selectedPosition, as does paging.
        pptImgsRv.setOnViewSelectedListener((view, position) -> selectPage(view, position));
        sendBtn.setOnClickListener(view -> onSendClicked(view));
        recordingWaveView.setOnClickListener(view -> onCancelClicked(view));
    }

    private void readLectureId() {
        if (getIntent() != null) {
            lectureId = getIntent().getStringExtra("LECTURE_ID");
        }
    }

    private void initViews() {
        setupToolbar(toolbar, false);
        // The wave view starts hidden. It shows voice levels from RecordingVoiceLvlEvent, and a
        // tap on it counts as cancel.
        recordingWaveView.setVisibility(View.GONE);
        pptLoadingLayout.setEmptyText(getResources().getString(R.string.no_ppt_data))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(view -> onReloadClicked(view));
        pptImgsRv.setSnapEnabled(true);
        titleView.setText(getString(R.string.ppt_img_txt));
        pptImgsRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(activityContext)
                .sizeResId(R.dimen.common_small_margin)
                .colorResId(R.color.transparent)
                .build());
        // The adapter starts empty and is attached to the strip only once materials load. onRetry
        // then starts the first load.
        pptAdapter = new LectureMaterialPPTItemAdapter(activityContext, new ArrayList<>());
        onRetry();
    }

    private void selectPage(View clickedView, int position) {
        pptViewPager.setCurrentItem(position);
        selectedPosition = position;
    }

    private void onSendClicked(View clickedView) {
        // Sends the item at selectedPosition, which stays 0 until a thumbnail or page is selected.
        MaterialView materialView = pptAdapter.getItem(selectedPosition);
        // type is set to 0 on the chosen item before it is posted. The close event is posted
        // first, so other subscribed screens and this one finish, and then the material itself
        // follows.
        materialView.type = 0;
        EventBus.getDefault().post(new MaterialChooseActivityCloseEvent());
        EventBus.getDefault().post(materialView);
        finish();
    }

    private void onCancelClicked(View clickedView) {
        EventBus.getDefault().post(new MaterialChooseActivityCloseEvent());
        finish();
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    private void onMaterialsLoaded(LectureService.ListLectureMaterialResponse responseList) throws Exception {
        // An empty response only changes the status to Empty. The adapters are left as they were,
        // so a reload that returns nothing keeps any earlier data.
        if (responseList.list.isEmpty()) {
            pptLoadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            // Both adapters are built from the same response list, so a pager position and a
            // thumbnail position point to the same material. The title is reset to page 1 of the
            // list size.
            pptAdapter.clear();
            pptAdapter.addAll(responseList.list);
            pptImgsRv.setAdapter(pptAdapter);
            pagerAdapter = new PhotoPagerAdapter(activityContext, R.layout.photo_item, responseList.list);
            pptViewPager.setAdapter(pagerAdapter);
            titleView.setText(getString(R.string.ppt_title_template, 1, responseList.list.size()));
            pptLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    private void onMaterialsLoadFailed(Throwable throwable) throws Exception {
        // The Error state's reload listener calls onRetry, which starts the request again.
        pptLoadingLayout.setStatus(LoadingLayout.Error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has a single item with id 0, which is always shown. Selecting it finishes the
        // screen without posting any event.
        MenuItem item = menu.add(0, 0, 0, getString(R.string.material_txt_title));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 0) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(MaterialChooseActivityCloseEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(RecordingVoiceLvlEvent event) {
        recordingWaveView.receive(event.voiceLvl);
    }

    @Override
    public void onRetry() {
        // The layout shows Loading until the callback sets Success, Empty or Error. Results are
        // handled on the main thread, and the disposable goes into disposables.
        pptLoadingLayout.setStatus(LoadingLayout.Loading);
        final Disposable disposable = RestClient.getInstance().getLectureService()
                .getMaterialList(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(responseList -> onMaterialsLoaded(responseList), throwable -> onMaterialsLoadFailed(throwable));
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class PhotoPagerAdapter extends QuickPagerAdapter<MaterialView> {

        public PhotoPagerAdapter(Context context, int layoutId, List<MaterialView> dataList) {
            super(context, layoutId, dataList);
        }

        /**
         * Each tap on a page inverts the activity-wide toolbarVisible flag, so taps on any page
         * alternate between showing and hiding.
         */
        private void toggleToolbar(View view, float x, float y) {
            toolbarVisible = !toolbarVisible;
            updateToolbarVisibility();
        }

        @Override
        protected void convert(ItemViewHelper helper, MaterialView item) {
            PhotoDraweeView photoView = (PhotoDraweeView) helper.findView(R.id.photo_view);
            // The parent ViewPager can take over the swipe at an image's edge, so paging works
            // while zoomed. item.content is parsed as the image Uri.
            photoView.setAllowParentInterceptOnEdge(true);
            photoView.setPhotoUri(Uri.parse(item.content));
            photoView.setOnPhotoTapListener((view, x, y) -> toggleToolbar(view, x, y));
        }
    }

    private void updateToolbarVisibility() {
        if (toolbarVisible) {
            toolbar.setVisibility(View.VISIBLE);
            reChoosePpt.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
            reChoosePpt.setVisibility(View.GONE);
        }
    }
}
