/*
 * Bottom sheet for typing a chat message or question in a live lecture, with a switch that marks
 * the text as a question. Views are built in onCreateView and the send button is wired in
 * setUiBeforShow. A non-empty text is handed to OnSendListener together with the switch state. The
 * dialog neither dismisses nor clears itself after a send; clearInput resets it. In question-only
 * mode the switch is forced on and hidden, so every send is reported as a question.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import java.util.Objects;

import la.xinghui.hailuo.ui.view.SwitchButton;

public class RtcLectureInputDialog extends BottomBaseDialog<RtcLectureInputDialog> {
    private EditText inputView;
    private OnSendListener sendListener;
    private SwitchButton questionSwitch;
    private RoundTextView sureButton;
    private boolean questionOnly;
    private View questionLabel;
    private String hint;

    public RtcLectureInputDialog(Context context) {
        // By default there is no custom hint and the question switch is shown.
        this(context, "", false);
    }

    public RtcLectureInputDialog(Context context, String hint, boolean questionOnly) {
        super(context);
        this.questionOnly = questionOnly;
        this.hint = hint;
    }

    private void onSureClick(View v){
        // Empty text only raises a toast. Text of only spaces passes, because isEmpty checks the
        // length alone.
        if (TextUtils.isEmpty(inputView.getText())) {
            ToastUtils.showToast(mContext, "请输入内容");
        } else if (null != sendListener){
            sendListener.onSend(inputView.getText().toString(), questionSwitch.isSwitchChecked());
        }
    }

    private void initViews(View view) {
        inputView = view.findViewById(R.id.edit_content);
        inputView.addTextChangedListener(new LimitCountTextWatcher(getContext(), inputView, 1000));
        // An empty hint keeps whatever hint the layout defines.
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
        questionSwitch = view.findViewById(R.id.rld_question_switcher);
        questionLabel = view.findViewById(R.id.rld_question_tv);
        sureButton = view.findViewById(R.id.sure_btn);

        // The switch is checked before it is hidden, so onSureClick reports true without the user
        // seeing it.
        if (questionOnly) {
            questionSwitch.setChecked(true);
            questionSwitch.setVisibility(View.GONE);
            questionLabel.setVisibility(View.GONE);
        } else {
            questionSwitch.setVisibility(View.VISIBLE);
            questionLabel.setVisibility(View.VISIBLE);
        }
    }

    public void clearInput() {
        if (null != inputView) {
            inputView.setText("");
        }
        // In question-only mode the switch is left on so later sends remain questions. Called
        // before onCreateView, inputView is skipped by the null check.
        if (!questionOnly) {
            questionSwitch.setChecked(false);
        }
    }

    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public View onCreateView() {
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View view = View.inflate(mContext, R.layout.rtc_lecture_input_dialog, null);
        initViews(view);
        Window window = getWindow();
        // Asks for the soft keyboard to appear when the dialog opens. requireNonNull throws if the
        // dialog has no window yet.
        Objects.requireNonNull(window).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // The button is wired here, after onCreateView has found it, and before the dialog is
        // shown.
        sureButton.setOnClickListener(v -> onSureClick(v));
    }

    public interface OnSendListener {
        void onSend(String content, boolean isQuestion);
    }
}
