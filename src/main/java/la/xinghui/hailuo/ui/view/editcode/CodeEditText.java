/*
 * Digit-only input that draws one rounded box per position and its entered character centered in
 * that box, in place of normal text rendering. Length is capped by an input filter, and the
 * selection is pinned to the end, so input only grows or shrinks from the right. Each text change
 * notifies the listener, fires a completion callback when the length reaches codeLength, and
 * redraws. Subclasses change the length with setCodeLength and the shown glyph with charAt.
 */
package la.xinghui.hailuo.ui.view.editcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：固定位数（默认 6 位）数字，每位画在一个方框里，光标和原文字不显示。
 */
public class CodeEditText extends AppCompatEditText {
    /**
     * Must stay in step with the length filter, so it is changed only through setCodeLength.
     */
    protected int codeLength = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private VerifyCodeChangeListener listener;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        // Installs the length filter for the default of 6 digits. Subclasses call setCodeLength
        // again after this constructor to replace it.
        setCodeLength(codeLength);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(dp(1));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
    }

    protected int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Replaces all existing filters with a single length filter, so input beyond length characters
     * is rejected.
     */
    protected void setCodeLength(int length) {
        codeLength = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setOnVerificationCodeChangedListener(VerifyCodeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener != null) {
            listener.onTextChanged(text, start, lengthBefore, lengthAfter);
            // Fires on every change that leaves exactly codeLength characters. It fires only if a
            // listener is set.
            if (text.length() == codeLength) {
                listener.onCodeComplete(text);
            }
        }
        // Redraws the boxes, since onDraw rather than the normal text rendering shows the input.
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // 光标始终在末尾
        if (getText() != null && (selStart != getText().length() || selEnd != getText().length())) {
            // Moving the selection triggers this method again with it at the end, which then
            // reaches the super call.
            setSelection(getText().length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * 第 index 位要画的字符，子类可改成圆点。
     */
    protected String charAt(CharSequence text, int index) {
        return String.valueOf(text.charAt(index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText() == null ? "" : getText();
        float gap = dp(8);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The box side is limited by both the width share and the inner height. For example, an
        // inner width of 300 with 6 boxes and 8 px gaps gives (300 - 40)/6 ≈ 43.3, unless the
        // inner height is smaller.
        float boxSize = Math.min((width - gap * (codeLength - 1)) / codeLength, getHeight() - getPaddingTop() - getPaddingBottom());
        float totalWidth = boxSize * codeLength + gap * (codeLength - 1);
        // Centers the row of boxes horizontally inside the padding. Vertical centering below uses
        // the full height.
        float left = getPaddingLeft() + (width - totalWidth) / 2f;
        float top = (getHeight() - boxSize) / 2f;
        // Uses the EditText's own text size, so a textSize set in XML applies to the drawn digits.
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < codeLength; i++) {
            float x = left + i * (boxSize + gap);
            rect.set(x, top, x + boxSize, top + boxSize);
            // Highlights the box where the next character goes, but only while focused. When every
            // box is filled, no box is highlighted.
            boxPaint.setColor(i == text.length() && hasFocus() ? Color.parseColor("#333333") : Color.parseColor("#DDDDDD"));
            canvas.drawRoundRect(rect, dp(4), dp(4), boxPaint);
            if (i < text.length()) {
                // ascent is negative, so this puts the glyph's vertical middle on the box center.
                // For example, an ascent of -40 and a descent of 10 give a baseline of centerY +
                // 15.
                float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(charAt(text, i), rect.centerX(), baseline, textPaint);
            }
        }
    }
}
