/*
 * A banner widget holding Integer items that turns its page indicator on when constructed; the
 * two-argument constructor passes defStyleAttr 0 to the three-argument one.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

public class UserGuideBanner extends BaseIndicatorBanner<Integer, UserGuideBanner> {
    public UserGuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndicatorShow(true);
    }

    public void setOnJumpClickL(OnJumpClickListener onJumpClickListener) {
    }

    public interface OnJumpClickListener {

    }
}
