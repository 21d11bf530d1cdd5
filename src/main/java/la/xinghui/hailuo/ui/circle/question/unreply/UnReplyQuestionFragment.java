/*
 * Shows a circle's questions that have no reply yet as a pull-to-refresh, paged list driven by
 * UnReplyQuestionPresenter, which also receives item taps. It mirrors the replied list through
 * EventBus: a newly added post is removed from here, a question whose answer was deleted is put
 * back at the top, a read question is marked read, and CircleUnRepliedRefreshEvent reloads the
 * whole list. The circle id and role come from the arguments newInstance sets, and events are
 * received from onActivityCreated until onDestroyView.
 */
package la.xinghui.hailuo.ui.circle.question.unreply;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.yj.gs.R;

import java.util.ArrayList;

import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleNoRepliesFragmentBinding;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.event.circle.CircleUnRepliedRefreshEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnReplyQuestionFragment extends BaseDataBindingFragment<CircleNoRepliesFragmentBinding, UnReplyQuestionPresenter> {

    protected CircleEnums.Role role;
    protected String circleId;

    protected LoadingLayout loadingLayout;
    /**
     * Inner adapter used for lookups and edits; the recycler view shows it through
     * headerFooterAdapter.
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
                // Tap handling is left to the presenter, which gets the view, the item and its
                // position.
                getViewModel().onItemClick(v, item, pos);
            }
        };
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
    }

    private void initRecyclerView() {
        // Adds an 8dp blank gap between items; unlike the replied list, the last item also gets
        // one.
        RecyclerViewDivider.with(context)
                .asSpace()
                .size(PixelUtils.dp2px(8))
                .build()
                .addTo(getBinding().recyclerView);
        getBinding().setLayoutManager(new LinearLayoutManager(context));
        // headerFooterAdapter must already exist here; initAdapter, called from initViews, creates
        // it.
        getBinding().setAdapter(headerFooterAdapter);
    }


    /**
     * Removes the first item with this postId; a null adapter, a null data list or an unknown id
     * leaves the list unchanged.
     */
    protected void removePost(String postId) {
        if (adapter == null || adapter.getDatas() == null) {
            return;
        }

        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (postId.equals(adapter.getItem(i).postId)) {
                adapter.removeItem(i);
                // Emptying the list switches the loading layout to its empty view.
                if (adapter.getItemCount() == 0) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
                return;
            }
        }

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
    public static UnReplyQuestionFragment newInstance(String circleId, CircleEnums.Role role) {
        UnReplyQuestionFragment fragment = new UnReplyQuestionFragment();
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
        return R.layout.circle_fragment_question_no_replies;
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
        // A newly added post is taken out of this list; the replied list adds it on the same
        // event.
        if (event.isNewAdded) {
            removePost(event.postView.postId);
        }
    }

    @Subscribe
    public void onEvent(CircleUnRepliedRefreshEvent event) {
        // Reloads through the loading state, which also restarts paging from the first page.
        getViewModel().reloadQuestions();
    }

    // A question whose answer was deleted becomes unreplied again
    @Subscribe
    public void onEvent(CircleQuestionAnswerDelEvent event) {
        if (adapter != null && event.postListView != null) {
            adapter.addItem(0, event.postListView.question);
            // A count of 1 right after the insert means the list was empty, so the empty view
            // gives way to the content view.
            if (adapter.getItemCount() == 1) {
                loadingLayout.setStatus(LoadingLayout.Success);
            }
            getBinding().getLayoutManager().scrollToPosition(0);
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

    @Override
    public void afterInit() {
        super.afterInit();
        circleId = getArguments().getString("CIRCLE_ID");
        role = (CircleEnums.Role) getArguments().getSerializable("CIRCLE_ROLE");
    }

    @Override
    public void initViews() {
        loadingLayout = getBinding().loadingLayout;
        // Reload from the error or empty view goes through reloadQuestions, which shows the
        // loading state before fetching.
        loadingLayout.setEmptyText(getString(R.string.no_unreply_quesiton)).setEmptyImageVisible(false).setErrorTextSize(16).setEmptyTextSize(16)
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
        // Load-more asks the presenter for the next page.
        refreshLayout.setLoadMoreHandler(() -> UnReplyQuestionFragment.this.onLoadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    }

    @Override
    public void initViewModel() {
        // Hands the presenter to the layout binding as its view model.
        getBinding().setViewModel(getViewModel());
    }
}
