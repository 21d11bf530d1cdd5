/*
 * Full-screen text entry dialog configured by a TextSubmitModel, which supplies the header title,
 * placeholder, maximum length and whether an anonymous checkbox appears. The dialog slides up from
 * the bottom while fading in, and reverses both motions on dismiss. Cancel in the header dismisses
 * it. Submit rejects empty input with a toast; otherwise it hides the keyboard and passes the text
 * and checkbox state to SubmitCallback, leaving the dialog open for the callback to handle.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class SubmitTextDialog extends BaseDialog<SubmitTextDialog> {

    private HeaderLayout headerLayout;
    private EditText contentEdit;
    private CheckBox anonymousCb;

    private Context context;
    private TextSubmitModel submitModel;
    private SubmitCallback callback;

    public SubmitTextDialog(Context context, TextSubmitModel submitModel) {
        super(context);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window use the input method, so the keyboard can
        // appear for the edit box. SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to show
        // whenever the window gains focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.context = context;
        this.submitModel = submitModel;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        // Only zero-length input is rejected; text made only of spaces passes this check.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtils.showToast(context, "请输入内容.");
            return;
        }
        SoftInputUtils.hideSoftInput(context, contentEdit);
        // Submit never dismisses the dialog here, and with no callback set a valid submit only
        // hides the keyboard.
        if (callback != null) {
            // The checkbox state is read even when setUiBeforShow has hidden the checkbox.
            callback.onSubmit(contentEdit.getText().toString(), anonymousCb.isChecked());
        }
    }

    private void initViews(View view) {
        // Fills the window in both directions, together with the width and height scales of 1 set
        // in onCreateView.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerLayout = (HeaderLayout) view.findViewById(R.id.headerLayout);
        contentEdit = (EditText) view.findViewById(R.id.edit_content);
        anonymousCb = (CheckBox) view.findViewById(R.id.cb_isAnonymous);
    }

    public void setCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        showAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                // Enter animation: the view moves from mMaxHeight below its place up to 0 while
                // alpha rises from 0.6 to 1, both at the same time.
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", mMaxHeight, 0), ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1));
            }
        });
        dismissAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                // Exit animation: the reverse slide down by mMaxHeight while alpha drops from 1 to
                // 0.
                animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, mMaxHeight), ObjectAnimator.ofFloat(view, "alpha", 1, 0));
            }
        });
        widthScale(1);
        heightScale(1);
        View view = View.inflate(mContext, R.layout.submit_text_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        headerLayout.setTitle(submitModel.title);
        headerLayout.setLeftTextButton(R.string.cancel, v -> onCancelClick(v));
        // Only a null isAnonymous hides the checkbox. Any non-null value shows it, and that value
        // is not used to preset the check.
        if (submitModel.isAnonymous == null) {
            anonymousCb.setVisibility(View.GONE);
        } else {
            anonymousCb.setVisibility(View.VISIBLE);
        }
        headerLayout.setRightTextButton(R.string.submit, v -> onSubmitClick(v));
        headerLayout.setHeaderColor(context.getResources().getColor(R.color.Y7));
        contentEdit.setHint(submitModel.placeHolder);
        // The input limit comes from the model's maxLength.
        contentEdit.addTextChangedListener(new LimitCountTextWatcher(context, contentEdit, submitModel.maxLength));
    }

    public interface SubmitCallback {
        void onSubmit(String value, boolean isAnonymous);
    }
}
