/*
 * Lets the user choose where the video appears in a lecture playback, and submits that choice
 * together with playback settings passed in by the caller. start packs a lecture id and a
 * parcelable RTCLecturePlaybackView into the intent, and parseIntentData reads them back into
 * lectureId and playbackView. initViews fills a two-column grid with six position options through
 * PosAdapter, which tracks one selected row. Tapping submit takes the selected option's pos code,
 * checks that style 1 has a password, and sends all settings as string parameters through
 * ALectureApiModel.
 */
package la.xinghui.hailuo.ui.alive.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;
import com.yunji.imageselector.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.ptr_lib.util.DisplayUtils;

public class RtcPlaybackVideoSetActivity extends BaseActivity {



    @BindView(R.id.pos_option_rv)
    RecyclerView posOptionRv;
    @BindView(R.id.submit_btn)
    RoundTextView submitBtn;

    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;

    /**
     * One grid entry: pos is the code sent to the server and switched on in convert, and it
     * differs from the entry's index in the list; recommended controls the recommend label.
     */
    private static class PosOption {
        public int pos;
        public String title;
        public boolean recommended;

        public PosOption(int pos, String title) {
            this.pos = pos;
            this.title = title;
        }

        public PosOption(int pos, String title, boolean recommended) {
            this.pos = pos;
            this.title = title;
            this.recommended = recommended;
        }
    }

    /**
     * Single-selection grid adapter; selectedPos is an adapter index, not a pos code, so index 3
     * maps to the entry whose pos is 2.
     */
    private static class PosAdapter extends BaseRecvQuickAdapter<PosOption> {
        // Index of the selected item; starts on the recommended option
        private int selectedPos = 3;

        public PosAdapter(Context context, List<PosOption> datas) {
            super(context, datas, R.layout.playback_video_pos_config_item);
        }

        /**
         * Records the tapped row and rebinds every row, so the old row loses its T10 background
         * and the new one gains it.
         */
        private void selectPosition(int pos, View view) {
            this.selectedPos = pos;
            notifyDataSetChanged();
        }
        /**
         * Returns null when selectedPos is -1 and otherwise the entry at that index; with the
         * default of 3 this is the entry whose pos is 2.
         */
        public PosOption getSelectedItem() {
            if (selectedPos == -1) {
                return null;
            }
            return getItem(selectedPos);
        }
        @Override
        public void convert(BaseViewHolder holder, PosOption item, int position) {
            RoundConstrainLayout backgroundLayout = holder.getView(R.id.allow_sel_playback_group);

            View topLeftViewHighlightGroup = holder.getView(R.id.top_left_view);
            View topRightViewHighlightGroup = holder.getView(R.id.top_right_view);
            View bottomLeftViewHighlightGroup = holder.getView(R.id.bottom_left_view);
            View bottomRightViewHighlightGroup = holder.getView(R.id.bottom_right_view);
            View fullAllViewHighlightView = holder.getView(R.id.full_all_view);
            View onlyPptViewHighlightView = holder.getView(R.id.only_ppt_view);

            holder.setText(R.id.pos_style_tv, item.title);
            // Each pos code shows exactly one of the six highlight views and hides the other five;
            // pos 3 is the bottom-right view and pos 2 the top-right one. A pos outside 0 to 5
            // matches no case, so a recycled row keeps whatever visibility an earlier bind left.
            switch (item.pos) {
                case 0:
                    topLeftViewHighlightGroup.setVisibility(View.VISIBLE);
                    topRightViewHighlightGroup.setVisibility(View.GONE);
                    bottomLeftViewHighlightGroup.setVisibility(View.GONE);
                    bottomRightViewHighlightGroup.setVisibility(View.GONE);
                    fullAllViewHighlightView.setVisibility(View.GONE);
                    onlyPptViewHighlightView.setVisibility(View.GONE);
                    break;
                case 1:
                    topLeftViewHighlightGroup.setVisibility(View.GONE);
                    topRightViewHighlightGroup.setVisibility(View.GONE);
                    bottomLeftViewHighlightGroup.setVisibility(View.VISIBLE);
                    bottomRightViewHighlightGroup.setVisibility(View.GONE);
                    fullAllViewHighlightView.setVisibility(View.GONE);
                    onlyPptViewHighlightView.setVisibility(View.GONE);
                    break;
                case 3:
                    topLeftViewHighlightGroup.setVisibility(View.GONE);
                    topRightViewHighlightGroup.setVisibility(View.GONE);
                    bottomLeftViewHighlightGroup.setVisibility(View.GONE);
                    bottomRightViewHighlightGroup.setVisibility(View.VISIBLE);
                    fullAllViewHighlightView.setVisibility(View.GONE);
                    onlyPptViewHighlightView.setVisibility(View.GONE);
                    break;
                case 2:
                    topLeftViewHighlightGroup.setVisibility(View.GONE);
                    topRightViewHighlightGroup.setVisibility(View.VISIBLE);
                    bottomLeftViewHighlightGroup.setVisibility(View.GONE);
                    bottomRightViewHighlightGroup.setVisibility(View.GONE);
                    fullAllViewHighlightView.setVisibility(View.GONE);
                    onlyPptViewHighlightView.setVisibility(View.GONE);
                    break;
                case 4:
                    topLeftViewHighlightGroup.setVisibility(View.GONE);
                    topRightViewHighlightGroup.setVisibility(View.GONE);
                    bottomLeftViewHighlightGroup.setVisibility(View.GONE);
                    bottomRightViewHighlightGroup.setVisibility(View.GONE);
                    fullAllViewHighlightView.setVisibility(View.VISIBLE);
                    onlyPptViewHighlightView.setVisibility(View.GONE);
                    break;
                case 5:
                    topLeftViewHighlightGroup.setVisibility(View.GONE);
                    topRightViewHighlightGroup.setVisibility(View.GONE);
                    bottomLeftViewHighlightGroup.setVisibility(View.GONE);
                    bottomRightViewHighlightGroup.setVisibility(View.GONE);
                    fullAllViewHighlightView.setVisibility(View.GONE);
                    onlyPptViewHighlightView.setVisibility(View.VISIBLE);
                    break;
            }
            holder.setVisible(R.id.pos_style_recommend_tv, item.recommended);
            // The highlight compares adapter indexes, so it has to be worked out again on every
            // bind; that is why a selection change calls notifyDataSetChanged.
            if (selectedPos == position) {
                backgroundLayout.setRv_backgroundColor(context.getResources().getColor(R.color.T10));
            } else {
                backgroundLayout.setRv_backgroundColor(context.getResources().getColor(R.color.white));
            }
            // The listener captures the position at bind time and is replaced whenever the row is
            // bound again.
            holder.itemView.setOnClickListener(v -> selectPosition(position, v));
        }
    }
    /**
     * Intent extra keys written by start and read back in parseIntentData.
     */
    private static final String LECTURE_ID = "LECTURE_ID";
    private static final String DATA_KEY = "DATA_KEY";

    public static void start(Context context, String lectureId, RTCLecturePlaybackView view) {
        Intent starter = new Intent(context, RtcPlaybackVideoSetActivity.class);
        starter.putExtra(LECTURE_ID, lectureId);
        starter.putExtra(DATA_KEY, view);
        context.startActivity(starter);
    }
    private PosAdapter posAdapter;

    /**
     * List order sets grid order and index: the pos codes run 0, 1, 3, 2, 4, 5, and the entry at
     * index 3 carries the recommended flag, matching the adapter's default selection.
     */
    private List<PosOption> buildPositionOptions() {
        List<PosOption> options = new ArrayList<>();
        options.add(new PosOption(0, "左上角"));
        options.add(new PosOption(1, "左下角"));
        options.add(new PosOption(3, "右下角"));
        options.add(new PosOption(2, "右上角", true));
        options.add(new PosOption(4, "视频充满画布"));
        options.add(new PosOption(5, "不显示视频"));
        return options;
    }
    @Override
    protected void setStatusBarDark(boolean dark) {
    }

    private void initViews() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.Y15));
        navBackBtn.setOnClickListener(v->onBackClick(v));
        // Two-column grid, with 18dp spacing between items.
        posOptionRv.setLayoutManager(new GridLayoutManager(activityContext, 2));
        posOptionRv.addItemDecoration(
                new GridSpacingItemDecoration(2, DisplayUtils.dp2px(18.0F), true));
        posAdapter = new PosAdapter(activityContext, buildPositionOptions());
        posOptionRv.setAdapter(posAdapter);
        submitBtn.setOnClickListener(this::onSubmitClick);
    }
    private RTCLecturePlaybackView playbackView;
    /**
     * Style 1 needs a non-empty password; without one a toast is shown and the submit stops. Any
     * other style passes.
     */
    private boolean validateConfig() {
        if (playbackView.style == 1 && TextUtils.isEmpty(playbackView.password)) {
            ToastUtils.showToast(activityContext, "请设置课堂密码");
            return false;
        }
        return true;
    }
    private void onBackClick(View view) {
        finish();
    }
    /**
     * Returns silently when no playback data came in the intent, and shows a toast when no option
     * is selected. Otherwise it forwards the option's pos code, not its grid index.
     */
    private void onSubmitClick(View view) {
        if (playbackView == null) {
            return;
        }
        PosOption option = posAdapter.getSelectedItem();
        if (option == null) {
            ToastUtils.showToast(activityContext, "请选择是视频位置");
            return;
        }
        submitPlaybackConfig(option.pos);
    }
    String lectureId;
    private void submitPlaybackConfig(int pos) {
        if (!validateConfig()) {
            return;
        }
        // Every value is sent as a string: allowPlayback becomes "1" or "0", and password, plus
        // contact when it is non-empty, are added only for style 1. For example, style 0 with
        // playback allowed and pos 2 gives lectureId, style=0, playback=1 and pos=2.
        Map<String,String> params = new HashMap<>();
        params.put("lectureId", lectureId);
        params.put("style", String.valueOf(playbackView.style));
        params.put("playback", playbackView.allowPlayback ? "1" : "0");
        if (playbackView.style == 1) {
            params.put("password", playbackView.password);
            if (!TextUtils.isEmpty(playbackView.contact)) {
                params.put("contact", playbackView.contact);
            }
        }
        params.put("pos", String.valueOf(pos));
        getApiModel().setPlaybackConfig(params, new PlaybackSetCallback(this));
    }

    private ALectureApiModel apiModel;
    /**
     * Created on first use and reused for later submits.
     */
    public ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(activityContext);
        }
        return apiModel;
    }

    /**
     * Reads the two extras written by start; playbackView stays null if DATA_KEY is absent, a case
     * onSubmitClick checks for.
     */
    @Override
    protected void parseIntentData(Intent intent) {
         lectureId = getIntent().getStringExtra(LECTURE_ID);
        playbackView = getIntent().getParcelableExtra(DATA_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to run after setContentView so the bound views can be found, and
        // initViews has to come after both because it uses those fields.
        setContentView(R.layout.activity_rtc_playback_pos_set);
        ButterKnife.bind(this);
        initViews();
    }
}
