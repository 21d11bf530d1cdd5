/*
 * A header that only swaps its prompt text as PtrFrameLayout reports pull progress: pull prompt on
 * reset or prepare, release prompt once past the threshold, then refreshing, then done.
 * Implementing PtrUIHandler is what makes the frame layout call these hooks.
 */
package la.xinghui.ptr_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * 默认头部：一行提示文字。
 */
public class PtrClassicDefaultHeader extends TextView implements PtrUIHandler {

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(Color.parseColor("#999999"));
        // PtrFrameLayout uses the header's measured height as the release threshold, so this
        // minimum also sets the least pull distance.
        setMinHeight(DensityUtils.dp2px(50));
        setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        setText("下拉刷新");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean overThreshold) {
        // overThreshold is true once the offset reaches the header height.
        setText(overThreshold ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        setText("刷新完成");
    }
}
