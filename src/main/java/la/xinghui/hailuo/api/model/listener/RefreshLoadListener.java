package la.xinghui.hailuo.api.model.listener;

/**
 * 列表加载的回调：下拉刷新完成、是否还能加载更多、加载更多完成。
 */
public interface RefreshLoadListener {

    void completeRefresh();

    void enableLoadMore(boolean enable);

    /**
     * @param hasLoaded 这次是否加载到了数据
     * @param noMore    已没有更多数据
     */
    void loadMoreCompleted(boolean hasLoaded, boolean noMore);
}
