/*
 * Second-step privacy prompt whose agree and disagree buttons only forward to callbacks set
 * through setOnAgreeListener and setOnDisagreeListener. The dialog never dismisses itself, so
 * callers close it inside their callbacks. Outside taps do not close it, and the listeners are
 * attached in setUiBeforShow.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

public class UserPricacyConfirmDialog extends BaseDialog<UserPricacyConfirmDialog> {

    private RoundTextView disagreeBtn;
    private RoundTextView agreeBtn;

    private OnBtnClickL agreeCallback;
    private OnBtnClickL disagreeCallback;

    public UserPricacyConfirmDialog(Context context) {
        super(context);
    }

    private void onDisagreeClick(View view) {
        // With no callback set, a tap does nothing and the dialog stays open.
        if (disagreeCallback != null) {
            disagreeCallback.onBtnClick();
        }
    }

    private void onAgreeClick(View view) {
        if (agreeCallback != null) {
            agreeCallback.onBtnClick();
        }
    }

    private void initViews(View view) {
        disagreeBtn = (RoundTextView) view.findViewById(R.id.disagree_btn);
        agreeBtn = (RoundTextView) view.findViewById(R.id.agree_btn);
    }

    public void setOnAgreeListener(OnBtnClickL listener) {
        this.agreeCallback = listener;
    }

    public void setOnDisagreeListener(OnBtnClickL listener) {
        this.disagreeCallback = listener;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public View onCreateView() {
        widthScale(0.85f);
        // An outside tap cannot close the dialog, so a button is the only way out through this
        // dialog's own code.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(mContext, R.layout.disagree_privacy_confirm_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        disagreeBtn.setOnClickListener(v -> onDisagreeClick(v));
        agreeBtn.setOnClickListener(v -> onAgreeClick(v));
    }
}
