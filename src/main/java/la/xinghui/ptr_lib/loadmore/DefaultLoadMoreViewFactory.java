/*
 * Supplies the default load-more footer: each factory call makes a fresh LoadMoreView, whose
 * create builds a centred 44 dp TextView and starts it in the normal state. The show methods only
 * swap the text and the click listener. The footer is tappable in the normal and failed states,
 * calling the retry listener given to create, and not while loading or after no-more. create must
 * run before any show method, since footer is null until then.
 */
package la.xinghui.ptr_lib.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * 默认的加载更多底部：一行文字。
 */
public class DefaultLoadMoreViewFactory implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreView();
    }

    static class LoadMoreView implements ILoadMoreView {
        private TextView footer;
        private View.OnClickListener onRetryClick;

        @Override
        public View create(Context context, View.OnClickListener onRetryClick) {
            this.onRetryClick = onRetryClick;
            footer = new TextView(context);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44)));
            footer.setGravity(Gravity.CENTER);
            footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            footer.setTextColor(Color.parseColor("#999999"));
            showNormal();
            return footer;
        }

        @Override
        public void showNormal() {
            footer.setText("点击加载更多");
            footer.setOnClickListener(onRetryClick);
        }

        @Override
        public void showLoading() {
            footer.setText("正在加载...");
            footer.setOnClickListener(null);
        }

        @Override
        public void showFail() {
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(onRetryClick);
        }

        @Override
        public void showNomore(String hint) {
            // A null or empty hint falls back to the default no-more text.
            footer.setText(TextUtils.isEmpty(hint) ? "没有更多了" : hint);
            footer.setOnClickListener(null);
        }
    }
}
