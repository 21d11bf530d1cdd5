/*
 * Spawns a short-lived icon at a point, floats it upward with a random sideways drift while it
 * fades and grows, and removes it when the animation ends. Icons come from the Provider one per
 * launch, and nothing is shown without one. A default start point set with setLikeOrigin lets
 * launch() be called with no arguments.
 */
package la.xinghui.hailuo.ui.view.favor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * 点赞飘心层：launch(x, y) 在该点放出一个图标，向上飘并淡出。图标由 Provider 提供。
 * 坐标相对本布局；setLikeOrigin 记下默认起点，launch() 不带参数时从那里放出。
 */
public class SuperLikeLayout extends FrameLayout {

    public interface Provider {
        Drawable nextDrawable();
    }

    private Provider provider;
    /**
     * -1 marks the default origin as unset.
     */
    private int originX = -1;
    private int originY = -1;
    private final Random random = new Random();

    public SuperLikeLayout(Context context) {
        this(context, null);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets icons keep drawing as they drift past this layout's bounds.
        setClipChildren(false);
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setLikeOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    public void launch() {
        // Does nothing until setLikeOrigin has been given non-negative coordinates.
        if (originX >= 0 && originY >= 0) {
            launch(originX, originY);
        }
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void launch(int x, int y) {
        if (provider == null) {
            return;
        }
        Drawable drawable = provider.nextDrawable();
        if (drawable == null) {
            return;
        }
        int size = dp(28);
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(drawable);
        addView(icon, new LayoutParams(size, size));
        // Subtracting half the size centers the 28 dp icon on (x, y), since the child starts at
        // the layout's top-left corner.
        icon.setTranslationX(x - size / 2f);
        icon.setTranslationY(y - size / 2f);
        // The sideways drift is uniform in [-40 dp, 40 dp).
        float drift = (random.nextFloat() - 0.5f) * dp(80);
        icon.animate()
                .translationYBy(-dp(240))
                .translationXBy(drift)
                .alpha(0f)
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setDuration(1500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the icon when the animation ends keeps finished icons from
                        // piling up as children.
                        removeView(icon);
                    }
                })
                .start();
    }
}
