/*
 * Supplies heart icons for the super-like layout. Each call to the provider's nextDrawable loads
 * the small like image, tints it with the next of five colours, and cycles back to the first after
 * the fifth.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;

/**
 * 点赞飘心用的图标：课堂的点赞图标依次染成几种颜色。
 */
public class SuperLikeHelper {
    private static final int[] COLORS = {
            Color.parseColor("#F04848"), Color.parseColor("#FFB400"), Color.parseColor("#4CD964"),
            Color.parseColor("#5AC8FA"), Color.parseColor("#AF52DE")
    };

    public static SuperLikeLayout.Provider createProvider(Context context) {
        return new SuperLikeLayout.Provider() {
            private int index = 0;

            @Override
            public Drawable nextDrawable() {
                // mutate gives this copy its own state, so the colour filter does not tint other
                // drawables loaded from the same resource.
                Drawable drawable = context.getResources().getDrawable(R.drawable.lecture_like_small_img).mutate();
                drawable.setColorFilter(COLORS[index % COLORS.length], PorterDuff.Mode.SRC_IN);
                index++;
                return drawable;
            }
        };
    }
}
