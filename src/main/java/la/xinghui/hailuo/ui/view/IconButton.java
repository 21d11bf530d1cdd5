/*
 * Text view used as a button: its gravity centres the text and any compound drawables from the
 * layout, and it is made clickable so it takes presses and shows a pressed state.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 图标加文字的按钮：图标用 drawableLeft 等设置，文字居中，整体可点击。
 */
public class IconButton extends AppCompatTextView {

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
