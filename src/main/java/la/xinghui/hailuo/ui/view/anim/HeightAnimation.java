package la.xinghui.hailuo.ui.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that lets you resize a view in the vertical direction.
 */
public class HeightAnimation extends Animation {

	protected final int startHeight;
	protected float heightDelta;
	protected final View target;

	/**
	 * Animates the view's height from {@code start} to {@code end}.
	 *
	 * @param v View to perform animation on
	 * @param start int  高度
	 * @param end int 高度
	 */
	public HeightAnimation(View v, int start, int end){
		target = v;
		startHeight = start;
		// Stored as a signed delta so shrinking works too: start 200, end 50 gives -150.
		heightDelta = end - startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The cast truncates toward zero: start 100, delta 55 at time 0.5 gives 127.
		int newHeight = (int) (startHeight + heightDelta * interpolatedTime);
		// Writes the layout params in place, so the view must already have them.
		target.getLayoutParams().height = newHeight;
		target.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

}
