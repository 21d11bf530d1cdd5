/*
 * Shows a dialog where the user types a fee, which is accepted only if it reaches a minimum. The
 * typed amount is multiplied by 100 and compared with minFee, so minFee is in the same hundredth
 * units. A valid value is rounded to an int and passed to PayFeeListener before the dialog closes.
 * onCreateView builds the views, and setUiBeforShow attaches the click handlers.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.util.ViewUtils;

public class PayfeeCustomDialog extends BaseDialog<PayfeeCustomDialog> {
    private View sureBtn;
    private View closeView;
    private int minFee;
    private EditText feeInput;
    private PayFeeListener listener;
    private Context context;

    public PayfeeCustomDialog(Context context, int minFee, PayFeeListener listener) {
        super(context);
        this.context = context;
        this.minFee = minFee;
        this.listener = listener;
    }

    /**
     * Empty text, text that is not a number and a value below minFee all show the same minimum-fee
     * toast and keep the dialog open.
     */
    private void onSureClick(View view) {
        if (TextUtils.isEmpty(feeInput.getText())) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.min_pay_money_tips, ViewUtils.formatFee(minFee)));
            return;
        }
        float fee;
        try {
            // Example: the input "12.5" gives 1250.0; with minFee 1000 it passes and the listener
            // receives 1250.
            fee = Float.valueOf(feeInput.getText().toString()) * 100;
        } catch (NumberFormatException e) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.min_pay_money_tips, ViewUtils.formatFee(minFee)));
            return;
        }
        if (fee < minFee) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.min_pay_money_tips, ViewUtils.formatFee(minFee)));
            return;
        }
        if (listener != null) {
            // Math.round absorbs float error: 0.29 * 100 can come out just under 29 and still
            // yields 29.
            listener.onFeeConfirmed(Math.round(fee));
            dismiss();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void initViews(View root) {
        sureBtn = root.findViewById(R.id.sure_btn);
        closeView = root.findViewById(R.id.close_view);
        feeInput = root.findViewById(R.id.pay_fee_edit);
        feeInput.setHint(context.getResources().getString(R.string.min_pay_money_hint, ViewUtils.formatFee(minFee)));
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.enter_pay_fee_dialog, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),
                dp2px(2)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Relies on initViews having assigned sureBtn and closeView during onCreateView; both are
        // null before that.
        sureBtn.setOnClickListener(v -> onSureClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
    }

    public interface PayFeeListener {
        void onFeeConfirmed(int fee);
    }
}
