/*
 * Bottom dialog shown when a user is about to present in a live session. The speakerMode flag
 * fixed at construction picks the description text and decides whether the video preview and the
 * switch control appear. Callers attach callbacks through the two setters and can reach the
 * preview through getUserVideoView. Views are found only in onCreateView, so that getter returns
 * null until then. Back presses and outside taps cannot cancel the dialog, which leaves the
 * confirm button as the user's way out.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.alive.view.RtcUserVideoView;

/**
 * 从观众变成主讲人的弹窗
 */

public class BeSpeakerTipsDialog extends BottomBaseDialog<BeSpeakerTipsDialog> {
    private TextView descTv;
    private RtcUserVideoView userVideoView;
    private ImageView videoSwitchView;
    private RoundTextView sureBtn;

    /**
     * True shows the video preview and the switch control. False hides both and uses the shorter
     * text.
     */
    private boolean speakerMode;
    private OnBtnClickL sureListener;
    private OnBtnClickL switchListener;

    public BeSpeakerTipsDialog(Context context, boolean speakerMode) {
        super(context);
        this.speakerMode = speakerMode;
    }

    /**
     * Builds the description with its title part in bold and in the Y1 colour. Both spans cover
     * the same range.
     */
    private CharSequence buildDescText() {
        String title = "";
        String descStr = "";
        if (speakerMode) {
            title = "您的视频画面和课件演示";
            descStr = "    主持人已将您设置主讲人，直播开始后，您的视频画面和课件演示将同步显示给观众。（视频画面预览如下）";
        } else {
            title = "课件演示";
            descStr = "直播开始后，您的课件演示将同步显示给观众。";
        }
        SpannableString spannableString = new SpannableString(descStr);
        // Finds where the title sits inside the description and styles only that range. For
        // example, a title starting at index 4 with length 8 gives spans over [4, 12). Each title
        // here occurs in its own description. If the text is edited so the title is missing,
        // indexOf returns -1 and setSpan rejects the negative start.
        int startResult = descStr.indexOf(title);
        int endResult = startResult + title.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.Y1));
        spannableString.setSpan(colorSpan, startResult, endResult, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, startResult, endResult, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void onSwitchClick(View view) {
        if (null != switchListener) {
            switchListener.onBtnClick();
        }
    }

    /**
     * Dismisses first and then runs the callback. With no listener set, the click only closes the
     * dialog.
     */
    private void onSureClick(View view) {
        dismiss();
        if (null != sureListener) {
            sureListener.onBtnClick();
        }
    }

    private void bindData() {
        descTv.setText(buildDescText());
        if (speakerMode) {
            userVideoView.setVisibility(View.VISIBLE);
            videoSwitchView.setVisibility(View.VISIBLE);
            // The switch listener is bound only in speaker mode. In the other mode the control is
            // hidden, so switchListener is never called.
            videoSwitchView.setOnClickListener(this::onSwitchClick);
        } else {
            userVideoView.setVisibility(View.GONE);
            videoSwitchView.setVisibility(View.GONE);
        }
        sureBtn.setOnClickListener(this::onSureClick);
    }

    private void initViews(View rootView) {
        descTv = rootView.findViewById(R.id.bst_desc_tv);
        userVideoView = rootView.findViewById(R.id.bst_user_video_view);
        videoSwitchView = rootView.findViewById(R.id.bst_video_switch_view);
        sureBtn = rootView.findViewById(R.id.bst_sure_btn);
        bindData();
    }

    /**
     * Filled by initViews, so this returns null before the content view has been created.
     */
    public RtcUserVideoView getUserVideoView() {
        return userVideoView;
    }

    public void setSureListener(OnBtnClickL sureListener) {
        this.sureListener = sureListener;
    }

    public void setSwitchListener(OnBtnClickL switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(getContext(), R.layout.be_speaker_tips_dialog, null);
        initViews(rootView);
        // With cancelling disabled, the confirm button and its sureListener are the path out of
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }
}
