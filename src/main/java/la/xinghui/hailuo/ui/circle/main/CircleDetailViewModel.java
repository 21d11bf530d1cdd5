/*
 * Drives the circle detail screen: loadCircleDetail fetches the circle through apiModel, stores
 * the response in the observable detail, then rebuilds the header bindings, toolbar actions and
 * list adapter on the activity according to the viewer's role. Visitors get the essence list and a
 * single share action. Every other role gets the post list, paged through loadMorePosts, plus
 * red-pack invite and settings actions. apiModel.skipCount is the paging cursor for the post list:
 * it is reset to 0 before a full load and then set from the response's skip. apiModel and
 * headerBinding are used without null checks, so they must be assigned before startLoading or
 * loadCircleDetail runs.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.yj.gs.R;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleActiviyBinding;
import la.xinghui.hailuo.databinding.circle.CircleHeaderBinding;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMorePostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.circle.CircleAddNewPostActivity;
import la.xinghui.hailuo.ui.circle.CircleSettingActivity;
import la.xinghui.hailuo.ui.circle.question.CircleQuestionMgrActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.actions.ActionList;
import la.xinghui.hailuo.ui.view.actions.IntActionItem;
import la.xinghui.hailuo.ui.view.dialog.CircleInviteFriendDialog;

import io.reactivex.disposables.Disposable;

public class CircleDetailViewModel extends ActivityBindingHelper<CircleDetailActivity, CircleActiviyBinding> {

    /**
     * Title text for the layout, set from detailResponse.detail.name after each successful load.
     */
    public ObservableField<String> circleName = new ObservableField<>();
    /**
     * Starts as an empty response so bindings have an object before the first load; it is replaced
     * with the server response on every successful loadCircleDetail.
     */
    public ObservableField<GetCircleDetailResponse> detail = new ObservableField<>(new GetCircleDetailResponse() );
    /**
     * Holds LoadingLayout state constants (Loading, Success, Error) that the layout observes.
     */
    public ObservableInt loadState = new ObservableInt();

    /**
     * Assigned from outside this class; both loads and openSettings read it.
     */
    public CircleApiModel apiModel;
    public CircleHeaderBinding headerBinding;
    /**
     * Stays true until the first successful non-visitor load and gates the one-time red-pack
     * invite check.
     */
    private boolean firstLoad = true;

    private void bindNewQuestion(GetCircleDetailResponse detailResponse){
        headerBinding.setNewQuestionView(detailResponse.newQuestionView);
        // Tapping the new-question banner opens question management on the tab chosen by role in
        // openQuestionMgr.
        headerBinding.newQuestionLayout.setOnClickListener(v->openQuestionMgr(detailResponse,v));
    }

    private void showInviteDialog(GetCircleDetailResponse detailResponse){
        CircleSettingView settings = detailResponse.settings;
        // The dialog is bounded by settings.minCash and settings.maxCash, and its callback opens
        // the red-pack share board, so the invite action leads from this dialog to the red-pack
        // share.
        CircleInviteFriendDialog circleInviteFriendDialog = new CircleInviteFriendDialog(getActivity(), settings.minCash,settings.maxCash,v->showRedpackShareBoard(detailResponse,v));
        circleInviteFriendDialog.show();
    }


    private void showNormalShareBoard(GetCircleDetailResponse detailResponse,View view){
        CustomShareBoard sharedBoard = new CustomShareBoard(getActivity(),detailResponse.normalShare);
        sharedBoard.show();
    }

    private void onInviteClick(GetCircleDetailResponse detailResponse,View view){
        showInviteDialog(detailResponse);
    }

    private void openSettings(GetCircleDetailResponse detailResponse,View view ){
        // Prefers the settings cached in apiModel and falls back to the ones in the last detail
        // response when apiModel returns null.
        CircleSettingView settingView = apiModel.getCircleSettings();
        if(settingView==null){
            settingView = detailResponse.settings;
        }
        CircleSettingActivity.start(getActivity(),
                detailResponse.detail, settingView, detailResponse.normalShare);
    }

    private void openQuestionMgr(GetCircleDetailResponse detailResponse, View view){
        // Principal and Guest open on tab 0, which is the unreplied list, and Common opens on tab
        // 1, the replied list; any other role, Visitor included, opens nothing.
        if(detailResponse.role== CircleEnums.Role.Principal|| detailResponse.role==CircleEnums.Role.Guest){
            CircleQuestionMgrActivity.startWithTab(getActivity(), detailResponse.detail.circleId,0,detailResponse.role);
        }else if(detailResponse.role==CircleEnums.Role.Common){
            CircleQuestionMgrActivity.startWithTab(getActivity(), detailResponse.detail.circleId,1,detailResponse.role);
        }
    }

    private void showRedpackShareBoard(GetCircleDetailResponse detailResponse,View view){
        CustomShareBoard sharedBoard = new CustomShareBoard(getActivity(),detailResponse.redpackShare);
        sharedBoard.show();
    }

    /**
     * isFake picks the dark icon variants instead of the white ones; loadCircleDetail always
     * passes false. Does nothing while detail is null.
     */
    protected void refreshActions(boolean isFake){
        GetCircleDetailResponse detailResponse = detail.get();
        if(detailResponse==null){
            return;
        }
        // Existing actions are cleared first, so repeated calls replace the buttons rather than
        // stacking them.
        getBinding().headerLayout.clearActions();
        if(detailResponse.role==CircleEnums.Role.Visitor){
            // A visitor gets only the normal share button. Members get the red-pack invite and the
            // settings button instead.
            getBinding().headerLayout.addAction(new IntActionItem(isFake? R.drawable.btn_nav_share:R.drawable.btn_nav_share_white,(v->showNormalShareBoard(detailResponse, v))));
        }else{
            ActionList actions = new ActionList();
            actions.add(new IntActionItem(R.drawable.btn_nav_redpack,(v)->onInviteClick(detailResponse, v)));
            actions.add(new IntActionItem(isFake?R.drawable.btn_nav_more:R.drawable.btn_nav_more_white,(v)->openSettings(detailResponse, v)));
            getBinding().headerLayout.addActions( actions);
        }
    }

    /**
     * Puts the screen into its loading state before requesting. loadCircleDetail alone refreshes
     * without changing loadState until the response arrives.
     */
    public void startLoading(){
        loadState.set(LoadingLayout.Loading);
        loadCircleDetail();
    }

    protected void clearBadge(){
        // Resets the header badge count to 0.
        headerBinding.getBadge().setNum(0);
    }

    public void onBuyClick(View view){
        // pendingReload is set before the null check, so it is raised even when no URL is opened.
        getActivity().pendingReload = true;
        if(detail.get()!=null){
            SysUtils.sendUrlIntent(getActivity(),detail.get().product.buyUrl);
        }
    }

    public void loadCircleDetail(){
        // Resets the cursor so the request returns the first page; the last question timestamp
        // from apiModel is sent along with it.
        apiModel.skipCount = 0;
        long ts= apiModel.getLastQuestionTs();
        apiModel.getCircleDetail(ts,new RequestInf<GetCircleDetailResponse>() {
            @Override
            public void loadSuccess(GetCircleDetailResponse detailResponse) {
                // detail must be set before refreshActions, because refreshActions reads
                // detail.get() rather than the argument.
                detail.set(detailResponse);
                refreshActions( false);
                bindNewQuestion(detailResponse);
                getActivity().stopRefresh();
                circleName.set(detailResponse.detail.name);
                headerBinding.setDetail(detailResponse.detail);
                headerBinding.setSettings(detailResponse.settings);
                headerBinding.setRole(detailResponse.role);
                // Visitors see essence posts, and the header flag hides the essence section when
                // that list is empty. Other roles get a fresh PostListItemAdapter, which
                // loadMorePosts appends to.
                if(detailResponse.role==CircleEnums.Role.Visitor){
                    headerBinding.setHasEssence(!detailResponse.essenceList.isEmpty());
                    getActivity().essenceAdapter = new PostEssenceItemAdapter(detailResponse.essenceList);
                    getActivity().headerAdapter.setAdapter(getActivity().essenceAdapter);
                }else{
                    getActivity().postAdapter =  new PostListItemAdapter(apiModel, detailResponse.postList);
                    getActivity().headerAdapter.setAdapter(getActivity().postAdapter);
                }
                // The header view is added after the inner adapter is swapped in, and only then is
                // the wrapper handed to the activity.
                getActivity().headerAdapter.addHeader(headerBinding.getRoot());
                getActivity().setAdapter(getActivity().headerAdapter);
                // Load-more is first switched on for everyone. For non-visitors it is then
                // replaced by hasMore, while visitors go through finishRefresh with the
                // join-to-view-more tip.
                getActivity().setLoadMoreEnabled(true);
                apiModel.skipCount = detailResponse.skip;
                if(detailResponse.role!=CircleEnums.Role.Visitor){
                    getActivity().setLoadMoreEnabled(detailResponse.hasMore);
                    loadState.set(LoadingLayout.Success);
                    // Runs only on this view model's first member load. If a red pack is set and
                    // the show flag is true, the invite dialog opens once and the flag is cleared.
                    // If no red pack is set, the flag is re-armed to true for a later load.
                    if(firstLoad){
                        if(apiModel.isSetRedPack()){
                            if(apiModel.isShowRedPack()){
                                showInviteDialog(detailResponse);
                                apiModel.setShowRedPack(false);
                            }
                        }else{
                            apiModel.setShowRedPack(true);
                        }
                    }
                    // Cleared only in the non-visitor branch, so a visitor who later loads as a
                    // member still gets the red-pack check once.
                    firstLoad = false;
                }else{
                    getActivity().finishRefresh(detailResponse.hasMore,getActivity().getString(R.string.join_cirecle_view_more_tips));
                    loadState.set(LoadingLayout.Success);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                loadState.set(LoadingLayout.Error);
                // Failures switch the layout to its error view and report the throwable to Bugly
                // crash reporting.
                CrashReport.postCatchedException(throwable);
            }
        });
    }

    public void loadMorePosts(){
        // Appends the next page to postAdapter. In the visitor view postAdapter is never built
        // here, so a response arriving then is dropped.
        apiModel.listMorePost(new RequestInf<GetMorePostResponse>() {
            @Override
            public void loadSuccess(GetMorePostResponse getMorePostResponse) {
                if(getActivity().postAdapter!=null){
                    getActivity().postAdapter.addDatas(getMorePostResponse.list);
                    getActivity().setLoadMoreEnabled(getMorePostResponse.hasMore);
                }

            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // Marks the load-more footer as failed so the user can retry.
                getActivity().getBinding().ptrFrameLayout.loadMoreFail();
            }
        });
    }

    public void onQuestionMgrClick(View view){
        // startWithRole passes no tab index, so the manager opens on its default tab 0.
        if(detail.get().detail!=null&&detail.get().role!=null){
            CircleQuestionMgrActivity.startWithRole(getActivity(), detail.get().detail.circleId, detail.get().role);
        }
    }

    public void onAddPostClick(View view){
        // Uses the activity's own circleId rather than the id in detail.
        CircleAddNewPostActivity.start(getActivity(),getActivity().circleId);
    }
}
