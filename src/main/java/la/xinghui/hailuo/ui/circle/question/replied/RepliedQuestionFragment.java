/*
 * Shows a circle's questions that already have replies as a pull-to-refresh, paged list, and keeps
 * that list in step with EventBus events raised elsewhere. RepliedQuestionPresenter fetches pages
 * and fills the adapter, while this fragment builds the adapter and recycler view, wires reload,
 * refresh and load-more to the presenter, and edits items in place when a post is read, newly
 * added or has its answer deleted. The circle id and role come from the arguments newInstance
 * sets, and no first load starts without a circle id. Events are received from onActivityCreated
 * until onDestroyView.
 */
package la.xinghui.hailuo.ui.circle.question.replied;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.yj.gs.R;

import java.util.ArrayList;

import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleHasRepliesFragmentBinding;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RepliedQuestionFragment extends BaseDataBindingFragment<CircleHasRepliesFragmentBinding, RepliedQuestionPresenter> {

    /**
     * Read by the presenter: after a non-empty refresh, only the Common role updates the last
     * question time and posts HideCircleTipsEvent.
     */
    protected CircleEnums.Role role;
    protected String circleId;

    private LoadingLayout loadingLayout;


    /**
     * Inner list adapter that item lookups, removals and inserts go through; the recycler view is
     * given the headerFooterAdapter wrapper around it instead.
     */
    protected SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding> adapter;
    protected RecyclerAdapterWithHF headerFooterAdapter;

    private void initAdapter() {
        adapter = new SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding>(R.layout.circle_question_list_item, new ArrayList<>()) {
            @Override
            public void convert(CircleQuestionView item, int position, CircleQuestionItemBinding dataBinding, BaseBindViewHolder<CircleQuestionItemBinding> holder) {
                dataBinding.setQuestion(item);
                // Forwards taps on the question text to the row's root view, so tapping the text
                // runs the same click handling as tapping the row.
                dataBinding.questionContent.setOnClickListener(view -> dataBinding.getRoot().performClick());
            }

            @Override
            public void onItemClick(View v, CircleQuestionView item, int pos) {
                // Opens the post detail page through a URL intent that carries the tapped item's
                // postId.
                SysUtils.sendUrlIntent(RepliedQuestionFragment.this.context, String.format("exampleapp://app.example/circle_post_detail?postId=%s&fromMain=true", item.postId));
            }
        };

        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
    }

    private void initRecyclerView() {
        // Adds an 8dp blank gap between items, with no gap after the last one.
        RecyclerViewDivider.with(context)
                .asSpace()
                .size(PixelUtils.dp2px(8))
                .hideLastDivider()
                .build()
                .addTo(getBinding().recyclerView);
        getBinding().setLayoutManager(new LinearLayoutManager(context));
        // headerFooterAdapter must already exist here; initAdapter, called from initViews, creates
        // it.
        getBinding().setAdapter(headerFooterAdapter);
    }



    private void onReload(View view) {
        getViewModel().reloadQuestions();
    }

    private void onLoadMore() {
        getViewModel().loadMoreQuestions();
    }


    /**
     * The argument keys must match the ones afterInit reads back.
     */
    public static RepliedQuestionFragment newInstance(String circleId, CircleEnums.Role role) {
        RepliedQuestionFragment fragment = new RepliedQuestionFragment();
        Bundle args = new Bundle();
        args.putString("CIRCLE_ID", circleId);
        args.putSerializable("CIRCLE_ROLE", role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Paired with the unregister in onDestroyView, so the event handlers below run only while
        // this fragment is registered.
        EventBus.getDefault().register(this);
        initRecyclerView();

        // Without a circle id the presenter gets no api model and no first load is made.
        if (circleId != null) {
            // The presenter reads and writes apiModel.skipCount, so apiModel has to be set before
            // the first reload.
            getViewModel().apiModel = new CircleApiModel(context, circleId);
            getViewModel().reloadQuestions();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_has_replies;
    }

    @Subscribe
    public void onEvent(CircleQuestionAnswerDelEvent event) {
        if (adapter == null || adapter.getDatas() == null) {
            return;
        }

        // Removes only the first item whose postId matches the question whose answer was deleted.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (event.postListView.postId.equals(adapter.getItem(i).postId)) {
                adapter.removeItem(i);
                // Removing the last item switches the loading layout to its empty view, e.g. one
                // item left, removed, count 0, status Empty.
                if (adapter.getItemCount() == 0) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
                return;
            }
        }
    }

    @Subscribe
    public void onEvent(CircleQuestionView event) {
        if (adapter == null || adapter.getDatas()==null) {
            return;
        }

        // Marks the first item with the same postId as read by changing that item object in place.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (event.postId.equals(adapter.getItem(i).postId)) {
                adapter.getItem(i).setRead(true);
                return;
            }
        }
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
        // Only newly added posts that carry a post view are handled; other updates leave the list
        // as it is.
        if (adapter == null || !event.isNewAdded || event.postView == null) {
            return;
        }

        // Move an already listed post to the top, otherwise insert the new question there
        boolean found = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (event.postView.postId.equals(adapter.getItem(i).postId)) {
                // If the match is already at position 0 nothing moves, but found is still set so
                // no duplicate is inserted.
                if (i > 0) {
                    adapter.swapPostion(i, 0);
                    getBinding().getLayoutManager().scrollToPosition(0);
                }
                found = true;
                break;
            }
        }

        // The post isn't listed yet, so its question goes in at position 0 and the list scrolls up
        // to show it.
        if (!found) {
            adapter.addItem(0, event.postView.question);
            getBinding().getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // Keys match those written by newInstance; role is null if no role was stored.
        circleId = getArguments().getString("CIRCLE_ID");
        role = (CircleEnums.Role) getArguments().getSerializable("CIRCLE_ROLE");
    }

    @Override
    public void initViews() {
        loadingLayout = getBinding().loadingLayout;
        // Reload from the error or empty view goes through reloadQuestions, which shows the
        // loading state before fetching.
        loadingLayout.setEmptyText(getResources().getString(R.string.no_circle_repled_question)).setEmptyImageVisible(false).setErrorTextSize(16).setEmptyTextSize(16)
                .setOnReloadListener(view -> onReload(view));

        refreshLayout = getBinding().refreshLayout;
        initAdapter();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh calls refreshQuestions directly, so the page state is not
                // switched to loading first.
                getViewModel().refreshQuestions();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> onLoadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    }

    @Override
    public void initViewModel() {
        // Hands the presenter to the layout binding as its view model.
        getBinding().setViewModel(getViewModel());
    }
}
