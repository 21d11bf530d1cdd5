package la.xinghui.hailuo.entity.model;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * An input field that must not be empty; editTextName names it in the error tip.
 */
public class ValidEditText {
    public EditText editText;
    public String editTextName;

    public ValidEditText() {
    }

    public ValidEditText(EditText editText, String editTextName) {
        this.editText = editText;
        this.editTextName = editTextName;
    }

    public boolean isValid() {
        return editText != null && !TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public String getErrorTipMsg() {
        return "请输入" + editTextName;
    }
}
