/*
 * Phone-number field that reformats its content after every edit into groups of 3, 4 and 4 digits
 * separated by spaces, and returns the bare digits through getTextString. A TextWatcher rebuilds
 * the whole text with format and writes it back. The formatting flag stops that write-back from
 * being reformatted again.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 手机号输入框：输入时按 3-4-4 自动加空格显示（如 138 0013 8000），getTextString 返回去掉空格的号码。
 */
public class PhoneEditText extends ClearEditText {
    /**
     * True only while afterTextChanged writes the formatted text back, because that replace fires
     * this same watcher again.
     */
    private boolean formatting = false;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters is 11 digits plus the two inserted spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Skipping the replace when nothing changed ends the cycle and avoids rewriting
                // the text on edits that are already formatted.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    /**
     * Drops every space, then inserts one before the 4th and 8th remaining characters, e.g.
     * "13800138000" -> "138 0013 8000". Characters other than spaces are kept as they are.
     */
    private static String format(String text) {
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 去掉空格后的号码。
     */
    public String getTextString() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
