/*
 * Loads pages of a circle's replied questions through CircleApiModel and pushes the results into
 * RepliedQuestionFragment's adapter, its refresh controls and the observable state.
 * refreshQuestions restarts paging from zero, loadMoreQuestions continues from the offset the last
 * response returned, and reloadQuestions shows loading before refreshing. The fragment must set
 * apiModel before any of them runs.
 */
package la.xinghui.hailuo.ui.circle.question.replied;

import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleHasRepliesFragmentBinding;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.event.circle.HideCircleTipsEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.ui.base.FragmentBindingHelper;

import org.greenrobot.eventbus.EventBus;

public class RepliedQuestionPresenter extends FragmentBindingHelper<RepliedQuestionFragment, CircleHasRepliesFragmentBinding> {
    protected CircleApiModel apiModel;

    // Page status: 0 content, 1 empty, 2 error, 4 loading
    public ObservableInt state = new ObservableInt();

    public void refreshQuestions() {
        // Resets the offset so the first page is fetched; each success then overwrites skipCount
        // with the response's skip, e.g. 0 before refresh, 20 after it, 40 after one load more.
        apiModel.skipCount = 0;
        apiModel.listQuestions(true, new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse respList) {
                // Posted on every successful refresh, before the empty check, so the free question
                // count updates even when no questions come back.
                EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(respList.remainFreeQuestionCount));
                getFragment().stopRefresh();
                if (respList.list.isEmpty()) {
                    // An empty result only sets the empty state; adapter data, skipCount and the
                    // load-more switch keep their previous values.
                    state.set(1);
                } else {
                    if (getFragment().role == CircleEnums.Role.Common) {
                        // The first item's date is taken as the latest question time.
                        apiModel.updateLastQuestionTs(respList.list.get(0).date);
                        EventBus.getDefault().post(new HideCircleTipsEvent(getFragment().circleId));
                    }
                    getFragment().adapter.setDatas(respList.list);
                    apiModel.skipCount = respList.skip;
                    getFragment().setRefreshEnabled(true);
                    // hasMore false turns load-more off until a later refresh returns more.
                    getFragment().setLoadMoreEnabled(respList.hasMore);
                    state.set(0);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Keeps the request's subscription with the presenter's other disposables.
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getFragment().stopRefresh();
                state.set(2);
            }
        });
    }

    public void loadMoreQuestions() {
        apiModel.listQuestions(true, new RequestInf<GetQuestionsResponse>() {

            @Override
            public void loadSuccess(GetQuestionsResponse respList) {
                // Appends to the list instead of replacing it, and leaves state unchanged.
                getFragment().adapter.addDatas(respList.list);
                apiModel.skipCount = respList.skip;
                getFragment().setLoadMoreEnabled(respList.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // Only the load-more footer reports the failure; skipCount and state stay as they
                // were.
                getFragment().getBinding().refreshLayout.loadMoreFail();
            }
        });
    }

    public void reloadQuestions() {
        // State 4 stays until refreshQuestions sets 0, 1 or 2 on success or failure.
        state.set(4);
        refreshQuestions();
    }
}
