package la.xinghui.hailuo.ui.circle.question.unreply;

import android.view.View;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleNoRepliesFragmentBinding;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.base.FragmentBindingHelper;
import la.xinghui.hailuo.ui.circle.CircleAnswerQuestionActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 未回复问题列表的分页加载（只查未回答的问题）。apiModel 由 fragment 在加载前设置。
 * 页面状态直接设在 fragment 的 loadingLayout 上：0 内容，1 空，2 出错，4 加载中。
 */
public class UnReplyQuestionPresenter extends FragmentBindingHelper<UnReplyQuestionFragment, CircleNoRepliesFragmentBinding> {
    protected CircleApiModel apiModel;

    public void refreshQuestions() {
        apiModel.skipCount = 0;
        apiModel.listQuestions(false, new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse respList) {
                EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(respList.remainFreeQuestionCount));
                getFragment().stopRefresh();
                getFragment().adapter.setDatas(respList.list);
                if (respList.list.isEmpty()) {
                    getFragment().loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    apiModel.skipCount = respList.skip;
                    getFragment().setLoadMoreEnabled(true);
                    getFragment().getBinding().refreshLayout.loadMoreComplete(respList.hasMore);
                    getFragment().loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getFragment().stopRefresh();
                getFragment().loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    public void loadMoreQuestions() {
        apiModel.listQuestions(false, new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse respList) {
                getFragment().adapter.addDatas(respList.list);
                apiModel.skipCount = respList.skip;
                getFragment().getBinding().refreshLayout.loadMoreComplete(respList.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getFragment().getBinding().refreshLayout.loadMoreFail();
            }
        });
    }

    public void reloadQuestions() {
        getFragment().loadingLayout.setStatus(LoadingLayout.Loading);
        refreshQuestions();
    }

    /**
     * 圈主和嘉宾点开问题去回答；其他人打开问题详情。
     */
    public void onItemClick(View v, CircleQuestionView item, int pos) {
        CircleEnums.Role role = getFragment().role;
        if (role == CircleEnums.Role.Principal || role == CircleEnums.Role.Guest) {
            CircleAnswerQuestionActivity.start(v.getContext(), getFragment().circleId, item.postId, item.question);
        } else {
            SysUtils.sendUrlIntent(v.getContext(), String.format("bookr://club.bookr/circle_post_detail?postId=%s&fromMain=true", item.postId));
        }
    }
}
