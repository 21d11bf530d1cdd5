/*
 * Shows a lecture's slide images in a swipeable pager, with a header, page counters and a switch
 * that keeps page turns in step with the speaker. setData must run first: it stores the lecture
 * and the material list, builds the pager adapter and chooses which controls appear for the
 * viewer's role. Each page change updates currentPosition and may turn sync on or off by comparing
 * the page's material id with syncMaterialId. It also posts a ChangePptPosEvent on the default
 * EventBus and rewrites both counters. Header clicks go to a PptOperListener, and taps on a slide
 * hide or show the header and bottom bar.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import java.util.List;

import la.xinghui.hailuo.entity.event.lecture.ChangePptPosEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.ui.base.ItemViewHelper;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.lecture.LectureDialogHelper;
import la.xinghui.hailuo.ui.lecture.live_room.LecturePPTActivity;
import la.xinghui.hailuo.ui.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class LecturePptView extends FrameLayout {
    private ViewPager viewPager;
    private SwitchButton syncSwitch;
    private TextView syncDescText;
    private TextView indicatorText;
    private ImageView downloadIcon;
    private ImageView fullIcon;
    private List<PptMaterialView> materials;
    private LectureDetailView lectureDetail;
    private PptPagerAdapter pagerAdapter;
    /**
     * Index of the page last selected, starting at 0; getCurPptId and the full-screen launch both
     * read it.
     */
    private int currentPosition = 0;
    /**
     * True while page turns should follow the speaker; setData sets it false for a speaker, and
     * toggleSync and setSyncEnabled change it later.
     */
    public boolean syncEnabled = true;
    /**
     * Id of the material the speaker is showing; no method here assigns it, so callers set it, and
     * every newly selected page is compared against it.
     */
    public String syncMaterialId;
    private boolean isHost;
    private PptOperListener operListener;
    private Context context;
    private LectureHeaderView headerView;
    private View syncTipsView;
    private RoundTextView pageIndicatorView;
    private RelativeLayout bottomLayout;

    public LecturePptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LecturePptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context, attrs);
    }

    private void showGainDialog(LectureDetailView detailView, View v) {
        GainLecturePptDialog gainDialog = new GainLecturePptDialog(context, detailView.lectureId, detailView.cmd, detailView.email);
        gainDialog.show();
    }

    private void hideSyncTips(View v) {
        syncTipsView.setVisibility(GONE);
    }

    /**
     * Flips the sync state, mirrors it on the switch, reports it to the listener if one is set,
     * and toasts whether page turns now follow the speaker.
     */
    private void toggleSync() {
        syncEnabled = !syncEnabled;
        syncSwitch.setChecked(syncEnabled);
        if (operListener != null) {
            operListener.onSyncChanged(syncEnabled);
        }
        if (syncEnabled) {
            ToastUtils.showToast(context, "PPT翻页已与嘉宾同步");
        } else {
            ToastUtils.showToast(context, "已取消PPT翻页与嘉宾同步");
        }
    }

    /**
     * Uses the header's visibility as the state. When the header is shown, the header and bottom
     * bar slide away and the small page badge fades in; otherwise the reverse happens, so one of
     * the two counters is always visible.
     */
    private void toggleHeader() {
        if (headerView.getVisibility() == VISIBLE) {
            AnimUtils.hideTopViewWithAnim(headerView);
            AnimUtils.hideBottomViewWithAnim(bottomLayout);
            AnimUtils.showViewWithAlpahAnim(pageIndicatorView);
        } else {
            AnimUtils.showTopViewWithAnim(headerView);
            AnimUtils.showBottomViewWithAnim(bottomLayout);
            AnimUtils.hideViewWithAlpahAnim(pageIndicatorView);
        }
    }


    /**
     * Both constructors end here, so every child view is found and every listener attached before
     * any public method can be called.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_ppt_view, this);
        headerView = (LectureHeaderView) findViewById(R.id.ppt_header_view);
        viewPager = (ViewPager) findViewById(R.id.ppt_rv);
        syncSwitch = (SwitchButton) findViewById(R.id.ppt_sync_btn);
        syncDescText = (TextView) findViewById(R.id.ppt_synn_desc_tv);
        indicatorText = (TextView) findViewById(R.id.ppt_indicator_tv);
        downloadIcon = (ImageView) findViewById(R.id.ppt_download_icon);
        fullIcon = (ImageView) findViewById(R.id.ppt_full_icon);
        pageIndicatorView = (RoundTextView) findViewById(R.id.s_page_indicator);
        bottomLayout = (RelativeLayout)findViewById(R.id.re_ppt_bottom);
        syncTipsView = findViewById(R.id.lecturer_sync_tips_view);
        addPageListener();
        bindListeners();
    }

    private void bindListeners() {
        fullIcon.setOnClickListener(this::onFullClick);
        headerView.setOnBackListener(this::onBackClick);
        headerView.setOnShareListener(this::onShareClick);
        headerView.setOnSetConfigListener(this::onSetConfigClick);
        syncDescText.setOnClickListener(this::onSyncTextClick);
        syncSwitch.setOnStateChangedListener(this::onSyncSwitched);
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored first so that the event below and later calls to getCurPptId see the new
                // page.
                currentPosition = position;
                // With sync on, landing on a page other than the speaker's turns sync off; with
                // sync off, landing back on the speaker's page turns it on again. A page whose id
                // is null changes nothing.
                if (syncEnabled && materials != null) {
                    String id = materials.get(position).materialId;
                    if (id != null && !id.equals(syncMaterialId)) {
                        toggleSync();
                    }
                } else if (materials != null) {
                    String id = materials.get(position).materialId;
                    if (id != null && id.equals(syncMaterialId)) {
                        toggleSync();
                    }
                }
                // Tells other components which material is now on screen, keyed by the lecture id.
                EventBus.getDefault().post(
                        new ChangePptPosEvent(lectureDetail.lectureId, materials.get(currentPosition).materialId)
                );
                // Example: position = 2 with 10 materials fills the template with 3 and 10.
                String indicateTemp = context.getResources().getString(R.string.lecture_ppt_indicator_temp, position + 1, materials.size());
                indicatorText.setText(indicateTemp);
                pageIndicatorView.setText(indicateTemp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onFullClick(View v) {
        LecturePptData data = new LecturePptData(lectureDetail, materials, isHost, currentPosition,syncEnabled);
        LecturePPTActivity.start(context, data);
    }

    private void onBackClick(View v) {
        if (operListener != null) {
            operListener.onBackClick(v);
        }
    }

    private void onShareClick(View v) {
        if (operListener != null) {
            operListener.onShare(v);
        }
    }

    private void onSetConfigClick(View v) {
        if (operListener != null) {
            operListener.onSetConfig(v);
        }
    }


    private void onSyncTextClick(View v) {
        toggleSync();
    }

    private void onSyncSwitched(SwitchButton button, boolean isOn) {
        toggleSync();
    }

    /**
     * Used only when the viewer may download but the lecture has no cmd value.
     */
    private void onDownloadClick(View v) {
        LectureDialogHelper.showNoPptDownloadTips(context);
    }

    /**
     * Moves the pager to the first material with the given id; an unknown id or a null list leaves
     * the page unchanged. materialId must not be null, because equals is called on it. If the page
     * changes, the pager fires onPageSelected, which runs the sync check.
     */
    public void selectMaterial(String materialId) {
        int index = -1;
        for (int i = 0; null != materials && i < materials.size(); i++) {
            if (materialId.equals(materials.get(i).materialId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
    }

    public void setData(LectureDetailView lectureDetail, List<PptMaterialView> materials, boolean isHost) {
        this.lectureDetail = lectureDetail;
        this.materials = materials;
        this.isHost = isHost;
        // Hosts, speakers and third-party-contract lectures get no download icon. Other viewers
        // see one that shows a no-download tip when cmd is empty, or otherwise opens the gain
        // dialog with cmd and email.
        if (lectureDetail.isHostOrSpeaker() || lectureDetail.isThirdPartyContract()) {
            downloadIcon.setVisibility(GONE);
        } else {
            if (TextUtils.isEmpty(lectureDetail.cmd)) {
                downloadIcon.setVisibility(VISIBLE);
                downloadIcon.setOnClickListener(this::onDownloadClick);
            } else {
                downloadIcon.setVisibility(VISIBLE);
                downloadIcon.setOnClickListener(v -> showGainDialog(lectureDetail, v));
            }
        }
        // A speaker drives the pages, so only non-speakers start in sync mode.
        syncEnabled = !lectureDetail.isSpeaker();
        // Setting the adapter does not call onPageSelected for the first page, so both counters
        // are filled here with page 1; five slides give 1 and 5.
        String indicateTemp = context.getResources().getString(R.string.lecture_ppt_indicator_temp, 1, materials.size());
        indicatorText.setText(indicateTemp);
        pageIndicatorView.setText(indicateTemp);
        pagerAdapter = new PptPagerAdapter(context, materials);
        viewPager.setAdapter(pagerAdapter);
        // The tip is shown only to a speaker in a lecture that has not ended and has more than one
        // slide; tapping it hides it.
        if (lectureDetail.isSpeaker() && !lectureDetail.isLectureEnd() && materials.size() > 1) {
            syncTipsView.setVisibility(VISIBLE);
            syncTipsView.setOnClickListener(this::hideSyncTips);
        } else {
            syncTipsView.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorText.getLayoutParams();
        // Sync controls appear only for a non-speaker in an unfinished lecture with at least two
        // slides. In that case the page indicator is moved from the left edge to the centre.
        if (lectureDetail.isSpeaker() || lectureDetail.isLectureEnd() || materials.size() <= 1) {
            syncSwitch.setVisibility(GONE);
            syncDescText.setVisibility(GONE);
        } else {
            // RelativeLayout.removeRule exists only from API 17, so older devices replace the
            // params with fresh wrap-content ones, which also drops the left-align rule.
            if (Build.VERSION.SDK_INT < 17) {
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                indicatorText.setLayoutParams(layoutParams);
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            syncSwitch.setVisibility(VISIBLE);
            syncDescText.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike toggleSync, this updates the state and the switch without calling the listener and
     * without a toast.
     */
    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
        syncSwitch.setChecked(syncEnabled);
    }

    /**
     * Returns null when no list is set or the list is empty; otherwise returns the id at
     * currentPosition.
     */
    public String getCurPptId() {
        if (materials == null || materials.isEmpty()) {
            return null;
        }
        return materials.get(currentPosition).materialId;
    }

    public int getCurrentPostion() {
        return currentPosition;
    }

    public void setPptOperListener(PptOperListener operListener) {
        this.operListener = operListener;
    }

    /**
     * ViewPager clamps positions outside the adapter's range to the first or last page.
     */
    public void setPptPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Callbacks for the hosting screen: the three header buttons and each change of the sync
     * state.
     */
    public interface PptOperListener {
        void onBackClick(View v);

        void onShare(View v);

        void onSyncChanged(boolean isEnable);

        void onSetConfig(View v);
    }

    /**
     * Binds each material to an image_item page by loading its url into the drawee view. A tap on
     * the image toggles the outer view's header and bottom bar.
     */
    private class PptPagerAdapter extends QuickPagerAdapter<PptMaterialView> {

        public PptPagerAdapter(Context context, List<PptMaterialView> data) {
            super(context, R.layout.image_item, data);
        }

        @Override
        protected void convert(ItemViewHelper helper, PptMaterialView item) {
            SimpleDraweeView imageView = (SimpleDraweeView) helper.findView(R.id.ppt_item_img_view);
            imageView.setImageURI(item.url);
            imageView.setOnClickListener(view -> onImageClick(view));
        }

        private void onImageClick(View v) {
            toggleHeader();
        }
    }
}
