/*
 * Bottom sheet that shows a formatted question with reply and cancel buttons whose click handlers
 * come from the caller. The question is formatted in the constructor and the listeners are
 * attached in setUiBeforShow, so the setters must be called before the dialog is shown. Neither
 * button closes the dialog by itself.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

public class LiveAnswerQuestionDialog extends BottomBaseDialog<LiveAnswerQuestionDialog> {


    private TextView questionTv;
    private Button replyBtn;
    private Button cancelBtn;

    private String questionText;

    private Context context;

    private View.OnClickListener replyListener;
    private View.OnClickListener cancelListener;

    public LiveAnswerQuestionDialog(Context context, String questionText) {
        super(context);
        this.context = context;
        // A null question leaves questionText null, and the layout's own text stays in place.
        if (questionText != null) {
            // The raw text fills the question template string.
            this.questionText = context.getString(R.string.question_temp, questionText);
        }
    }

    private void initViews(View view) {
        questionTv = (TextView) view.findViewById(R.id.question_tv);
        replyBtn = (Button) view.findViewById(R.id.reply_btn);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);

    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setReplyListener(View.OnClickListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public View onCreateView() {
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        // Inflated with the constructor's context rather than mContext.
        View inflate = View.inflate(context, R.layout.live_answer_question_dialog, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (questionText != null) {
            questionTv.setText(questionText);
        }

        // A button whose listener is unset gets no click handler.
        if (replyListener != null) {
            replyBtn.setOnClickListener(replyListener);
        }

        if (cancelListener != null) {
            cancelBtn.setOnClickListener(cancelListener);
        }
    }
}
