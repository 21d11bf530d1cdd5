/*
 * A labelled single-line input row configured from XML attributes: the constructor reads the
 * label, hint, input type, a mandatory flag and a divider flag, then inflates the row and applies
 * them once. Callers read and write the text through getEditContent and setEditContent, and call
 * checkInput before submitting; it shows a message and refocuses the field when a mandatory value
 * is empty.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.ClearEditText;

public class FillItemView extends ConstraintLayout {


    private TextView labelTv;
    private ClearEditText contentEdit;
    private ImageView mandatoryIcon;
    private View dividerView;
    /**
     * Code read from XML: 0 plain text, 1 email, 2 password, 3 number, 4 phone.
     */
    private int inputType = 0;
    private String label;
    private String hint;
    private boolean mandatory = true;
    private boolean showDivider = true;

    public FillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * 聚焦输入框，方便用户输入内容
     */
    private void focusInput() {
        // Focusability is set before requestFocus because requestFocus has no effect on a view
        // that is not focusable.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        SoftInputUtils.showSoftInput(getContext(), contentEdit);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fill_item_view, this);
        mandatoryIcon = (ImageView) findViewById(R.id.mandatory_icon);
        labelTv = (TextView) findViewById(R.id.lable_tv);
        contentEdit = (ClearEditText) findViewById(R.id.content_tv);
        dividerView = findViewById(R.id.divider_view);

        labelTv.setText(label);
        contentEdit.setHint(hint);
        if (mandatory) {
            mandatoryIcon.setVisibility(VISIBLE);
        } else {
            mandatoryIcon.setVisibility(GONE);
        }
        applyInputType();
        if (showDivider) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    private void applyInputType() {
        // Any code outside 0 to 4 leaves the field with the input type from the inflated layout.
        switch (inputType) {
            case 0:
                contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 2:
                contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 3:
                contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 4:
                contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The getters use positional indices into the styleable array, so hint 0, inputType 1,
        // label 2, mandatory 3 and divider 4 must match the order of the declared attributes.
        // Missing attributes fall back to plain text, a visible icon and a visible divider, with
        // label and hint null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, la.xinghui.hailuo.R.styleable.FillItemView);
        inputType = typedArray.getInt(1, 0);
        label = typedArray.getString(2);
        hint = typedArray.getString(0);
        mandatory = typedArray.getBoolean(3, true);
        showDivider = typedArray.getBoolean(4, true);
        typedArray.recycle();
        // Inflation comes after the fields are filled because initViews copies them straight into
        // the child views.
        initViews();
    }

    public boolean checkInput() {
        // Optional rows always pass, even when empty.
        if (mandatory && TextUtils.isEmpty(contentEdit.getText())) {
            if (label == null) {
                ToastUtils.showToast(getContext(), "不能为空");
                focusInput();
                return false;
            }
            // The full-width colon is stripped, so a label such as 姓名： produces the message 请填写姓名.
            String text = label.replace("：", "");
            ToastUtils.showToast(getContext(), String.format("请填写%s", text));
            focusInput();
            return false;
        }
        return true;
    }

    public String getEditContent() {
        return contentEdit.getText().toString();
    }

    public void setEditContent(String content) {
        contentEdit.setText(content);
    }

}
