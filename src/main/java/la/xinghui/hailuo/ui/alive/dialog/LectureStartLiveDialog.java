/*
 * Shows a bottom sheet where the lecturer picks which courseware to present before starting or
 * resuming a live session, then reports that choice. On each show, setUiBeforShow loads the
 * material list for lectureId into MaterialListAdapter. The loading layout covers the list until
 * the request succeeds and offers a retry if it fails. The adapter keeps the index of the selected
 * row. When the session is being resumed, the selected row also shows a switch that decides
 * whether to keep the last page. The start button turns the selection into a (pdfId, materialId)
 * pair for PptSelectListener and closes the dialog, and onStop disposes the pending request.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class LectureStartLiveDialog extends BottomBaseDialog<LectureStartLiveDialog> {

    private TextView titleView;
    private TextView descView;
    private RecyclerView recyclerView;
    private RoundTextView cancelBtn;
    private RoundTextView startBtn;
    private LoadingLayout loadingLayout;

    private ALectureApiModel apiModel;
    private MaterialListAdapter materialAdapter;
    /**
     * Subscription of the latest list request, set through addDispose and disposed in onStop; a
     * reload overwrites it with the newer one.
     */
    private Disposable disposable;
    private String lectureId;
    /**
     * True when resuming a session: it picks the title text and turns on the skip-progress switch
     * in the adapter.
     */
    private boolean isContinue;
    private PptSelectListener selectListener;

    public LectureStartLiveDialog(Context context, String lectureId, boolean isContinue, PptSelectListener listener) {
        super(context);
        this.lectureId = lectureId;
        this.isContinue = isContinue;
        this.selectListener = listener;
    }

    @NonNull
    private CharSequence buildTipsText() {
        SpannableString spannableString = new SpannableString("请确保手机处于“勿扰模式”，避免电话呼入。");
        // Span 8 to 12 (end exclusive) covers the four characters inside the quotation marks, so
        // only that phrase is coloured and bolded.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.Y1)), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void onReloadClicked(View v) {
        loadPptList();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * Maps the selection to the listener's arguments. No adapter, no selected row or a type 1 row
     * gives (null, null); a real material whose skip switch is off gives (pdfId, null); any other
     * material gives (pdfId, materialId) to resume from the last position. The dialog is dismissed
     * only when a listener is set, so with none the button does nothing.
     */
    private void onStartClicked(View v) {
        if (selectListener != null) {
            if (materialAdapter == null) {
                selectListener.onSelect(null, null);
            } else {
                MaterialAppView selectedMaterial = materialAdapter.getSelectedMaterial();
                if (selectedMaterial == null) {
                    selectListener.onSelect(null, null);
                } else {
                    if (selectedMaterial.itemType == 1) {
                        selectListener.onSelect(null, null);
                    } else {
                        if (selectedMaterial.isNotNeedSkip) {
                            selectListener.onSelect(selectedMaterial.pdfId, null);
                        } else {
                            selectListener.onSelect(selectedMaterial.pdfId, selectedMaterial.materialId);
                        }
                    }
                }
            }
            dismiss();
        }
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.rlsl_title_tv);
        if (isContinue) {
            titleView.setText("继续直播");
        } else {
            titleView.setText("开始直播");
        }
        descView = view.findViewById(R.id.rlsl_desc_tv);
        descView.setText(buildTipsText());

        TextView tipsView = view.findViewById(R.id.rlsl_oper_tips_tv);
        recyclerView = view.findViewById(R.id.rlsl_rv);
        cancelBtn = view.findViewById(R.id.rlsl_cancel_btn);
        startBtn = view.findViewById(R.id.rlsl_start_btn);
        loadingLayout = view.findViewById(R.id.rlsl_loading_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 6dp under every row to space the material cards apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = PixelUtils.dp2px(6);
            }
        });
        // Created with an empty list so the RecyclerView has an adapter before the request
        // returns; isContinue becomes the adapter's showSkip flag.
        materialAdapter = new MaterialListAdapter(mContext, new ArrayList<>(), isContinue);
        recyclerView.setAdapter(materialAdapter);

        // The reload listener re-runs loadPptList, which puts the layout back into its loading
        // state.
        loadingLayout.setEmptyBackgroundColor(R.color.white)
                .setLoadingBackgroundColor(R.color.white)
                .setErrorBackgroundColor(R.color.white)
                .setErrorText("加载课件失败，请点击重试")
        .setOnReloadListener(v -> onReloadClicked(v));

        cancelBtn.setOnClickListener(v -> this.onCancelClicked(v));
        startBtn.setOnClickListener(v -> this.onStartClicked(v));
    }

    private void loadPptList() {
        // Covers the list with the loading state before the request; the lazily built apiModel is
        // reused by later retries.
        loadingLayout.setStatus(LoadingLayout.Loading);
        if (apiModel == null) {
            apiModel = new ALectureApiModel(mContext);
        }
        apiModel.getLivePptList(lectureId, new RequestInf<GetMaterialListAppResponse>() {
            @Override
            public void loadSuccess(GetMaterialListAppResponse response) {
                // Data is set before the selection index, so the full refresh in setSelectedPos
                // binds the new rows; the loading layout is then hidden so the list shows.
                materialAdapter.setData(response.list);
                materialAdapter.setSelectedPos(response.initSelectedPos);
                loadingLayout.setStatus(LoadingLayout.Success);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void addDispose(Disposable disposable) {
                LectureStartLiveDialog.this.disposable = disposable;
            }

            @Override
            public void loadFailed(Throwable error) {
                // Error keeps the layout visible and shows the retry text set in initViews.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    public View onCreateView() {
        heightScale(0);
        View v = View.inflate(mContext, R.layout.rtc_lecture_start_live_dialog, null);
        initViews(v);
        return v;
    }

    @Override
    public void setUiBeforShow() {
        // Runs on each show, so reopening the same dialog fetches the list again.
        loadPptList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels an in-flight request so its callbacks don't touch views after the dialog stops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Renders each material row, tracks the single selected index and binds the skip switch for
     * the selected resumable item.
     */
    private static class MaterialListAdapter extends BaseRecvQuickAdapter<MaterialAppView> {

        /**
         * Index into dataList, 0 until setSelectedPos is called; it may point outside the list,
         * which getSelectedMaterial treats as no selection.
         */
        private int selectedPos;
        private boolean showSkip;

        public MaterialListAdapter(Context context, List<MaterialAppView> entityList, boolean isContinue) {
            super(context, entityList, R.layout.rtc_lecture_start_live_material_item);
            this.showSkip = isContinue;
        }

        private void onItemClicked(MaterialAppView item, int pos, View view) {
            // 未上传课件的条目不可选
            if (item.itemType != 2) {
                setSelectedPos(pos);
            }
        }

        @Override
        public void convert(BaseViewHolder holder, MaterialAppView item, int position) {
            RoundConstrainLayout rootView = holder.getView(R.id.rls_root_view);
            TextView categoryNameTv = holder.getView(R.id.banner_item_tv);
            TextView pptTitleTv = holder.getView(R.id.ppt_item_title_tv);
            View lastPosContainer = holder.getView(R.id.last_ppt_position_view);

            // Type 1 is the no-courseware row and type 2 a row with nothing uploaded; any other
            // type is a real material that shows its name.
            if (item.itemType == 1) {
                categoryNameTv.setVisibility(View.VISIBLE);
                categoryNameTv.setText("无课件（显示默认海报）");
                pptTitleTv.setVisibility(View.GONE);
                lastPosContainer.setVisibility(View.GONE);
                categoryNameTv.setTextColor(context.getResources().getColor(R.color.Y3));
            } else if (item.itemType == 2) {
                categoryNameTv.setVisibility(View.VISIBLE);
                categoryNameTv.setText("未上传课件");
                categoryNameTv.setTextColor(context.getResources().getColor(R.color.app_unusable_info));
                pptTitleTv.setVisibility(View.GONE);
                lastPosContainer.setVisibility(View.GONE);
            } else {
                categoryNameTv.setVisibility(View.GONE);
                pptTitleTv.setVisibility(View.VISIBLE);
                pptTitleTv.setText(item.name);
                // The skip row appears only when this row is selected, the item is marked isInDemo
                // and the dialog is resuming; with currentIndex 5 and total 20, for example, the
                // tip string is formatted with those two numbers.
                if (selectedPos == position && item.isInDemo && showSkip) {
                    lastPosContainer.setVisibility(View.VISIBLE);
                    SwitchButton skipBtn = holder.getView(R.id.rls_skip_btn);

                    TextView skipTv = holder.getView(R.id.rls_skip_tv);
                    skipTv.setText(context.getResources().getString(R.string.skip_last_pos_tips_tv, item.currentIndex, item.total));
                    // Switch on means keep the last position: isNotNeedSkip becomes false and
                    // onStartClicked passes materialId. Switch off sets it true, so only pdfId is
                    // passed.
                    skipBtn.setOnStateChangedListener((btnView, isOn) -> {
                        item.isNotNeedSkip = !isOn;
                        skipBtn.setSwitchState(isOn);
                    });
                } else {
                    lastPosContainer.setVisibility(View.GONE);
                }
            }

            // Selected rows get a 2.0 stroke in T10 over the selection background; other rows get
            // no stroke.
            if (selectedPos == position) {
                rootView.setRv_backgroundColor(context.getResources().getColor(R.color.rtc_sel_ppt_bg), 2.0f, context.getResources().getColor(R.color.T10));
            } else {
                rootView.setRv_backgroundColor(context.getResources().getColor(R.color.windows_color), 0.0f, context.getResources().getColor(R.color.transparent));
            }

            // The click listener is re-bound on every bind so it captures this row's item and
            // position.
            holder.itemView.setOnClickListener(v -> this.onItemClicked(item, position, v));
        }

        public MaterialAppView getSelectedMaterial() {
            // Returns null for an empty list or an out-of-range index, e.g. an initSelectedPos of
            // -1, or of 3 with three rows.
            if (dataList != null && selectedPos >= 0 && selectedPos < dataList.size()) {
                return dataList.get(selectedPos);
            }
            return null;
        }

        public void setSelectedPos(int selectedPos) {
            this.selectedPos = selectedPos;
            // Refreshes the whole list because both the old and the new row change their highlight
            // and skip row.
            notifyDataSetChanged();
        }
    }

    public interface PptSelectListener {
        /**
         * 选中课件回调
         *
         * @param pdfId      未选择课件或无课件时为null
         * @param materialId 跳过上次进度或无课件时为null
         */
        void onSelect(String pdfId, String materialId);
    }
}
