/*
 * Bottom dialog that pairs a formatted question with a chat input bar bound to a conversation id.
 * The question text, module proxy and mask listener are stored by setters and applied in
 * setUiBeforShow, so they must be set before the dialog is shown. While the input bar asks for a
 * mask, a mask covers the question area, lecture recording is switched on the bar, and the dialog
 * cannot be cancelled by back or by outside touches. Removing the mask undoes all three. Each mask
 * event is also forwarded to the caller's listener.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

public class LiveAnswerQuestionInputDialog extends BottomBaseDialog<LiveAnswerQuestionInputDialog> {

    private InputBottomBar inputBar;

    private TextView questionTv;

    private String questionText;

    private View closeBtn;

    private String imConversationId;

    private ModuleProxy moduleProxy;

    private Context context;

    private View questionLayout;

    private View maskView;

    private InputBottomBar.ShowMaskListener maskListener;

    public LiveAnswerQuestionInputDialog(Context context, String imConversationId) {
        super(context);
        this.imConversationId = imConversationId;
        this.context = context;
        // Sets a 200 ms inner animation duration.
        innerAnimDuration(200);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void initViews(View view) {

        questionTv = (TextView) view.findViewById(R.id.question_tv);

        inputBar = (InputBottomBar) view.findViewById(R.id.dialog_input_bar);

        questionLayout = view.findViewById(R.id.questionLayout);

        maskView = view.findViewById(R.id.question_mask_view);

        closeBtn = view.findViewById(R.id.close_btn);
    }

    public void setModuleProxy(ModuleProxy proxy) {
        this.moduleProxy = proxy;
    }

    /**
     * Null is ignored and keeps any earlier question; other text fills the question template.
     */
    public void setQuestion(String questionText) {
        if (questionText != null) {
            this.questionText = context.getString(R.string.question_temp, questionText);
        }
    }

    public void setMaskListener(InputBottomBar.ShowMaskListener maskListener) {
        this.maskListener = maskListener;
    }

    /**
     * Only valid after onCreateView, since inputBar is null until the view is inflated.
     */
    public void stopInputRecording(){
        inputBar.stopRecording();
    }

    @Override
    public View onCreateView() {
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.live_answer_question_input_dialog, null);
        initViews(inflate);
        // Asks for the soft keyboard to be shown when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Light grey background with a corner radius of zero, so the corners stay square.
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#f4f3f9"), 0));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        if (questionText != null) {
            questionTv.setText(questionText);
        }

        // Starts collapsed each time the dialog is shown.
        inputBar.collapseInputBottomBar();
        inputBar.setImConversationId(imConversationId);
        inputBar.setDisplayMaterial(false);
        // The local mask listener handles the mask and then passes each event on to any
        // listener given to setMaskListener.
        inputBar.setShowMaskListener(new InputBottomBar.ShowMaskListener() {
            @Override
            public void addMask(int y) {

                inputBar.decideLectureRecording(true);

                // The mask takes the question layout's current height. The y argument is only passed on.
                maskView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, questionLayout.getHeight()));
                maskView.setVisibility(View.VISIBLE);

                // Locks the dialog so back or outside taps cannot close it while the mask is up.
                setCancelable(false);
                setCanceledOnTouchOutside(false);

                if (maskListener != null) {
                    maskListener.addMask(y);
                }
            }

            @Override
            public void removeMask() {
                maskView.setVisibility(View.GONE);
                inputBar.decideLectureRecording(false);

                // Restores both kinds of cancellation that addMask turned off.
                setCancelable(true);
                setCanceledOnTouchOutside(true);

                if (maskListener != null) {
                    maskListener.removeMask();
                }
            }
        });

        // Without a proxy the bar's own proxy is left untouched.
        if (moduleProxy != null) {
            inputBar.setModuleProxy(moduleProxy);
        }

        closeBtn.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    protected com.flyco.animation.BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected com.flyco.animation.BaseAnimatorSet getWindowOutAs() {
        return null;
    }
}
