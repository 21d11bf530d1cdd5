/*
 * Confirms handing the live session to a named speaker and lets the user pick which course
 * material to start with. onCreateView builds the views and an empty adapter. The material list is
 * requested each time the dialog is about to show, and a failed request can be retried from the
 * loading layout. The start button turns the adapter's selected item into pdf and material ids for
 * the start listener. Stopping the dialog cancels any request still in flight.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class SwitchSpeakerDialog extends BottomBaseDialog<SwitchSpeakerDialog> {
    private TextView descView;
    private RecyclerView listView;
    private RoundTextView cancelView;
    private RoundTextView startView;
    private LoadingLayout loadingLayout;

    /**
     * Holds the subscription of the latest material request, handed over through addDispose, so
     * that onStop can cancel it.
     */
    private Disposable disposable;
    /**
     * Created on the first load and reused for retries and later showings.
     */
    private ALectureApiModel apiModel;
    private MaterialAdapter adapter;

    private String lectureId;
    private String liveId;
    private String speakerName;

    private OnStartListener startListener;

    public interface OnStartListener {
        void onStart(String lectureId, String liveId, String pdfId, String pptId);
    }

    public SwitchSpeakerDialog(Context context, String lectureId, String liveId, String speakerName) {
        super(context);
        this.lectureId = lectureId;
        this.liveId = liveId;
        this.speakerName = speakerName;

    }

    private void onReloadClicked(View view) {
        loadMaterials();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * With no start listener set, the tap does nothing at all, not even dismiss.
     */
    private void onStartClicked(View view) {
        if (startListener != null) {
            if (adapter == null) {
                ToastUtils.showToast(mContext, "数据加载失败~");
            } else {
                MaterialAppView view1 = adapter.getSelectedMaterial();
                // Mapping of the selection: if there is no valid selection (for example an empty
                // list) or the item has itemType 1, both ids are null. Otherwise pdfId is passed,
                // and materialId is passed as well only when isNotNeedSkip is false.
                if (view1 == null) {
                    startListener.onStart(lectureId, liveId, null, null);
                } else {
                    if (view1.itemType == 1) {
                        startListener.onStart(lectureId, liveId, null, null);
                    } else {
                        // For example, an item with pdfId P and materialId M and the skip switch
                        // on (isNotNeedSkip false) gives onStart(lectureId, liveId, P, M). After
                        // the switch is turned off (isNotNeedSkip true) it gives
                        // onStart(lectureId, liveId, P, null).
                        if (view1.isNotNeedSkip) {
                            startListener.onStart(lectureId, liveId, view1.pdfId, null);
                        } else {
                            startListener.onStart(lectureId, liveId, view1.pdfId, view1.materialId);
                        }

                    }
                }
            }
            // The dialog closes after reporting, whichever ids were passed.
            dismiss();
        }
    }

    private void initViews(View rootView) {
        TextView titleView = (TextView) rootView.findViewById(R.id.rspd_title_tv);
        descView = (TextView) rootView.findViewById(R.id.rspd_desc_tv);
        // The confirmation text is formatted with the speaker's name given to the constructor.
        descView.setText(mContext.getResources().getString(R.string.confirm_set_speaker_tips, speakerName));
        TextView tipsView = (TextView) rootView.findViewById(R.id.rspd_oper_tips_tv);
        listView = (RecyclerView) rootView.findViewById(R.id.rspd_rv);
        cancelView = (RoundTextView) rootView.findViewById(R.id.rspd_cancel_btn);
        startView = (RoundTextView) rootView.findViewById(R.id.rspd_start_btn);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.rspd_loading_layout);

        listView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 6 dp of space below every row.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = PixelUtils.dp2px(6.0F);
            }
        });
        // The adapter starts empty so the list exists before data arrives. loadSuccess fills it
        // later.
        adapter = new MaterialAdapter(mContext, new ArrayList<>());
        listView.setAdapter(adapter);

        // In the error state the layout shows the retry text, and a tap on reload calls
        // loadMaterials again.
        loadingLayout.setEmptyBackgroundColor(R.color.white)
                .setLoadingBackgroundColor(R.color.white)
                .setErrorBackgroundColor(R.color.white)
                .setErrorText("加载课件失败，请点击重试")
                .setOnReloadListener(view -> onReloadClicked(view));
        cancelView.setOnClickListener(view -> onCancelClicked(view));
        startView.setOnClickListener(view -> onStartClicked(view));
    }

    private void loadMaterials() {
        // Each load makes the loading layout visible and puts it in the loading state over the
        // list. It is hidden again only on success. On failure it stays visible in the error
        // state.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setStatus(LoadingLayout.Loading);
        if (apiModel == null) {
            apiModel = new ALectureApiModel(mContext);
        }
        apiModel.getLivePptList(lectureId, new RequestInf<GetMaterialListAppResponse>() {
            @Override
            public void loadSuccess(GetMaterialListAppResponse data) {
                // The data is replaced first and the server's initial selection applied after, and
                // setSelectedPos refreshes every row. initSelectedPos is not range-checked here;
                // getSelectedMaterial copes with an out-of-range value.
                adapter.setData(data.list);
                adapter.setSelectedPos(data.initSelectedPos);
                loadingLayout.setStatus(LoadingLayout.Success);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Each new request replaces the stored subscription, so only the latest one is
                // cancelled in onStop.
                SwitchSpeakerDialog.this.disposable = disposable;
            }

            @Override
            public void loadFailed(Throwable e) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    public void setStartListener(OnStartListener startListener) {
        this.startListener = startListener;
    }

    @Override
    public View onCreateView() {
        heightScale(0f);
        View rootView = View.inflate(mContext, R.layout.rtc_switch_speaker_dialog, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing keeps a late success or failure callback from touching the views after the
        // dialog stops. The field is then cleared so the check stays correct on later stops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void setUiBeforShow() {
        // Runs before every showing, so each time the dialog appears it reloads the list and the
        // server's initial selection.
        loadMaterials();
    }

    private static class MaterialAdapter extends BaseRecvQuickAdapter<MaterialAppView> {
        /**
         * Index of the highlighted row. It is 0 before any data arrives and may lie outside the
         * list.
         */
        private int selectedPos;

        public MaterialAdapter(Context context, List<MaterialAppView> list) {
            super(context, list, R.layout.rtc_lecture_start_live_material_item);
        }

        @Override
        public void convert(BaseViewHolder holder, MaterialAppView view, int position) {
            RoundConstrainLayout rootView = (RoundConstrainLayout) holder.getView(R.id.rls_root_view);
            TextView tipsTv = (TextView) holder.getView(R.id.banner_item_tv);
            TextView titleView = (TextView) holder.getView(R.id.ppt_item_title_tv);
            View posLayout = holder.getView(R.id.last_ppt_position_view);

            // itemType 1 and 2 show only a tip line in different colours and hide the title and
            // position row. Any other type shows the material name.
            if (view.itemType == 1) {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("无课件（显示默认海报）");
                titleView.setVisibility(View.GONE);
                posLayout.setVisibility(View.GONE);
                tipsTv.setTextColor(context.getResources().getColor(R.color.Y3));
            } else if (view.itemType == 2) {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("未上传课件");
                tipsTv.setTextColor(context.getResources().getColor(R.color.app_unusable_info));
                titleView.setVisibility(View.GONE);
                posLayout.setVisibility(View.GONE);
            } else {
                tipsTv.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(view.name);

                // The resume-position switch appears only on the selected row, and only when that
                // item has isInDemo set. Every other row hides it.
                if (selectedPos == position) {
                    if (view.isInDemo) {
                        posLayout.setVisibility(View.VISIBLE);
                        SwitchButton posSwitch = (SwitchButton) holder.getView(R.id.rls_skip_btn);
                        TextView posTv = (TextView) holder.getView(R.id.rls_skip_tv);
                        // The tip text is formatted with the item's currentIndex and total.
                        posTv.setText(context.getResources().getString(R.string.skip_last_pos_tips_tv, view.currentIndex, view.total));
                        // The switch writes its state back into the item: on sets isNotNeedSkip to
                        // false, which later makes start pass materialId as well. The switch is
                        // then set to match that state.
                        posSwitch.setOnStateChangedListener((button, state) -> {
                            view.isNotNeedSkip = !state;
                            posSwitch.toggleSwitch(state);
                        });
                        // The initial switch state comes from the item itself, so a rebind keeps
                        // the user's earlier choice.
                        posSwitch.toggleSwitch(!view.isNotNeedSkip);
                    } else {
                        posLayout.setVisibility(View.GONE);
                    }
                } else {
                    posLayout.setVisibility(View.GONE);
                }
            }

            // The selected row gets the highlight background with a coloured border. All other
            // rows get the window colour with a transparent border.
            if (selectedPos == position) {
                rootView.setRv_backgroundColor(context.getResources().getColor(R.color.rtc_sel_ppt_bg),
                        2.0F, context.getResources().getColor(R.color.T10));
            } else {
                rootView.setRv_backgroundColor(context.getResources().getColor(R.color.windows_color),
                        0, context.getResources().getColor(R.color.transparent));
            }
            // The click handler captures the position at bind time. Every selection change rebinds
            // all rows, so the captured positions stay current.
            holder.itemView.setOnClickListener(v -> onItemClicked(view, position, v));
        }

        public MaterialAppView getSelectedMaterial() {
            // Returns null for a missing list or an out-of-range index. For example, selectedPos 0
            // with an empty list gives null, which start treats as "no material".
            if (data == null || selectedPos < 0 || selectedPos >= data.size()) {
                return null;
            }
            return data.get(selectedPos);
        }

        // Items without uploaded material cannot be selected
        private void onItemClicked(MaterialAppView item, int position, View view) {
            if (item.itemType != 2) {
                setSelectedPos(position);
            }
        }

        /**
         * Does no range check. It rebinds the whole list so the highlight and the position switch
         * move to the new row.
         */
        public void setSelectedPos(int selectedPos) {
            this.selectedPos = selectedPos;
            notifyDataSetChanged();
        }
    }
}
