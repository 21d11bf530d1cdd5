/*
 * Hosts a header child and one content child, shifting both down by a shared offset, and runs two
 * state machines: refresh and load-more. dispatchTouchEvent turns a vertical drag into offset
 * changes and, on release past the header height, calls startRefresh; the caller ends the refresh
 * with refreshComplete. Load-more finds the first RecyclerView inside the content, listens to its
 * scrolls, and adds a factory-made footer to its RecyclerAdapterWithHF. Results come back through
 * loadMoreComplete, loadMoreFail or stopLoadMore. Header feedback goes through PtrUIHandler
 * whenever the header implements it.
 */
package la.xinghui.ptr_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import la.xinghui.ptr_lib.loadmore.DefaultLoadMoreViewFactory;
import la.xinghui.ptr_lib.loadmore.ILoadMoreViewFactory;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 下拉刷新 + 上拉加载更多的容器。
 * 下拉超过头部高度后松手调用 PtrHandler.onRefreshBegin，refreshComplete() 收回头部；
 * 开启加载更多后，内容里的 RecyclerView 滚到底时调用 LoadMoreHandler.loadMore，
 * 底部状态视图加在 RecyclerAdapterWithHF 的底部。
 */
public class PtrFrameLayout extends FrameLayout {

    /** 下拉距离与手指移动距离之比的倒数 */
    private static final float RESISTANCE = 1.7f;

    /**
     * Called when a load starts: from a posted runnable when scrolling triggers it, or directly
     * when the footer is clicked. loadingMore stays true until the caller reports back through
     * loadMoreComplete, loadMoreFail, stopLoadMore or resetLoadMore.
     */
    public interface LoadMoreHandler {
        void loadMore();
    }

    private View headerView;
    private PtrHandler ptrHandler;
    private LoadMoreHandler loadMoreHandler;

    /**
     * Only dragging checks this flag; autoRefresh still starts a refresh when it is false.
     */
    private boolean pullToRefresh = true;
    private boolean refreshing;
    /**
     * When true, the header stays fully shown during a refresh; when false, the content snaps back
     * to offset 0 as the refresh starts.
     */
    private boolean keepHeaderWhenRefresh = true;
    private boolean disableWhenHorizontalMove;
    /**
     * Set by autoRefresh and cleared by refreshComplete; it only feeds isAutoRefresh.
     */
    private boolean autoRefresh;
    /** autoRefresh 时还没有设置 PtrHandler，设置后再通知 */
    private boolean pendingRefreshBegin;

    /**
     * Downward shift of header and content in pixels, never below 0. Only setOffset changes it,
     * and each change requests the layout that applies it.
     */
    private int offset;
    /**
     * The gesture's down point, used to measure total travel against touchSlop.
     */
    private float downX;
    private float downY;
    /**
     * The previous move's y, so each move yields only its own dy.
     */
    private float lastY;
    /** 下拉时还没有计入 offset 的小数部分 */
    private float pullRemainder;
    /**
     * Becomes true once a drag has taken over the gesture; cleared on up or cancel.
     */
    private boolean pulling;
    /**
     * Once set, it blocks pulling until the next down event.
     */
    private boolean horizontalMoving;
    private final int touchSlop;

    // 加载更多
    private boolean loadMoreEnable;
    /**
     * When false, scrolling never starts a load; only a footer click does.
     */
    private boolean autoLoadMore = true;
    private boolean hasMore = true;
    private boolean loadingMore;
    /**
     * Blocks automatic loads until a footer click, loadMoreComplete, resetLoadMore or re-enabling
     * clears it.
     */
    private boolean loadMoreFailed;
    /**
     * Text shown in the footer's no-more state.
     */
    private String noMoreHint;
    private ILoadMoreViewFactory loadMoreViewFactory = new DefaultLoadMoreViewFactory();
    private ILoadMoreViewFactory.ILoadMoreView loadMoreView;
    /**
     * Built lazily, at most once per factory; null means it has not been created yet.
     */
    private View footerView;
    /**
     * Cached after the first successful search; later calls do not search again.
     */
    private RecyclerView recyclerView;
    /**
     * The adapter that currently holds the footer. It is compared with the RecyclerView's adapter
     * so a replaced adapter gets the footer moved over.
     */
    private RecyclerAdapterWithHF footerAdapter;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Only downward scrolls, plus layout passes that report dy 0, are checked; scrolling
            // up never triggers a load.
            if (dy >= 0) {
                checkLoadMore();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // Checking on idle catches a list that has settled at its end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The system touch slop decides when a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---------------- 设置 ----------------

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
        // A refresh started before any handler existed is delivered here, once. An autoRefresh
        // before setPtrHandler therefore still reaches the handler, unless refreshComplete ran in
        // between.
        if (pendingRefreshBegin && refreshing && ptrHandler != null) {
            pendingRefreshBegin = false;
            ptrHandler.onRefreshBegin(this);
        }
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    public void setHeaderView(View header) {
        // A replaced header is removed. A header that already has a parent is not added again, and
        // the new header starts in its reset state.
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        if (header.getParent() == null) {
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (header instanceof PtrUIHandler) {
            ((PtrUIHandler) header).onUIReset(this);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 内容视图：第一个不是头部的子 View
     */
    public View getContentView() {
        // Assumes the header is the only child that is not content. With no such child it returns
        // null, which the pull check then receives.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    /**
     * This setter and the four below all write the same flag.
     */
    public void setPullToRefresh(boolean enable) {
        pullToRefresh = enable;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        pullToRefresh = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullToRefresh = enable;
    }

    public void setRefreshEnable(boolean enable) {
        pullToRefresh = enable;
    }

    public void setRefreshEnabled(boolean enable) {
        pullToRefresh = enable;
    }

    // ---------------- 刷新 ----------------

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * 现在能否开始一次刷新
     */
    public boolean canRefresh() {
        // False while a refresh runs or while dragging is turned off.
        return pullToRefresh && !refreshing;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    public void autoRefresh(boolean atOnce) {
        // Does nothing while a refresh runs. Otherwise it calls the header's prepare hook and then
        // startRefresh, with no drag needed.
        if (refreshing) {
            return;
        }
        autoRefresh = true;
        if (headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIRefreshPrepare(this);
        }
        startRefresh();
    }

    public void autoRefreshDelayed(boolean atOnce, long delay) {
        // The refreshing check runs when the posted call fires, not when it is scheduled.
        postDelayed(() -> autoRefresh(atOnce), delay);
    }

    private void startRefresh() {
        // refreshing is set before the offset moves, so the hooks see the new state. For example,
        // with a 150 px header and keepHeaderWhenRefresh on, the offset becomes 150. Without a
        // PtrHandler, the begin call is remembered for setPtrHandler.
        refreshing = true;
        setOffset(keepHeaderWhenRefresh ? getHeaderHeight() : 0);
        if (headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        } else {
            pendingRefreshBegin = true;
        }
    }

    public void refreshComplete() {
        // Can be called when not refreshing: only the complete hook is skipped. The offset returns
        // to 0 and onUIReset runs either way, and any pending begin call is dropped.
        pendingRefreshBegin = false;
        boolean wasRefreshing = refreshing;
        refreshing = false;
        autoRefresh = false;
        if (wasRefreshing && headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIRefreshComplete(this);
        }
        setOffset(0);
        if (headerView instanceof PtrUIHandler) {
            ((PtrUIHandler) headerView).onUIReset(this);
        }
    }

    /**
     * Alias for refreshComplete.
     */
    public void stopRefreshing() {
        refreshComplete();
    }

    /**
     * 结束刷新并设置能否加载更多；msg 为没有更多时底部显示的文字
     */
    public void finishRefreshing(boolean loadMoreEnable, String msg) {
        // msg is kept for a later no-more state. Enabling resets hasMore to true, so the footer
        // first shows its normal state.
        refreshComplete();
        noMoreHint = msg;
        setLoadMoreEnable(loadMoreEnable);
    }

    // ---------------- 加载更多 ----------------

    public void setLoadMoreEnable(boolean enable) {
        // The flag is set first because attachFooter returns early while it is false. Enabling
        // resets to "has more, not loading, not failed"; disabling removes the footer but leaves
        // hasMore and the failure flag unchanged.
        loadMoreEnable = enable;
        if (enable) {
            hasMore = true;
            loadingMore = false;
            loadMoreFailed = false;
            attachFooter();
            if (loadMoreView != null) {
                loadMoreView.showNormal();
            }
        } else {
            loadingMore = false;
            detachFooter();
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    public void setAutoLoadMoreEnable(boolean auto) {
        autoLoadMore = auto;
    }

    public void setLoadMoreViewFactory(ILoadMoreViewFactory factory) {
        // The old footer is taken off its adapter before being dropped. A new one is built from
        // the new factory right away only if load-more is on; otherwise the next attach builds it.
        detachFooter();
        loadMoreViewFactory = factory;
        footerView = null;
        loadMoreView = null;
        if (loadMoreEnable) {
            attachFooter();
        }
    }

    public void setHasMore(boolean hasMore) {
        // loadingMore is not cleared here, so a footer that is loading keeps showing loading.
        this.hasMore = hasMore;
        showFooterState();
    }

    public void loadMoreComplete(boolean hasMore) {
        // Clears both loading and failure before showing the result. For example, false leads to
        // the no-more state with noMoreHint.
        loadingMore = false;
        loadMoreFailed = false;
        this.hasMore = hasMore;
        showFooterState();
    }

    public void loadMoreCompleteWithHint(boolean hasMore, String hint) {
        noMoreHint = hint;
        loadMoreComplete(hasMore);
    }

    public void loadMoreNoMore() {
        loadMoreComplete(false);
    }

    public void loadMoreFail() {
        // Setting loadMoreFailed stops automatic loading, because checkLoadMore returns early,
        // until it is cleared.
        loadingMore = false;
        loadMoreFailed = true;
        attachFooter();
        if (loadMoreView != null) {
            loadMoreView.showFail();
        }
    }

    public void loadMoreFailed() {
        loadMoreFail();
    }

    /**
     * 结束这次加载，是否还有更多保持不变
     */
    public void stopLoadMore() {
        // hasMore and the failure flag are left as they are.
        loadingMore = false;
        showFooterState();
    }

    /**
     * 回到“还有更多、没在加载”的初始状态
     */
    public void resetLoadMore() {
        loadingMore = false;
        loadMoreFailed = false;
        hasMore = true;
        showFooterState();
    }

    private void showFooterState() {
        // The footer is attached first so it exists where possible. Priority is loading, then
        // failed, then has-more, then no-more.
        attachFooter();
        if (loadMoreView == null) {
            return;
        }
        if (loadingMore) {
            loadMoreView.showLoading();
        } else if (loadMoreFailed) {
            loadMoreView.showFail();
        } else if (hasMore) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNomore(noMoreHint);
        }
    }

    private void startLoadMore() {
        // Reached by footer click. Unlike checkLoadMore, it ignores hasMore, autoLoadMore, failure
        // and refreshing, so a tap starts a load in any footer state while enabled and idle.
        if (loadingMore || !loadMoreEnable) {
            return;
        }
        loadingMore = true;
        loadMoreFailed = false;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.loadMore();
        }
    }

    /**
     * 滚到底时开始加载更多。可能在 RecyclerView 布局中被调用，所以改 adapter 和回调都 post 出去。
     */
    private void checkLoadMore() {
        // Any of these states blocks an automatic load; refreshing keeps a pull refresh and a
        // scroll load from running at once.
        if (!loadMoreEnable || !autoLoadMore || !hasMore || loadingMore || loadMoreFailed || refreshing) {
            return;
        }
        if (findRecyclerView() == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (adapter == null || manager == null) {
            return;
        }
        int count = adapter.getItemCount();
        // An adapter with no real items does not load, even though its footer alone would reach
        // the last position.
        if (adapter instanceof RecyclerAdapterWithHF && ((RecyclerAdapterWithHF) adapter).getRealItemCount() == 0) {
            return;
        }
        // The last visible position must reach the last row; for example, a count of 21 needs
        // position 20. loadingMore is set before posting, so further scroll callbacks cannot queue
        // a second load.
        if (count > 0 && lastVisiblePosition(manager) >= count - 1) {
            loadingMore = true;
            post(() -> {
                attachFooter();
                if (loadMoreView != null) {
                    loadMoreView.showLoading();
                }
                if (loadMoreHandler != null) {
                    loadMoreHandler.loadMore();
                }
            });
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        // Other layout managers return -1, which never reaches the end. GridLayoutManager extends
        // LinearLayoutManager and is covered by the first branch.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            // The maximum is taken across spans; for example, spans ending at 18 and 19 give 19.
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    /**
     * 找到内容里的 RecyclerView 并在它的 RecyclerAdapterWithHF 上加底部状态视图
     */
    private void attachFooter() {
        // Does nothing until load-more is on, a RecyclerView is found and its adapter is a
        // RecyclerAdapterWithHF. Until then loadMoreView stays null, which callers check.
        if (!loadMoreEnable) {
            return;
        }
        if (findRecyclerView() == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof RecyclerAdapterWithHF)) {
            return;
        }
        if (footerView == null) {
            // The new footer shows the current state at once. The no-attach variant is used so
            // attachFooter is not re-entered from inside itself.
            loadMoreView = loadMoreViewFactory.madeLoadMoreView();
            footerView = loadMoreView.create(getContext(), v -> startLoadMore());
            showFooterStateNoAttach();
        }
        // If the RecyclerView's adapter was replaced, the footer moves from the old adapter to the
        // new one.
        if (footerAdapter != adapter) {
            if (footerAdapter != null) {
                footerAdapter.removeFooter(footerView);
            }
            footerAdapter = (RecyclerAdapterWithHF) adapter;
        }
        // attachFooter runs on every state change, and this check keeps the footer from being
        // added twice.
        if (!footerAdapter.hasFooter(footerView)) {
            footerAdapter.addFooter(footerView);
        }
    }

    private void showFooterStateNoAttach() {
        if (loadingMore) {
            loadMoreView.showLoading();
        } else if (loadMoreFailed) {
            loadMoreView.showFail();
        } else if (hasMore) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNomore(noMoreHint);
        }
    }

    private void detachFooter() {
        // footerView and loadMoreView are kept, so re-enabling reuses the same footer; only the
        // adapter link is dropped.
        if (footerAdapter != null && footerView != null) {
            footerAdapter.removeFooter(footerView);
        }
        footerAdapter = null;
    }

    /**
     * 内容里的 RecyclerView，第一次找到时挂上滚动监听
     */
    private RecyclerView findRecyclerView() {
        // Searches only while nothing is cached, so the scroll listener is added once. The search
        // is depth-first, so the first RecyclerView in child order wins.
        if (recyclerView == null) {
            recyclerView = findRecyclerView(getContentView());
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
        return recyclerView;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------- 布局与手势 ----------------

    private int getHeaderHeight() {
        // Before the first measure, a fixed layout height is used instead. For example, a layout
        // height of 150 gives 150, while WRAP_CONTENT gives 0, and a zero height keeps a release
        // from starting a refresh.
        if (headerView == null) {
            return 0;
        }
        int h = headerView.getMeasuredHeight();
        if (h == 0 && headerView.getLayoutParams() != null && headerView.getLayoutParams().height > 0) {
            h = headerView.getLayoutParams().height;
        }
        return h;
    }

    private void setOffset(int newOffset) {
        // Negative targets clamp to 0, so dragging back up stops with the content at rest.
        if (newOffset == offset) {
            return;
        }
        offset = Math.max(0, newOffset);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places every child normally first. The header is then positioned with its bottom
        // at paddingTop + offset, hidden above the top at offset 0, and the other children shift
        // down by offset. For example, a 150 px header at offset 60 gets its top at paddingTop -
        // 90.
        super.onLayout(changed, left, top, right, bottom);
        int paddingTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView) {
                int h = child.getMeasuredHeight();
                int t = paddingTop + offset - h;
                child.layout(child.getLeft(), t, child.getRight(), t + h);
            } else if (offset != 0) {
                child.layout(child.getLeft(), child.getTop() + offset, child.getRight(), child.getBottom() + offset);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no header or with dragging turned off, touches pass straight through.
        if (!isEnabled() || !pullToRefresh || headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pullRemainder = 0;
                pulling = false;
                horizontalMoving = false;
                // Children still get the down event, but returning true keeps the following moves
                // coming here even if no child takes the down.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - lastY;
                // lastY is updated even during a refresh, so a later pull does not jump by the
                // distance moved in the meantime.
                lastY = ev.getY();
                // During a refresh, moves go only to children, so the header cannot be dragged.
                if (refreshing) {
                    break;
                }
                if (!pulling) {
                    float totalX = Math.abs(ev.getX() - downX);
                    float totalY = ev.getY() - downY;
                    // Once the finger has moved past touchSlop sideways, and further sideways than
                    // vertically, horizontalMoving stays set for the rest of the gesture.
                    if (disableWhenHorizontalMove && !horizontalMoving && totalX > touchSlop && totalX > Math.abs(totalY)) {
                        horizontalMoving = true;
                    }
                    if (horizontalMoving) {
                        break;
                    }
                    View content = getContentView();
                    boolean canPull = ptrHandler != null && ptrHandler.checkCanDoRefresh(this, content, headerView);
                    // Pulling needs a PtrHandler that allows it and downward travel past touchSlop
                    // from the down point; upward travel is negative and never counts.
                    if (totalY > touchSlop && canPull) {
                        pulling = true;
                        if (headerView instanceof PtrUIHandler) {
                            ((PtrUIHandler) headerView).onUIRefreshPrepare(this);
                        }
                        // 让子 View 放弃这次手势
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        // The cancel copy lets the child end its pressed or scrolling state. Later
                        // moves return true before children see them.
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // Finger movement is divided by RESISTANCE and the fraction carried over. For
                    // example, from offset 0, dy 10 gives target 5.88, offset 5 and remainder
                    // 0.88; the next dy 10 gives 11.76, offset 11. The slop travel before pulling
                    // is not counted.
                    float target = offset + pullRemainder + dy / RESISTANCE;
                    setOffset((int) target);
                    pullRemainder = target - (int) target;
                    if (headerView instanceof PtrUIHandler) {
                        ((PtrUIHandler) headerView).onUIPositionChange(this, offset >= getHeaderHeight());
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Releasing at or past the full header height starts a refresh. Otherwise
                    // refreshComplete snaps back to 0 and resets the header, skipping the complete
                    // hook because no refresh was running.
                    if (offset >= getHeaderHeight() && getHeaderHeight() > 0) {
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Moves that did not turn into a pull, and up events outside a pull, go to children
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
