/*
 * Forwards each RefreshLoadListener callback straight to the PtrFrameLayout given at construction,
 * so the layout's pull-to-refresh and load-more state follows the caller's paging.
 */
package la.xinghui.hailuo.api.model.listener;

import la.xinghui.ptr_lib.PtrFrameLayout;

public class DefaultRefreshListener implements RefreshLoadListener {
    private PtrFrameLayout ptrFrameLayout;

    public DefaultRefreshListener(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    @Override
    public void completeRefresh() {
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void enableLoadMore(boolean enable) {
        ptrFrameLayout.setLoadMoreEnable(enable);
    }

    @Override
    public void loadMoreCompleted(boolean hasLoaded, boolean noMore) {
        // When noMore is true, hasLoaded is ignored and the layout shows its no-more state;
        // otherwise it is told whether this page loaded anything.
        if (noMore) {
            ptrFrameLayout.loadMoreNoMore();
        } else {
            ptrFrameLayout.loadMoreComplete(hasLoaded);
        }
    }
}
