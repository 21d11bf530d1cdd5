/*
 * Pages through all questions of a circle for AllQuestionsActivity. loadFirstPage resets
 * apiModel.skipCount to 0, replaces the adapter data and posts the remaining free-question count
 * on EventBus. loadNextPage appends and uses the skipCount left by the previous response. reload
 * shows the loading view and then loads the first page. apiModel must be set by the activity
 * before any load.
 */
package la.xinghui.hailuo.ui.circle.question;

import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.AllQuestionsActivityBinding;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;

import org.greenrobot.eventbus.EventBus;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

/**
 * Wires loading state and paging for AllQuestionsActivity.
 */
public class AllQuestionsViewModel extends ActivityBindingHelper<AllQuestionsActivity, AllQuestionsActivityBinding> {

    protected CircleApiModel apiModel;
    /**
     * LoadingLayout state constant that the activity's loading layout observes.
     */
    public ObservableInt loadState = new ObservableInt();

    public void loadFirstPage(){
        apiModel.skipCount = 0;
        apiModel.listAllQuestions(new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse getQuestionsResponse) {
                // Posted on every successful first page, even an empty one;
                // CircleQuestionMgrActivity listens for it to store the count for its add-question
                // button.
                EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(getQuestionsResponse.remainFreeQuestionCount));
                getActivity().stopRefresh();
                // On an empty page only the state changes. The adapter keeps its old rows and
                // skipCount stays at 0.
                if(getQuestionsResponse.list.isEmpty()){
                    loadState.set(LoadingLayout.Empty);
                }else{
                    getActivity().questionAdapter.setDatas(getQuestionsResponse.list);
                    // The response's skip becomes the cursor. A first page returning skip 20
                    // leaves skipCount at 20 for the next loadNextPage.
                    apiModel.skipCount = getQuestionsResponse.skip;
                    getActivity().setLoadMoreEnabled(getQuestionsResponse.hasMore);
                    getActivity().setRefreshEnabled(true);
                    loadState.set(LoadingLayout.Success);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // The pull indicator is stopped on failure too, so it does not stay spinning over
                // the error view.
                getActivity().stopRefresh();
                loadState.set(LoadingLayout.Error);
            }
        });
    }

    public void loadNextPage(){
        // skipCount is not reset here, so the request continues from the cursor set by the last
        // successful load.
        apiModel.listAllQuestions(new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse getQuestionsResponse) {
                getActivity().questionAdapter.addDatas(getQuestionsResponse.list);
                apiModel.skipCount = getQuestionsResponse.skip;
                getActivity().setLoadMoreEnabled(getQuestionsResponse.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // skipCount is left unchanged on failure, so the retry asks for the same page.
                getActivity().getBinding().refreshLayout.loadMoreFail();

            }
        });
    }

    public void reload(){
        // Shows the loading view first; a pull-down calls loadFirstPage directly and keeps the
        // current content visible.
        loadState.set(LoadingLayout.Loading);
        loadFirstPage();
    }
}
