/*
 * A vertical letter index, A to Z then #, drawn as equal slots down the view's height. Touch
 * position picks a slot, which is highlighted and sent to the listener. It is also shown in the
 * optional TextView from setTextView. Lifting or cancelling the touch clears the highlight and
 * hides that TextView.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：A-Z 加 #，手指按住滑动时回调当前字母，并在 setTextView 给的 TextView 上显示。
 */
public class EnLetterView extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index into LETTERS of the highlighted letter; -1 means none is highlighted. It is set by
     * onTouchEvent and read by onDraw.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EnLetterView(Context context) {
        this(context, null);
    }

    public EnLetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 11sp is converted to pixels for the current display density, so letters keep the same
        // physical size across screens.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal slice of the height. For example, 540px over 27 letters gives
        // 20px per slot.
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#D4A35F") : Color.parseColor("#666666"));
            // This centres the glyph vertically in its slot. The slot centre is singleHeight*i +
            // singleHeight/2, and ascent is negative, so subtracting (descent+ascent)/2 moves the
            // baseline down by half the text height. For i=0 with 20px slots, the centre is 10
            // before that shift.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the finger's y to a slot with the same proportion used for drawing. With a 540px
        // height, y=45 gives 45/540*27 = 2.25, truncated to 2, which is "C". The cast truncates
        // toward zero, so a y slightly above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // The listener and TextView are updated only when the slot changes, so dragging
                // inside one slot fires once. The range check drops positions below the bottom
                // edge, which would give 27 or more.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the following MOVE and UP events of
        // the gesture coming to this view.
        return true;
    }
}
