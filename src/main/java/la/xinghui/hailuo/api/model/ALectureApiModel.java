/*
 * Wraps the lecture REST endpoints as RxJava chains. Each public method builds an Observable from
 * the service and applies the RxUtils.io_main() transformer. It subscribes with the listener's
 * loadSuccess and BaseModel's error action, and hands the Disposable to the listener through
 * addDispose so the caller can cancel it. A few chains reshape the response first through the
 * static helpers. Question, member and search paging all read and overwrite the one inherited
 * skipCount, so they share a single offset per instance. getRtcSimpleUser keeps a small in-memory
 * user cache.
 */
package la.xinghui.hailuo.api.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.ALectureService;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.entity.response.InitPdfResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.alive.AnswerResponse;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetIntroResponse;
import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialListAppResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialResponse;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.entity.response.alive.GetPdfDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetRecentPPTResponse;
import la.xinghui.hailuo.entity.response.alive.GetRoomTokenResponse;
import la.xinghui.hailuo.entity.response.alive.GetTeachersResponse;
import la.xinghui.hailuo.entity.response.alive.GetUserInfoResponse;
import la.xinghui.hailuo.entity.response.alive.MaterialUrlResponse;
import la.xinghui.hailuo.entity.response.alive.question.GetLectureQADetailResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;
import la.xinghui.hailuo.entity.ui.alive.question.LectureQAListView;
import la.xinghui.repository.store.KeyValRepository;

import okhttp3.ResponseBody;

public class ALectureApiModel extends BaseModel {
    /**
     * Created once per instance from the RestClient singleton; every call except the user lookup
     * in getRtcSimpleUser goes through it.
     */
    private ALectureService aLectureService = RestClient.getInstance().create(ALectureService.class);
    private KeyValRepository keyValTblMgr;
    /**
     * Created lazily by getRtcSimpleUser and never cleared here. Keys are weak, so an entry can
     * vanish once its userId string is no longer strongly held elsewhere. Reads and writes lock on
     * the map itself because the write runs inside the Rx chain rather than in the calling method.
     */
    private WeakHashMap<String, RTCSimplyUserView> simpleUserMap;


    public ALectureApiModel(Context context) {
        super(context);
    }

    /**
     * Only this method retries on failure, passing 3 and 10000 to RetryWithDelay, so loadFailed is
     * reached only after that policy gives up. The service takes the arguments as (userId, type),
     * the reverse of this method's order.
     */
    public void getUserInfo(int type, String userId, RequestInf<GetUserInfoResponse> listener) {
        listener.addDispose(aLectureService.getUserInfo(userId, type).retryWhen((new RetryWithDelay(3, 10000))).compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * Builds a cache-then-network chain. concat subscribes to the network source only after the
     * cached source completes, and firstElement stops at the first item. So when the cached source
     * emits a user, no request is sent. If the server returns an empty list, the chain completes
     * with no item and neither loadSuccess nor loadFailed is called.
     */
    public void getRtcSimpleUser(String userId, RequestInf<RTCSimplyUserView> listener) {
        UserService.IdsForm idsForm = new UserService.IdsForm();
        // The form holds exactly one id and is only sent on a cache miss.
        idsForm.ids.add(userId);
        if (simpleUserMap == null) {
            simpleUserMap = new WeakHashMap<>();
        }
        RTCSimplyUserView cachedUser;
        synchronized (simpleUserMap) {
            // Read under the lock before the chain is built, so a user cached later by a parallel
            // call is not seen by this call.
            cachedUser = simpleUserMap.get(userId);
        }
        listener.addDispose(Observable.concat(RxUtils.just(cachedUser),
                RestClient.getInstance().getUserService().listUsersById(idsForm)
                        .flatMap(response -> Observable.fromIterable(response.list)).firstElement()
                        .toObservable().doOnNext(simpleUserView -> cacheSimpleUser(userId, simpleUserView)))
                .firstElement()
                .toObservable()
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * Called from doOnNext, hence the throws clause of the Consumer signature. The null check
     * makes it a no-op if the map was never created, though getRtcSimpleUser creates it before any
     * chain can call this.
     */
    private void cacheSimpleUser(String userId, RTCSimplyUserView simplyUserView) throws Exception {
        if (simpleUserMap != null) {
            synchronized (simpleUserMap) {
                simpleUserMap.put(userId, simplyUserView);
            }
        }
    }

    public void getRoomToken(String lectureId, RequestInf<GetRoomTokenResponse> listener) {
        listener.addDispose(aLectureService.getRoomToken(lectureId).compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }


    /**
     * Same endpoint as getMaterialList, but the list is reshaped by buildLivePptList before
     * delivery.
     */
    public void getLivePptList(String lectureId, RequestInf<GetMaterialListAppResponse> listener) {
        listener.addDispose(aLectureService.getMaterialList(lectureId)
                .map(ALectureApiModel::buildLivePptList)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * Mutates and returns the same response. Trace: server list [A, B(isInDemo, total 5), C] gives
     * A and B itemType 0 and initSelectedPos 1, and the loop stops. C keeps whatever itemType it
     * was deserialized with, and the header is then inserted, giving [header, A, B, C].
     * initSelectedPos indexes the list as it was before the header went in, so B now sits at
     * initSelectedPos + 1. If no item qualifies, initSelectedPos is left untouched.
     */
    static GetMaterialListAppResponse buildLivePptList(GetMaterialListAppResponse response) throws Exception {
        if (response.list == null) {
            response.list = new ArrayList<>();
        }
        if (response.list.isEmpty()) {
            // an empty list gets a single item of type 2
            MaterialAppView emptyView = new MaterialAppView();
            emptyView.itemType = 2;
            response.list.add(emptyView);
        } else {
            for (int i = 0; i < response.list.size(); i++) {
                MaterialAppView material = response.list.get(i);
                material.itemType = 0;
                // Requires both flags; a demo material with total 0 is passed over and the search
                // continues.
                if (material.isInDemo && material.total != 0) {
                    response.initSelectedPos = i;
                    break;
                }
            }
        }
        // an item of type 1 always goes first
        MaterialAppView firstView = new MaterialAppView();
        firstView.itemType = 1;
        // Inserted after the loop, so the indexes the loop recorded are positions in the server's
        // list.
        response.list.add(0, firstView);
        return response;
    }

    /**
     * Stores the server's next offset into the inherited skipCount for the next listQuestions
     * call.
     */
    private void updatePageSkip(PageResponse listResponse) throws Exception {
        skipCount = listResponse.skip;
    }


    public void getMaterialDetail(String materialId, RequestInf<GetMaterialDetailResponse> listener) {
        listener.addDispose(aLectureService.getMaterialDetail(materialId).compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * Delivers the raw list with no placeholder items, unlike getLivePptList.
     */
    public void getMaterialList(String lectureId, RequestInf<GetMaterialListAppResponse> listener) {
        listener.addDispose(aLectureService.getMaterialList(lectureId).compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void getPptMaterialUrl(String materialId, boolean isPdf, RequestInf<MaterialUrlResponse> listener) {
        listener.addDispose(aLectureService.materialUrl(materialId, isPdf).compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void removeMaterial(String materialId, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.removeMaterial(materialId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void startLecture(String lectureId, String materialId, String izStartId, RequestInf<GetMaterialDetailResponse> listener) {
        listener.addDispose(aLectureService.startLecture(lectureId, materialId, izStartId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * delay holds back only the success emission by delayMs. With RxJava's default delay, an error
     * from the request reaches loadFailed at once. A delayMs of 0 delivers without waiting.
     */
    public void endLecture(String lectureId, long delayMs, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.endLecture(lectureId).delay(delayMs, TimeUnit.MILLISECONDS).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * Same delay rule as endLecture: success waits delayMs, errors do not.
     */
    public void pauseLecture(String lectureId, String reason, long delayMs, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.pauseLecture(lectureId, reason).delay(delayMs, TimeUnit.MILLISECONDS).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void givePauseReason(String lectureId, String reason, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.givePauseReason(lectureId, reason).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void switchPpt(String lectureId, String pptId, String currentIndex, RequestInf<GetMaterialDetailResponse> listener) {
        listener.addDispose(aLectureService.switchPpt(lectureId, pptId, currentIndex).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void switchToDemo(String lectureId, String pptId, String currentIndex, RequestInf<GetMaterialDetailResponse> listener) {
        listener.addDispose(aLectureService.switchToDemo(lectureId, pptId, currentIndex).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void getPdfDetail(String pptId, RequestInf<GetPdfDetailResponse> listener) {
        listener.addDispose(aLectureService.getPdfDetail(pptId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void recordPptStamp(String pptId, String stampId, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.recordPptStamp(pptId, stampId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));

    }

    public void getPrePptStamps(String pptId, RequestInf<GetRecentPPTResponse> listener) {
        listener.addDispose(aLectureService.getPrePptStamps(pptId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void getCurrentPptStamps(String pptId, RequestInf<GetRecentPPTResponse> listener) {
        listener.addDispose(aLectureService.getCurrentPPTStamps(pptId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void getPptsMaterial(String pptId, RequestInf<GetMaterialResponse> listener) {
        listener.addDispose(aLectureService.getPptsMaterial(pptId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void genPptManagementCode(String lectureId, RequestInf<InitPdfResponse> listener) {
        listener.addDispose(aLectureService.genPptManagementCode(lectureId).compose(RxUtils.io_main())
                .subscribe(
                        listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void getPlaybackConfigDetail(String lectureId, RequestInf<GetLecturePlaybackResponse> listener) {
        listener.addDispose(aLectureService.getPlaybackConfigDetail(lectureId).compose(RxUtils.io_main())
                        .subscribe(
                                listener::loadSuccess,
                                getErrorAction(context, listener)));
    }

    /**
     * The map is sent to the service as given; its keys are whatever the endpoint expects.
     */
    public void setPlaybackConfig(final Map<String, String> configParams, RequestInf<GetLecturePlaybackResponse> listener) {
        listener.addDispose(aLectureService.setPlaybackConfig(configParams).compose(RxUtils.io_main())
        .subscribe(
                listener::loadSuccess,
                getErrorAction(context, listener)));
    }

    /**
     * Runs buildPlaybackPpts on each response before io_main is applied.
     */
    public void getPlaybackResponse(String userId, RequestInf<GetPlaybackResponse> listener) {
        listener.addDispose(aLectureService.getPlaybackResponse(userId)
                .map(ALectureApiModel::buildPlaybackPpts)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * Mutates the response in place through buildPpts and returns the same object so it can serve
     * as a map function.
     */
    static GetPlaybackResponse buildPlaybackPpts(GetPlaybackResponse response) throws Exception {
        response.buildPpts();
        return response;
    }


    public void knowRtcLine(String lectureId, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.knowRtcLine(lectureId).compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    /**
     * Sends the current skipCount, which is 0 on a fresh instance, then replaces it with the
     * response's skip for the next page. To restart from the first page, the caller must reset
     * skipCount. Because listMembers and searchMembers write the same field, interleaving them on
     * one instance mixes their offsets.
     */
    public void listQuestions(String lectureId, RequestInf<PageResponse<LectureQAListView>> listener) {
        listener.addDispose(aLectureService.listQuestions(lectureId, skipCount)
                .doOnNext(this::updatePageSkip)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void questionDetail(String questionId, RequestInf<GetLectureQADetailResponse> listener) {
        listener.addDispose(aLectureService.questionDetail(questionId)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void addQuestion(String lectureId, String question, RequestInf<GetLectureQADetailResponse> listener) {
        listener.addDispose(aLectureService.addQuestion(lectureId, question)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void likeLecture(String questionId, int typeValue, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.likeLecture(questionId, typeValue)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void deleteAnswer(String answerId, String questionId, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.deleteAnswer(answerId, questionId)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void answerQuestion(String questionId, String content, RequestInf<AnswerResponse> listener) {
        listener.addDispose(aLectureService.answerQuestion(questionId, content)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void listTeachers(String lectureId, RequestInf<GetTeachersResponse> listener) {
        listener.addDispose(aLectureService.listTeachers(lectureId)
                        .compose(RxUtils.io_main())
                        .subscribe(listener::loadSuccess,
                                getErrorAction(context, listener)));
    }

    public void cancelTeacher(String lectureId, String userId, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.cancelTeacher(lectureId, userId)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void setToTeacher(String lectureId, String userId, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.setToTeacher(lectureId, userId)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void setSpeaker(final String lectureId, final String mySpeakerId, final String myUserId, String ops, RequestInf<ResponseBody> listener) {
        listener.addDispose(aLectureService.setSpeaker(lectureId, mySpeakerId, myUserId, ops)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    public void lectureDetail(String lectureId, RequestInf<GetDetailResponse> listener) {
        listener.addDispose(aLectureService.lectureDetail(lectureId)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }


    /**
     * Same field as updatePageSkip and updateSearchSkip.
     */
    private void updateMemberSkip(GetMemberResponse listResponse) throws Exception {
        skipCount = listResponse.skip;
    }

    /**
     * Builds a new list with hosts removed, so [host, m1, m2] becomes [m1, m2]. A null server list
     * becomes an empty list, so downstream never sees null.
     */
    static GetMemberResponse excludeHost(GetMemberResponse response) throws Exception {
        List<RTCMemberView> members = new ArrayList<>();
        if (response.list != null) {
            for (RTCMemberView member : response.list) {
                if (!member.isHost()) {
                    members.add(member);
                }
            }
        }
        response.list = members;
        return response;
    }

    /**
     * Same filtering as excludeHost, but also writes the search term into each kept member object,
     * changing the objects themselves.
     */
    static GetMemberResponse excludeHostWithTerm(String term, GetMemberResponse response) throws Exception {
        List<RTCMemberView> members = new ArrayList<>();
        if (response.list != null) {
            for (RTCMemberView member : response.list) {
                if (!member.isHost()) {
                    member.term = term;
                    members.add(member);
                }
            }
        }
        response.list = members;
        return response;
    }


    public void listMembers(String lectureId, String nameStartWith, boolean excludeHost, RequestInf<GetMemberResponse> listener) {
        // When excludeHost is false, the server's list is delivered unchanged, host included.
        Observable<GetMemberResponse> observable = excludeHost ?
                aLectureService.listMembers(lectureId, nameStartWith, skipCount)
                        .map(ALectureApiModel::excludeHost)
                : aLectureService.listMembers(lectureId, nameStartWith, skipCount);
        // updateMemberSkip runs after any filtering, but the map leaves skip unchanged. The offset
        // therefore follows the server's paging, not the filtered count: a page of 20 that
        // includes the host delivers 19 members while skip still advances by the server's value.
        listener.addDispose(observable
                .doOnNext(this::updateMemberSkip)
                .compose(RxUtils.io_main())
                .subscribe(listener::loadSuccess,
                        getErrorAction(context, listener)));
    }

    private void updateSearchSkip(GetMemberResponse listResponse) throws Exception {
        skipCount = listResponse.skip;
    }

    /**
     * Returns the chain unsubscribed: no io_main, no listener and no disposal, so nothing is
     * requested until the caller subscribes. skipCount is read when this method is called, not at
     * subscription, and is updated only when the caller's subscription receives a response.
     * Members get the search term only when excludeHost is true.
     */
    @SuppressLint("CheckResult")
    public Observable<GetMemberResponse> searchMembers(String lectureId, String keyword, boolean excludeHost) {
        Observable<GetMemberResponse> observable = excludeHost ?
                aLectureService.listMembers(lectureId, keyword, skipCount)
                        .map(response -> excludeHostWithTerm(keyword, response))
                : aLectureService.listMembers(lectureId, keyword, skipCount);
        return observable
                .doOnNext(this::updateSearchSkip);
    }


    public void lectureInfo(String lectureId, RequestInf<GetIntroResponse> listener) {
        listener.addDispose(aLectureService.lectureInfo(lectureId)
                        .compose(RxUtils.io_main())
                        .subscribe(listener::loadSuccess,
                                getErrorAction(context, listener)));
    }

}
