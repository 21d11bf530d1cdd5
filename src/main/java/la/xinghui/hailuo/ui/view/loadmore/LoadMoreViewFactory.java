/*
 * Builds the footer for the load-more list: a centred 40dp TextView whose text and click handler
 * change with the loading state, and which is hidden entirely when there is nothing more to load.
 */
package la.xinghui.hailuo.ui.view.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.ptr_lib.loadmore.ILoadMoreViewFactory;

/**
 * 搜索结果里各分类小列表的底部：加载中/失败时显示文字，没有更多时整个底部收起，不占位置。
 */
public class LoadMoreViewFactory implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new CompactLoadMoreView();
    }

    private static class CompactLoadMoreView implements ILoadMoreView {
        private TextView footer;
        private View.OnClickListener onRetryClick;

        @Override
        public View create(Context context, View.OnClickListener onRetryClick) {
            // The retry listener is kept so that showNormal and showFail can reattach it after
            // showLoading or showNomore cleared it.
            this.onRetryClick = onRetryClick;
            footer = new TextView(context);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            footer.setGravity(Gravity.CENTER);
            footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            footer.setTextColor(Color.parseColor("#999999"));
            // A fresh footer therefore starts visible and clickable, before any load has begun.
            showNormal();
            return footer;
        }

        @Override
        public void showNormal() {
            footer.setVisibility(View.VISIBLE);
            footer.setText("查看更多");
            footer.setOnClickListener(onRetryClick);
        }

        @Override
        public void showLoading() {
            footer.setVisibility(View.VISIBLE);
            footer.setText("正在加载...");
            // With no click handler, taps do nothing while a load is running.
            footer.setOnClickListener(null);
        }

        @Override
        public void showFail() {
            footer.setVisibility(View.VISIBLE);
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(onRetryClick);
        }

        @Override
        public void showNomore(String hint) {
            // GONE rather than INVISIBLE, so the footer takes up no space; the hint text is
            // ignored.
            footer.setVisibility(View.GONE);
            footer.setOnClickListener(null);
        }
    }
}
