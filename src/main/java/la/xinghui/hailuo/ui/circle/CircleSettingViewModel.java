/*
 * Holds the state of the circle settings screen and handles its search, members, share and save
 * actions. CircleSettingActivity fills the public fields in afterInit, and it sets backupForm and
 * settingForm before each saveSetting call. saveSetting sends settingForm and, if the request
 * fails, rolls settingView back to backupForm.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;

import androidx.databinding.ObservableField;

import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleSettingActiviyBinding;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.circle.resp.NoticeSettingResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingForm;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.ActivityBindingHelper;
import la.xinghui.hailuo.ui.view.CustomShareBoard;

public class CircleSettingViewModel extends ActivityBindingHelper<CircleSettingActivity, CircleSettingActiviyBinding> {
    public CircleDetailView detailView;
    public CircleSettingView settingView;
    public CircleSettingForm settingForm;
    public CircleSettingForm backupForm;
    public ObservableField<String> title = new ObservableField<>("设置");
    public ShareConfigView shareConfig;

    protected CircleApiModel apiModel;

    /**
     * The search and members handlers do nothing while detailView is null; the members page is
     * opened through a URL that carries circleId.
     */
    public void onSearchClick(View v) {
        if (detailView != null) {
            CircleSearchActivity.start(getActivity(), detailView.circleId);
        }
    }

    public void onMembersClick(View view) {
        if(detailView != null){
            SysUtils.sendUrlIntent(getActivity(), String.format("myapp://app.example/circleMembers?circleId=%s",detailView.circleId));
        }
    }

    public void onShareClick(View v){
        if(shareConfig!=null){
            new CustomShareBoard(getActivity(),shareConfig).show();
        }
    }

    /**
     * Requires apiModel, settingView and backupForm to be set, as the activity does before each
     * call. A null settingForm skips the request entirely.
     */
    public void saveSetting() {
        if (settingForm != null) {
            apiModel.saveCircleSettingToServer(settingForm, new RequestInf<NoticeSettingResponse>() {
                @Override
                public void loadSuccess(NoticeSettingResponse data) {
                    // On success the master-switch state from settingView is handed to apiModel,
                    // so apiModel reports the saved value the next time afterInit asks for it.
                    apiModel.allowCircleNotify(settingView.isAllowCircleNotify());
                }

                @Override
                public void addDispose(Disposable disposable) {
                    // The request's Disposable is added to the helper's disposables so it is tied
                    // to the helper's lifetime.
                    getDisposables().add(disposable);
                }

                @Override
                public void loadFailed(Throwable e) {
                    // On failure settingView is restored from the snapshot taken before the
                    // change, so the switches return to their state before the toggle.
                    settingView.restoreFromBakForm(backupForm);
                }
            });
        }
    }
}
