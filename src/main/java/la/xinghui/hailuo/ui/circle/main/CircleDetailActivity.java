/*
 * Screen for a single circle: afterInit reads circleId from the query parameters, registers for
 * EventBus events and asks the view model to load. initViews wires the transparent immersive
 * header, pull-to-refresh, which reloads the circle detail, and load-more, which fetches further
 * posts. Scrolling fades the header from a gradient to the solid header colour and switches the
 * status bar and action icons between light and dark. The @Subscribe handlers act only on events
 * whose circle id matches and edit the items held by postAdapter in place, keeping the shown posts
 * in step with changes made elsewhere.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import java.util.List;

import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleActiviyBinding;
import la.xinghui.hailuo.entity.event.circle.AddNewCommentEvent;
import la.xinghui.hailuo.entity.event.circle.CircleCommentDelEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostDelEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.event.circle.HideCircleTipsEvent;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollColorUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleDetailActivity extends BaseDataBindingActivity<CircleActiviyBinding, CircleDetailViewModel> implements ObservableScrollCallbacks {
    /**
     * Kept so that a newly added post can be scrolled into view with an offset.
     */
    protected LinearLayoutManager layoutManager;
    /**
     * Only its header count is read here, to turn a post index into a list position.
     */
    protected RecyclerAdapterWithHF headerAdapter;

    /**
     * Every divider gets the same Y13 colour; position and parent are taken only to match the
     * colour provider's shape.
     */
    private int getDividerColor(int position, RecyclerView parent) {
        return getResources().getColor(R.color.Y13);
    }

    protected String circleId;
    protected PostEssenceItemAdapter essenceAdapter;
    protected PostListItemAdapter postAdapter;
    /**
     * When true, the next onResume clears the flag and reloads once.
     */
    protected boolean pendingReload = false;
    /**
     * Records the status bar mode currently applied, so the scroll callback switches it only when
     * the 0.9 threshold is crossed, not on every scroll event.
     */
    private boolean statusBarDark = false;

    // pinned posts stay on top, so new posts go right after them
    private int findFirstNonTopPosition(){
        // Example: items [top, top, normal] give 2; if every item is pinned or the list is empty,
        // the item count is returned, which places a new post at the end.
        for (int i = 0 ; i < postAdapter.getItemCount() ; i ++){
            CirclePostListView item = (CirclePostListView) postAdapter.getItem(i);
            if (!item.isTop){
                return i;
            }
        }
        return postAdapter.getItemCount();
    }

    /**
     * Returns the adapter index of the post with this id, or -1 when the id or the adapter is null
     * or no item matches; callers check for -1 before they remove or replace.
     */
    private int findPostPosition(String postId){
        if ( null == postId || null == postAdapter){
            return -1;
        }
        for (int i = 0 ; i < postAdapter.getItemCount() ; i ++){
            CirclePostListView item = (CirclePostListView) postAdapter.getItem(i);
            if (postId.equals(item.postId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Does the same search as findPostPosition but returns the item itself, so handlers can change
     * its fields in place; it returns null in the same missing cases.
     */
    private CirclePostListView findPostById(final String postId){
        if ( null == postId || null == postAdapter){
            return null;
        }
        for (CirclePostListView item : (List<CirclePostListView>) postAdapter.getDatas()) {
            if (postId.equals(item.postId)) {
                return item;
            }
        }
        return null;
    }

    private void initHeaderAdapter() {
        headerAdapter = new RecyclerAdapterWithHF();
    }

    private void onReloadClick(View view) {
        getViewModel().startLoading();
    }


    private void loadMore() {
        getViewModel().loadMorePosts();
    }

    /**
     * Without a circle id from the query parameters, nothing is requested.
     */
    private void loadData() {
        if (circleId != null)
            getViewModel().startLoading();
    }

    @Override
    public void afterInit() {
        EventBus.getDefault().register(this);
        // The view model's api model must already exist at this point; initViewModel creates it.
        circleId = queryParams.get("circleId");
        getViewModel().apiModel.cirlceId = circleId;
        loadData();
    }

    @Override
    public void onHeaderDetached() {

    }

    @Override
    protected void initStatusBar() {

    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // the header fades from transparent to the solid header colour over the first 120dp of scrolling
        float headerAlpha = Math.min(1, (float) scrollY / PixelUtils.dp2px(120));
        int bgColor = getResources().getColor(R.color.app_header_bg_color);
        // Example: at 60dp of scroll the alpha is 0.5, so the title stays hidden and the header
        // takes the header colour at half alpha. Below 24dp (alpha 0.2) it falls back to the
        // gradient drawable with zero alpha, and from 108dp (alpha 0.9) the title shows.
        if (headerAlpha < 0.9) {
            getBinding().headerLayout.hideTitle();
            if (headerAlpha < 0.2f) {
                getBinding().headerLayout.setHeaderAlpha(0);
                getBinding().headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_bar_gradient_bg));
            } else {
                getBinding().headerLayout.setBackgroundColor(ScrollColorUtils.getColorWithAlpha(headerAlpha, bgColor));
                getBinding().headerLayout.setHeaderAlpha(headerAlpha);
            }
            // Back to light content: the flag makes this run once per crossing, switching the
            // status bar, the view model's action icons and the back button to their white form
            // together.
            if (statusBarDark) {
                statusBarDark = false;
                StatusBarUtils.setDarkMode(this, statusBarDark);
                getViewModel().refreshActions(statusBarDark);
                getBinding().headerLayout.setLeftButtonImage(R.drawable.btn_nav_back_white);
            }
        } else {
            getBinding().headerLayout.showTitle();
            getBinding().headerLayout.setBackgroundColor(ScrollColorUtils.getColorWithAlpha(headerAlpha, bgColor));
            // Past 0.9 the header is nearly opaque, so the dark status bar, dark action icons and
            // dark back button are applied, again once per crossing.
            if (!statusBarDark) {
                statusBarDark = true;
                StatusBarUtils.setDarkMode(this, statusBarDark);
                getViewModel().refreshActions(statusBarDark);
                getBinding().headerLayout.setLeftButtonImage(R.drawable.btn_nav_back);
            }
        }
    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }


    @Override
    public void initViews() {
        // The status bar is made transparent and the header immersive so that the list header
        // shows behind them until scrolling fades the header in.
        StatusBarUtils.setTransparent(this);
        getBinding().headerLayout.setImmersive(true);

        getBinding().recyclerView.setScrollViewCallbacks(this);
        // The list header binding is inflated without a parent and stored on the view model.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.circle_detail_list_header, null, false);
        HeaderLayout headerLayout = getBinding().headerLayout;
        headerLayout.hideTitle();
        // The starting state matches the top of the list: white back button, hidden title, zero
        // alpha and a light status bar, since statusBarDark starts false.
        headerLayout.setLeftButtonImage(R.drawable.btn_nav_back_white);
        getBinding().headerLayout.setHeaderAlpha(0);
        StatusBarUtils.setDarkMode(this, statusBarDark);
        refreshLayout = getBinding().ptrFrameLayout;
        initHeaderAdapter();

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadCircleDetail();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        layoutManager = new LinearLayoutManager(this);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                // There is no divider above the first item; every later item gets an 8dp gap.
                if (position == 0){
                    return 0;
                }
                return PixelUtils.dp2px(8);
            }
        }).colorProvider((position, parent) -> getDividerColor(position, parent)).build());
        getBinding().loadingLayout.setOnReloadListener(view -> onReloadClick(view));
        updateFloatPlayerBottomOffset(PixelUtils.dp2px(48));
    }

    @Override
    public void initViewModel() {
        // The api model is built with this activity and its disposables, and afterInit later
        // writes the circle id into it.
        getViewModel().apiModel = new CircleApiModel(this, disposables);
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_detail_activity;
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(HideCircleTipsEvent event) {
        // Only the badge for this circle is cleared; events for other circles are ignored.
        if (event.circleId.equals(this.circleId)) {
            getViewModel().clearBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs here, once, when the screen comes back to the foreground with the flag
        // set.
        if (pendingReload) {
            pendingReload = false;
            loadData();
        }
    }

    @Subscribe
    public void onEvent(CirclePostLikeNumUpdatedEvent event) {
        if (event.circleId.equals(circleId)) {
            CirclePostListView detailBasicView = findPostById(event.postId);
            // Only a positive count marks the post as liked; zero or negative counts and posts not
            // in the list are ignored.
            if (detailBasicView != null && event.likeNum > 0) {
                detailBasicView.setLike(true);
                detailBasicView.setLikeNum(event.likeNum);
            }
        }
    }

    @Subscribe
    public void onEvent(AddNewCommentEvent event) {
        if (event.cicleId.equals(circleId)) {
            CirclePostListView postDetailView = findPostById(event.postId);
            if (postDetailView != null) {
                postDetailView.setCommentNum(postDetailView.getCommentNum() + 1);
                // only the latest three comments are shown in the list
                if (postDetailView.comments.size() >= 3){
                    // Example: [c1, c2, c3] loses c3 and then becomes [new, c1, c2], while the
                    // comment count goes up by one.
                    postDetailView.removeComment(postDetailView.comments.size() - 1);
                }
                postDetailView.addComment(0,event.replyView);
            }
        }
    }

    @Subscribe
    public void onEvent(CirclePostDelEvent evt) {
        // Deletions are ignored until postAdapter exists and when they belong to another circle; a
        // post not found in the list is skipped.
        if (postAdapter == null || !evt.circleId.equals(circleId))
            return;
        int position = findPostPosition(evt.postId);
        if (position != -1) {
            postAdapter.removeItem(position);
        }
    }

    @Subscribe
    public void onEvent(CircleQuestionAnswerDelEvent evt) {
        // Deleting an answer removes the whole question post from this list, found by the post id
        // on its list view.
        if (postAdapter == null || !evt.postListView.circleId.equals(circleId))
            return;
        int position = findPostPosition(evt.postListView.postId);
        if (position != -1) {
            postAdapter.removeItem(position);
        }
    }

    @Subscribe
    public void onEvent(CircleCommentDelEvent evt) {
        if (evt.circleId.equals(circleId)) {
            CirclePostListView postDetailView = findPostById(evt.postId);
            if (postDetailView != null) {
                postDetailView.removeComment(evt.replyView);
                // The count is clamped at zero: 5 becomes 4, but 0 stays 0.
                postDetailView.setCommentNum(postDetailView.getCommentNum() - 1 >= 0 ?postDetailView.getCommentNum() - 1 : 0 );
            }
        }
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
        if (event.postView.circleId.equals(circleId) && postAdapter != null ) {
            // Computed before any removal below; the new post is inserted at this index, right
            // after the pinned posts.
            int nonTopPosition = findFirstNonTopPosition();
            if (event.isNewAdded) {
                if (postAdapter.getItemCount() == 0) {
                    postAdapter.addItem(event.postView);
                } else {
                    // Any existing copy of the post is removed first so that it does not appear
                    // twice.
                    int position = findPostPosition(event.postView.postId);
                    if (position != -1) {
                        postAdapter.removeItem(position);
                    }
                    postAdapter.addItem(nonTopPosition, event.postView);
                }
                // the wrapping adapter's headers come before the posts
                int position = nonTopPosition + headerAdapter.getHeaderCount();
                // Example: with two pinned posts and one header, the new post sits at list
                // position 3 and is scrolled to 80dp below the top.
                layoutManager.scrollToPositionWithOffset(position, PixelUtils.dp2px(80));
            } else {
                // Edits replace the item at its current index, so its place in the list is
                // unchanged; posts not shown are ignored.
                int position = findPostPosition(event.postView.postId);
                if (position != -1) {
                    postAdapter.replaceItem(position, event.postView);
                }
            }
        }
    }
}
