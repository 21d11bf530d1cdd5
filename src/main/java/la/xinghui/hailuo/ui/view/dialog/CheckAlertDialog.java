/*
 * Shows a message with cancel and OK buttons plus a checkbox, and reports the checkbox state when
 * OK is tapped. The texts and the enabled flag are read once in initViews while the view is
 * inflated, so they only take effect if they are set before that. Listeners are attached later in
 * setUiBeforShow, so setCancelListener and setConfirmListener must be called before the dialog is
 * shown. The checked field mirrors the box: it is seeded from the widget after layout and updated
 * on every toggle, and onConfirmClick hands it to the confirm listener.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

public class CheckAlertDialog extends BaseDialog<CheckAlertDialog> {
    private TextView contentView;

    private String contentText;

    private TextView cancelBtn;

    private String cancelText;

    private TextView okBtn;

    private String okText;

    private CheckBox checkBox;

    private String checkBoxText;

    /**
     * Last known checkbox state. initViews reloads it from the widget, so this initial false only
     * matters before the view exists.
     */
    private boolean checked =false;

    /**
     * When false, initViews disables the box, forces it unchecked and greys its text, so OK then
     * always reports false.
     */
    private boolean checkEnabled=true;

    private View.OnClickListener cancelListener;
    private CheckAlertConfirmListener confirmListener;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    public CheckAlertDialog(Context context) {
        super(context);
    }

    /**
     * Stores the new state first so a later OK tap sees it, then forwards the event to the
     * optional external listener.
     */
    private void onCheckChanged(CompoundButton view,boolean checked){
        this.checked=checked;
        if(checkChangeListener!=null){
            checkChangeListener.onCheckedChanged(view,checked);
        }
    }

    public CheckAlertDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public CheckAlertDialog setConfirmListener(CheckAlertConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Does not dismiss the dialog; closing on confirm is left to the listener. It is only wired
     * when confirmListener was non-null at show time.
     */
    private void onConfirmClick(View view) {
        confirmListener.onChecked(checked);
    }

    public interface CheckAlertCallback {
        void call();
    }
    public interface CheckAlertConfirmListener {
        void onChecked(boolean checked);
    }
    private void initViews(View view) {
        TextView titleView = view.findViewById(R.id.titleView);
        contentView = view.findViewById(R.id.contentView);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        okBtn = view.findViewById(R.id.ok_btn);
        checkBox = view.findViewById(R.id.checkbox);
        // Each text is applied only when it is non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            checkBox.setText(checkBoxText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            okBtn.setText(okText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        checkBox.setEnabled(checkEnabled);
        if(!checkEnabled){
            checkBox.setChecked(false);
            checkBox.setTextColor(getContext().getResources().getColor(R.color.app_disable_color));
        }
        // Read after the disabled case, so a disabled box yields false here.
        checked=checkBox.isChecked();
        // Registered last, so the forced setChecked(false) above never reaches the external
        // listener.
        checkBox.setOnCheckedChangeListener((CompoundButton checkbox, boolean isChecked) -> onCheckChanged(checkbox,isChecked));
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.check_alert_dialog, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        if (cancelListener!= null) {
            cancelBtn.setOnClickListener(cancelListener);
        }

        if (confirmListener != null) {
            okBtn.setOnClickListener(v -> {
                onConfirmClick(v);
            });
        }
    }
}
