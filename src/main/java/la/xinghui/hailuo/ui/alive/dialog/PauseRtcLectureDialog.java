/*
 * Centred confirmation dialog with a code field for pausing a live lecture. Pressing confirm
 * closes it and passes the entered code, or the field's hint when the field is empty, to the
 * CodeConfirmListener set through setCallback. onStart stretches the top container to fill the
 * window and centres the window, and no enter or exit animator set is supplied.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.ClearEditText;

public class PauseRtcLectureDialog extends BottomTopBaseDialog<PauseRtcLectureDialog> {


    private RoundTextView cancelBtn;
    private RoundTextView sureBtn;

    private ClearEditText codeEditText;
    private CodeConfirmListener listener;


    public PauseRtcLectureDialog(Context context) {
        super(context);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onSureClicked(View v) {
        // superDismiss runs first and the code is read afterwards; an empty field falls back to
        // the hint text, so confirming without typing sends the hint.
        superDismiss();
        CharSequence inputCode = codeEditText.getText();
        if (TextUtils.isEmpty(inputCode)) {
            inputCode = codeEditText.getHint();
        }
        if (listener != null) {
            listener.onConfirm(inputCode.toString());
        }
    }

    private void initViews(View view) {
        codeEditText = view.findViewById(R.id.code_edit_text);
        cancelBtn = view.findViewById(R.id.cancel_txt);
        sureBtn = view.findViewById(R.id.sure_txt);

        cancelBtn.setOnClickListener(v -> this.onCancelClicked(v));
        sureBtn.setOnClickListener(v -> this.onSureClicked(v));
    }

    /**
     * Needs to be set before confirm; without it the dialog still closes but the code goes
     * nowhere.
     */
    public void setCallback(CodeConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View v = View.inflate(mContext, R.layout.dialog_pause_lecture, null);
        initViews(v);
        return v;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    protected void onStart() {
        // Replaces the base sizing: the top container fills the window and the window is given
        // centre gravity.
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Null means no animator set is given for showing; getWindowOutAs does the same for closing.
     */
    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

    public interface CodeConfirmListener {
        void onConfirm(String code);
    }
}
