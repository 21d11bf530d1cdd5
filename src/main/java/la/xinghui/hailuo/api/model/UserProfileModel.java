/*
 * Wraps UserProfileService profile reads and updates and delivers each result to the caller's
 * RequestInf, which also keeps the Disposable. A few calls also write to local stores before the
 * result arrives. A fetched user refreshes the user-info, contact and recent-conversation
 * repositories. The current user's summary goes to UserInfoRepository, and a new nickname updates
 * the privacy view in AppPreferences. These writes sit in doOnNext, so a failing write becomes an
 * error and loadSuccess is not called.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.converter.ContactConverter;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.api.service.UserProfileService.EduExpForm;
import la.xinghui.hailuo.api.service.UserProfileService.ProfileForm;
import la.xinghui.hailuo.api.service.UserProfileService.WorkExpForm;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.response.GetEduExpResponse;
import la.xinghui.hailuo.entity.response.GetMyAccountResponse;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.response.GetWorkExpResponse;
import la.xinghui.hailuo.entity.response.SaveEduExpResponse;
import la.xinghui.hailuo.entity.response.SaveWorkExpResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.UserMapper;
import la.xinghui.hailuo.util.AppUtils;
import la.xinghui.repository.store.ContactListRepository;
import la.xinghui.repository.store.RecentConversationRepository;
import la.xinghui.repository.store.UserInfoRepository;
import la.xinghui.repository.entity.ContactEntity;
import la.xinghui.repository.entity.UserInfo2;

import okhttp3.ResponseBody;

public class UserProfileModel extends BaseModel {
    /**
     * Taken from the RestClient singleton when the model is built, and shared by every call on
     * this instance.
     */
    public UserProfileService userProfileService;

    public UserProfileModel(Context context) {
        super(context);
        userProfileService = RestClient.getInstance().getUserProfileService();
    }

    public void getUserInfo(String uid, RequestInf<GetUserDetailResponse> requestInf) {
        // cacheFriendInfo runs in doOnNext, before the switch to the main thread, so the local
        // stores are written before loadSuccess; errors use the no-toast action.
        requestInf.addDispose(userProfileService.getUserInfo(uid)
                .doOnNext(this::cacheFriendInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf)));
    }

    /**
     * Only response.detail is cached; the rest of the response goes to the caller untouched.
     */
    private void cacheFriendInfo(GetUserDetailResponse response) throws Exception {
        updateCacheFriendInfo(response.detail);
    }

    public void getCurrentUserInfo(RequestInf<GetUserDetailResponse> requestInf) {
        // On every success, response.detail is converted with UserMapper.fromUserSummary and
        // saved, using a new UserInfoRepository for each response.
        requestInf.addDispose(userProfileService.getCurrentUserInfo()
                .doOnNext(response -> {
                    UserInfoRepository userInfoRepository = new UserInfoRepository();
                    userInfoRepository.save(UserMapper.fromUserSummary(response.detail));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    /**
     * Unlike updateNickname, this and the other plain updates leave every local store as it is and
     * only pass through RestClient.applySchedulers.
     */
    public void updateGender(ProfileForm profileForm, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.updateGender(profileForm))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void updateHometown(ProfileForm profileForm, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.updateHometown(profileForm))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void updateLocation(ProfileForm profileForm, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.updateLocation(profileForm))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void updateSummary(String summary, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.updateSummary(summary))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void updateName(String name, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.updateName(name))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    /**
     * name is captured in the doOnNext lambda, so the cache gets exactly the value that was sent,
     * not anything from the server reply.
     */
    public void updateNickname(final String name, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(userProfileService.updateNickname(name)
                .doOnNext(response -> updateCachedNickname(name, response))
                .compose(RxUtils.io_main())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    /**
     * response is not read; the requested name is what gets cached. If no privacy view is stored
     * yet, nothing is written, so this never creates one.
     */
    private void updateCachedNickname(String name, UpdateUserInfoResponse response) throws Exception {
        UserPrivacyView privacyView = AppPreferences.forCurrentUser(context).getUserPrivacy();
        if (privacyView != null) {
            privacyView.nickname = name;
            AppPreferences.forCurrentUser(context).setUserPrivacy(privacyView);
        }
    }

    /**
     * The one update here that hands back a raw ResponseBody instead of UpdateUserInfoResponse.
     */
    public void updateTag(ProfileForm profileForm, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.updateTag(profileForm))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void getEduExpList(RequestInf<GetEduExpResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.getEduExpList())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void getWokrExpList(RequestInf<GetWorkExpResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.getWorkExpList())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void saveEduExp(EduExpForm eduExpForm, RequestInf<SaveEduExpResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.saveEduExp(eduExpForm))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void saveWorkExp(WorkExpForm workExpForm, RequestInf<SaveWorkExpResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.saveWorkExp(workExpForm))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void getMyAccount(RequestInf<GetMyAccountResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.getMyAccount())
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void delEduExp(String id, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.deleteEduExp(id))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    public void delWorkExp(String id, RequestInf<UpdateUserInfoResponse> requestInf) {
        requestInf.addDispose(RestClient.getInstance().applySchedulers(
                userProfileService.deleteWorkExp(id))
                .subscribe(requestInf::loadSuccess, getErrorAction(context, requestInf)));
    }

    /**
     * Order matters. The user-info row is updated for everyone, the current user then returns
     * early, and only other users reach the contact and conversation steps. Example: for the
     * current user only UserInfoRepository.update runs; for a non-contact without an avatar,
     * nothing else changes.
     */
    private void updateCacheFriendInfo(final UserProfile userProfile) {
        ContactConverter converter = new ContactConverter();
        UserInfo2 userInfo2 = converter.toUserInfo(userProfile);
        UserInfoRepository userInfoRepository = new UserInfoRepository();
        userInfoRepository.update(userInfo2);

        // the current user is not stored as a contact
        if (AppUtils.isCurrentUser(context, userProfile.userId)) {
            return;
        }

        // A friend's contact row is kept current, whether or not an avatar is present; no row is
        // added for anyone else.
        ContactEntity contactEntity = converter.toContactEntity(userProfile);
        ContactListRepository contactListRepository = new ContactListRepository();
        if (contactListRepository.selectByPrimaryKey(userProfile.userId) != null) {
            contactListRepository.save(contactEntity);
        }

        // The conversation's name, avatar URL and vip change together, and only when an avatar is
        // present. This holds for any other user, contact or not, so a null avatar leaves the
        // stored name as it was.
        if (userProfile.avatar != null) {
            RecentConversationRepository repository = new RecentConversationRepository();
            repository.updateByUserId(userProfile.userId, userProfile.name, userProfile.avatar.fileUrl, userProfile.vip);
        }
    }

}
