/*
 * Contract for custom load-more footers: the factory makes an ILoadMoreView, whose create builds
 * the footer view once and whose four show methods then switch its displayed state.
 */
package la.xinghui.ptr_lib.loadmore;

import android.content.Context;
import android.view.View;

/**
 * 加载更多的底部视图工厂，PtrFrameLayout.setLoadMoreViewFactory 用它替换默认底部。
 */
public interface ILoadMoreViewFactory {

    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {

        /** 建出底部视图，onRetryClick 在加载失败后点击时调用 */
        View create(Context context, View.OnClickListener onRetryClick);

        void showNormal();

        void showLoading();

        void showFail();

        /** 没有更多了，hint 为空时用默认文字 */
        void showNomore(String hint);
    }
}
