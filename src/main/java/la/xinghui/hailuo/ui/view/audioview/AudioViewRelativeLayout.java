/*
 * RelativeLayout whose background is a RoundedDrawable rebuilt on every size change, so its
 * rounded frame and anchor track the current bounds inside the padding.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

/**
 * 以自绘 Drawable 作为背景的 RelativeLayout，背景随尺寸变化重建
 */
public class AudioViewRelativeLayout extends RelativeLayout {

    private RoundedDrawable background;

    public AudioViewRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioViewRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero or negative sizes are skipped so no drawable is built from an empty rect.
        if (w <= 0 || h <= 0) {
            return;
        }
        updateBackground(w, h);
    }

    private void updateBackground(int w, int h) {
        // The rect is inset by padding, e.g. width 300 with 10px left and right padding gives left
        // 10 and right 290.
        buildBackground(getPaddingLeft(), w - getPaddingRight(),
                getPaddingTop(), h - getPaddingBottom());

        setBackgroundDrawable(background);
    }

    private void buildBackground(int left, int right, int top, int bottom) {
        // An inverted rect, where padding exceeds the size, leaves the previous drawable in place,
        // which updateBackground then sets again.
        if (right >= left && bottom >= top) {
            RectF rect = new RectF(left, top, right, bottom);
            RoundedDrawable.Builder b = new RoundedDrawable.Builder();
            b.setRect(rect);
            b.setFillColor(getResources().getColor(R.color.btn_bg_color));
            b.setStrokeWidth(PixelUtils.dp2px(1.2f));
            b.setStrokeColor(getResources().getColor(R.color.app_line_color6));
            b.setCornerRadius(PixelUtils.dp2px(18));
            // The anchor sits at fixed dp offsets from the rect's top-left corner, so it does not
            // move when the view grows.
            b.setAnchorX(rect.left + PixelUtils.dp2px(77));
            b.setAnchorY(rect.top + PixelUtils.dp2px(34.5f));
            b.setAnchorSize(PixelUtils.dp2px(34));
            background = b.build();
        }
    }
}
