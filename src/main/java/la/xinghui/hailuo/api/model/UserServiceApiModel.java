/*
 * Sends user settings and privacy toggles through UserService, subscribing on the io scheduler and
 * delivering on the Android main thread; the caller's RequestInf keeps each Disposable. The
 * show-name and show-org toggles also replace the stored privacy view in AppPreferences with the
 * server's returned detail before the result reaches the caller. The search and learn-timeline
 * toggles store nothing locally.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.api.service.UserService.GetUserSettingsResponse;
import la.xinghui.hailuo.api.service.UserService.PrivacyResponse;
import la.xinghui.hailuo.service.AppPreferences;

import okhttp3.ResponseBody;

public class UserServiceApiModel extends BaseModel {

    /**
     * This initializer runs after super(context) and takes the service from the RestClient
     * singleton, so every instance shares the same source.
     */
    private UserService userService = RestClient.getInstance().getUserService();

    public UserServiceApiModel(Context context) {
        super(context);
    }

    /**
     * The only call here using getErrorAction; every toggle below uses getNoToastErrorAction.
     */
    public void getUserSettings(RequestInf<GetUserSettingsResponse> inf) {
        inf.addDispose(userService.getUserSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inf::loadSuccess, getErrorAction(context, inf)));
    }

    public void updateCanSearch(boolean canSearch, RequestInf<ResponseBody> inf) {
        inf.addDispose(userService.updateCanSearch(canSearch)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inf::loadSuccess, getNoToastErrorAction(context, inf)));
    }

    public void updateShowName(boolean showName, RequestInf<PrivacyResponse> inf) {
        // The whole privacy view is replaced by response.detail, not just the name flag, so the
        // local copy follows whatever the server returned.
        inf.addDispose(userService.updateShowName(showName)
                .doOnNext(response -> savePrivacyName(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inf::loadSuccess, getNoToastErrorAction(context, inf)));
    }

    public void updateShowOrg(boolean showOrg, RequestInf<PrivacyResponse> inf) {
        inf.addDispose(userService.updateShowOrg(showOrg)
                .doOnNext(response -> savePrivacyOrg(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inf::loadSuccess, getNoToastErrorAction(context, inf)));
    }

    public void updateShowLearnTimeline(boolean showLearnTimeline, RequestInf<ResponseBody> inf) {
        inf.addDispose(userService.updateShowLearnTimeline(showLearnTimeline)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inf::loadSuccess, getNoToastErrorAction(context, inf)));
    }

    /**
     * Same body as savePrivacyOrg: both overwrite the current user's privacy view. Since this runs
     * in doOnNext, an exception here becomes an Rx error and the caller gets no loadSuccess.
     */
    private void savePrivacyName(PrivacyResponse response) throws Exception {
        AppPreferences.forCurrentUser(context).setUserPrivacy(response.detail);
    }
    private void savePrivacyOrg(PrivacyResponse response) throws Exception {
        AppPreferences.forCurrentUser(context).setUserPrivacy(response.detail);
    }

}
