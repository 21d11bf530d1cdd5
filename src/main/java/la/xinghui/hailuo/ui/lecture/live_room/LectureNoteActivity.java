/*
 * Shows a lecture's slide images in a swipeable pager above a horizontal thumbnail strip, and
 * remembers the last viewed slide for each lecture. onCreate binds views, reads lectureId and
 * calls onRetry, which fetches the slides. showPpts then fills both adapters and restores the
 * saved slide. The pager may begin with a download-command item, so leadingItemCount converts
 * pager positions to slide indexes on every path. Tapping a page toggles the header, strip and
 * page counter; the header action switches orientation, and finish undoes that before closing.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.imageselector.view.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.lecture.history.LectureNoteIndicatorItemAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.RecyclerViewPager;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;
import la.xinghui.repository.store.KeyValRepository;

public class LectureNoteActivity extends BaseActivity {

    @BindView(R.id.imgs_view_pager)
    RecyclerViewPager imgsViewPager;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.note_loading_layout)
    LoadingLayout noteLoadingLayout;
    @BindView(R.id.fr_content)
    FrameLayout frContent;
    @BindView(R.id.history_rv)
    RecyclerView historyRv;
    @BindView(R.id.fr_bottom_layout)
    FrameLayout frBottomLayout;

    @BindView(R.id.s_page_indicator)
    RoundTextView sPageIndicator;


    private String lectureId;
    private PptPageAdapter pptAdapter;
    private LinearLayoutManager historyLayoutManager;
    private LectureNoteIndicatorItemAdapter indicatorAdapter;
    private KeyValRepository positionStore;
    /**
     * Last slide index passed to selectPosition. It starts at -1, so the first real selection is
     * always saved and scrolled to.
     */
    private int lastPosition = -1;
    /**
     * Tracks the orientation this activity last requested, not the device's actual one. It flips
     * on each header-action click and in finish.
     */
    private boolean portrait = true;
    /**
     * Set to 1 when the pager starts with the command item, otherwise 0. It is added to slide
     * indexes and subtracted from pager positions.
     */
    private int leadingItemCount = 0;

    private void setupPageListener() {
        imgsViewPager.setOnPagerChageListener(position -> onPageChanged(position));
    }

    private class PptPageAdapter extends BaseMultiRecvQuickAdapter<LectureService.LecturePPTItem> {

        public PptPageAdapter(Context context, List<LectureService.LecturePPTItem> data) {
            // Type 1 items use the download-info layout; every other type uses the photo layout.
            super(context, data, (position, item) -> {
                if (item.type == 1) {
                    return R.layout.lecture_ppt_download_info_item;
                }
                return R.layout.photo_item;
            });
        }

        private void onDownloadClick(View v) {
            toggleChrome();
        }

        private void onPhotoTap(View view, float x, float y) {
            toggleChrome();
        }

        @Override
        public void convert(BaseViewHolder helper, LectureService.LecturePPTItem item, int position) {
            if (item.type == 1) {
                TextView tv = (TextView) helper.getView(R.id.ppt_download_desc_tv);
                // The command is substituted into an HTML-formatted string resource and rendered
                // with Html.fromHtml.
                tv.setText(Html.fromHtml(LectureNoteActivity.this.getResources().getString(R.string.lecture_download_ppt_info, item.cmd)));
                helper.itemView.setOnClickListener(v -> onDownloadClick(v));
            } else {
                PhotoDraweeView photoDraweeView = (PhotoDraweeView) helper.getView(R.id.photo_view);
                // Lets the pager take over a drag once the zoomed photo reaches its edge, so
                // swiping can still change pages.
                photoDraweeView.setAllowParentInterceptOnEdge(true);
                photoDraweeView.setPhotoUri(Uri.parse(item.pptUrl));
                photoDraweeView.setOnPhotoTapListener((view, x, y) -> {
                    onPhotoTap(view, x, y);
                });
            }

        }
    }

    /**
     * Builds the pager items: an optional type-1 command item first, then one type-2 item per URL.
     * For example, a command plus 3 URLs gives 4 items and sets leadingItemCount to 1. It updates
     * leadingItemCount as a side effect. An empty list returns no items and leaves that count
     * unchanged.
     */
    private List<LectureService.LecturePPTItem> toPptItems(LectureService.ListLecturePPTResponse data) {
        List<LectureService.LecturePPTItem> items = new ArrayList<>();
        if (data.list == null || data.list.isEmpty()) {
            return items;
        }
        if (!TextUtils.isEmpty(data.cmd)) {
            leadingItemCount = 1;
            LectureService.LecturePPTItem cmdItem = new LectureService.LecturePPTItem();
            cmdItem.type = 1;
            cmdItem.cmd = data.cmd;
            items.add(cmdItem);
        } else {
            leadingItemCount = 0;
        }
        for (String url:data.list){
            LectureService.LecturePPTItem pptItem = new LectureService.LecturePPTItem();
            pptItem.type = 2;
            pptItem.pptUrl = url;
            items.add(pptItem);
        }
        return items;
    }

    private int loadSavedPosition() {
        // The key joins the lecture id with a fixed suffix, so each lecture keeps its own slide.
        // -1 means nothing is saved.
        return positionStore.getInt(lectureId + "_PPT_CUR_POS", -1);
    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        // Must run before initViews, because onRetry sends lectureId and the position keys use
        // both lectureId and positionStore.
        lectureId = queryParams.get("lectureId");
        positionStore = new KeyValRepository();
    }

    /**
     * 初始化头部条
     */
    private void initHeader() {
        headerLayout.setTitle(R.string.lecture_material_txt);
        headerLayout.setTitleColor(getResources().getColor(R.color.white));
        headerLayout.setTransparentBackground();
        headerLayout.setBackIcon(R.drawable.btn_nav_back_white);
        headerLayout.setBackVisible(true);
        headerLayout.setupBackButton();
        updateHeaderActions();
    }

    private void retryLoad(View v) {
        onRetry();
    }

    private void onPageChanged(int position) {
        // Converts a pager position to a slide index. With a command item, pager position 3 is
        // slide 2 and the title reads 3/N. Position 0, the command item, gives -1: the plain title
        // is shown and -1 is saved, so the next visit restores nothing.
        currentPage = position - leadingItemCount;
        updatePageIndicator();
        selectPosition(position - leadingItemCount);
    }

    private void showPpts(LectureService.ListLecturePPTResponse data) throws Exception {
        // An empty list only switches the loading layout to Empty; no adapter is built.
        if (data.list == null || data.list.isEmpty()) {
            noteLoadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            // toPptItems sets leadingItemCount here, before the restore below uses it.
            pptAdapter = new PptPageAdapter(activityContext, toPptItems(data));
            imgsViewPager.setAdapter(pptAdapter);
            indicatorAdapter.setData(data.list);
            int pos = loadSavedPosition();
            // A saved slide index is shifted to a pager position. For example, saved slide 2 with
            // a command item opens pager item 3.
            if (pos != -1) {
                imgsViewPager.setCurrentItem(pos + leadingItemCount);
                selectPosition(pos);
            } else {
                indicatorAdapter.setIndicatorShown(true);
                if (leadingItemCount == 0) {
                    // 说明没有加载命令区域，这里需要手动更新页面那指示器
                    selectPosition(0);
                    currentPage = 0;
                    updatePageIndicator();
                }
            }
            noteLoadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    private void showError(Throwable error) throws Exception {
        noteLoadingLayout.setStatus(LoadingLayout.Error);
    }

    private void savePosition(int pos) {
        positionStore.putInt(lectureId + "_PPT_CUR_POS", pos);
    }

    private void selectPosition(int pos) {
        // Skips saving and scrolling when the same slide is selected again.
        if (pos != lastPosition) {
            savePosition(pos);
            historyLayoutManager.scrollToPosition(pos);
            indicatorAdapter.setSelectedIndex(pos);
        }
        lastPosition = pos;
    }

    private void updateHeaderActions() {
        headerLayout.clearRightActions();
        // The icon names the orientation a click switches to. The click requests the other
        // orientation, flips portrait and rebuilds the action so the icon matches.
        headerLayout.addRightAction(new IntActionItem(portrait ? R.drawable.icon_nav_switch_landscape : R.drawable.icon_nav_switch_portrait, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (portrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                portrait = !portrait;
                updateHeaderActions();
            }
        }));
    }

    private void toggleChrome() {
        // Header visibility is the toggle's state. If it is shown, this branch hides the header
        // and bottom strip and goes fullscreen; otherwise it restores them.
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            frBottomLayout.setAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.fade_out));
            frBottomLayout.setVisibility(View.GONE);
            // True only while a slide is current, not the command item or nothing; only then is
            // the floating page counter animated.
            if (currentPage +1 !=0)
                AnimUtils.showViewWithAlpahAnim(sPageIndicator);
        } else {
            if (currentPage +1 !=0)
                AnimUtils.hideViewWithAlpahAnim(sPageIndicator);
            headerLayout.setVisibility(View.VISIBLE);
            frBottomLayout.setAnimation(AnimationUtils.loadAnimation(activityContext, R.anim.fade_in));
            frBottomLayout.setVisibility(View.VISIBLE);
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void initStatusBar() {
        //do nothing
    }

    @Override
    protected String getPageName() {
        return "page-lecture-material";
    }

    @Override
    protected String getEventName() {
        return lectureId;
    }

    protected void initViews() {
        noteLoadingLayout.setEmptyText("暂无PPT图片")
                .setEmptyImageVisible(false)
                .setEmptyImageVisible(false)
                .setEmptyImageVisible(false)
                .setAllBackgroundColor(R.color.live_choose_ppt_toolbar_bg)
                .setAllTextColor(getResources().getColor(R.color.white_40alpha))
                .setErrorTextSize(16)
                .setEmptyTextSize(17)
                .setOnReloadListener(v -> retryLoad(v));
        historyLayoutManager = new LinearLayoutManager(activityContext, RecyclerView.HORIZONTAL, false);
        historyRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(activityContext)
                .size(PixelUtils.dp2px(5))
                .colorResId(R.color.transparent)
                .build());
        historyRv.setLayoutManager(historyLayoutManager);
        indicatorAdapter = new LectureNoteIndicatorItemAdapter(activityContext, new ArrayList<>());
        indicatorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
                indicatorAdapter.setSelectedIndex(position);
                // Maps the thumbnail index to its pager position by adding leadingItemCount.
                imgsViewPager.setCurrentItem(position + leadingItemCount);
            }
        });
        historyRv.setAdapter(indicatorAdapter);
        onRetry();
    }

    @Override
    public void finish() {
        // Pressing back in landscape returns to portrait instead of closing; the next back press
        // finishes.
        if (!portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.portrait = !portrait;
            updateHeaderActions();
        } else {
            super.finish();
        }
    }

    /**
     * -1 while no slide is shown or the command item is current; otherwise a zero-based slide
     * index.
     */
    protected int currentPage = -1;

    protected void updatePageIndicator() {
        if (currentPage +1 == 0) {
            headerLayout.setTitle(R.string.lecture_material_txt);
            sPageIndicator.setVisibility(View.GONE);
        } else {
            // The total excludes the command item: 5 pager items, leadingItemCount 1 and
            // currentPage 0 give 1/4. The floating counter is made visible only while the header
            // is hidden.
            String title = String.format(Locale.getDefault(), "%d/%d", currentPage + 1, pptAdapter.getItemCount() - leadingItemCount);
            headerLayout.setTitleText(title);
            sPageIndicator.setText(title);
            if (headerLayout.getVisibility() == View.GONE) {
                sPageIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onRetry() {
        // Shows Loading first, then registers the request with addDisposable. Success or failure
        // later switches the layout to Success, Empty or Error. The reload listener uses this too.
        noteLoadingLayout.setStatus(LoadingLayout.Loading);
        RestClient restClient = RestClient.getInstance();
        addDisposable(restClient.applySchedulers(restClient.getLectureService().getHistoryPpts(lectureId)).subscribe(data -> {
            showPpts(data);
        }, throwable -> {
            showError(throwable);
        }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        frContent.requestLayout();
        // Scrolls the thumbnail strip back to the selected slide after the configuration change.
        historyLayoutManager.scrollToPosition(lastPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        playServiceEnabled = false;
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        setContentView(R.layout.lecture_note_activity);
        // Views must be bound before initHeader and initViews touch them. initData must come
        // before initViews because onRetry needs lectureId.
        ButterKnife.bind(this);
        initData();
        initHeader();
        initViews();
        setupPageListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
