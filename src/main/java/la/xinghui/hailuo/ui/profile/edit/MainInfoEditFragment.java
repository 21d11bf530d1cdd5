/*
 * Profile edit screen: it fetches the current user's detail through UserProfileModel and fills the
 * avatar, name, organisation, verification, summary, location, hometown and experience rows, with
 * click handlers chosen by user and card verification status. Location and hometown come from two
 * pickers sharing one lazily loaded address data set; a pick fills the shared profileForm and
 * sends it with a callback that posts a UserProfileUpdatedEvent. A chosen avatar is shown locally,
 * uploaded as a file, then saved through the REST profile service. EventBus profile, work and
 * education events, including ones this screen posts, trigger a full reload.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVFile;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;
import com.yunji.imageselector.ImageSelector;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.api.service.UserProfileService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.event.EduExpUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserAvatarUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.event.WorkExpUpdatedEvent;
import la.xinghui.hailuo.entity.model.Location;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.response.UpdateUserInfoResponse;
import la.xinghui.hailuo.service.AddressLoader;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.profile.AddEduExpActivity;
import la.xinghui.hailuo.ui.profile.AddWorkExpActivity;
import la.xinghui.hailuo.ui.profile.EditUserInfoActivity;
import la.xinghui.hailuo.ui.profile.ReVerifiedCardActivity;
import la.xinghui.hailuo.ui.profile.ViewEduExpsActivity;
import la.xinghui.hailuo.ui.profile.ViewWorkExpsActivity;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.HailuoUtils;
import la.xinghui.repository.store.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainInfoEditFragment extends BaseFragment {

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.basic_info_tv)
    TextView basicInfoTv;
    @BindView(R.id.user_avatar)
    SimpleDraweeView userAvatar;
    @BindView(R.id.user_avatar_label)
    TextView userAvatarLabel;
    @BindView(R.id.user_avatar_forward)
    TextView userAvatarForward;
    @BindView(R.id.user_name_view)
    SettingItemView userNameView;
    @BindView(R.id.user_nickname_view)
    SettingItemView userNicknameView;
    @BindView(R.id.org_view)
    SettingItemView orgView;
    @BindView(R.id.verify_label_tv)
    TextView verifyLabelTv;
    @BindView(R.id.verify_status_tv)
    TextView verifyStatusTv;
    @BindView(R.id.verify_info_area_forward)
    TextView verifyInfoAreaForward;
    @BindView(R.id.verify_info_area)
    RelativeLayout verifyInfoArea;
    @BindView(R.id.re_basic_info)
    RelativeLayout reBasicInfo;
    @BindView(R.id.user_exp_tv)
    TextView userExpTv;
    @BindView(R.id.user_summary_view)
    SettingItemView userSummaryView;
    @BindView(R.id.location_view)
    SettingItemView locationView;
    @BindView(R.id.hometown_view)
    SettingItemView hometownView;
    @BindView(R.id.privacy_view)
    SettingItemView privacyView;
    @BindView(R.id.work_exp_view)
    SettingItemView workExpView;
    @BindView(R.id.edu_exp_view)
    SettingItemView eduExpView;
    @BindView(R.id.re_user_exp)
    RelativeLayout reUserExp;
    /**
     * Created in initViews before the first load, so every request method below depends on that
     * having run.
     */
    private UserProfileModel profileModel;

    /**
     * Both pickers are built once in initViews; their option data is supplied again on every show.
     */
    private OptionsPickerView hometownPicker;
    private OptionsPickerView locationPicker;
    /**
     * Address data shared by both pickers, null until the first AddressLoader result arrives;
     * loading it from either row lets the other row open its picker without loading again.
     */
    private AddressLoader.AddressData cityData;
    /**
     * One form instance is reused for location, hometown and avatar updates; each update resets it
     * and fills only its own field before sending.
     */
    private UserProfileService.ProfileForm profileForm = new UserProfileService.ProfileForm();

    @OnClick(R.id.user_avatar)
    public void setUserAvatar(View view) {
        // The selected image comes back through onActivityResult.
        ImageSelector.getInstance().openSelector(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before the first load so events posted while the screen is up trigger
        // reloads; the matching unregister calls are in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * option1 indexes the province and option2 the city within that province's list; the third
     * column is ignored. For example, picks (2, 0) give provinces[2].name and
     * cityLists[2][0].name.
     */
    private void onLocationPicked(int option1, int option2, int options3) {
        if (cityData != null) {
            // Reset first because the same form may still hold hometown or avatar values from an
            // earlier update.
            profileForm.reset();
            profileForm.location = new Location();
            profileForm.location.province = cityData.provinces.get(option1).name;
            profileForm.location.city = cityData.cityLists.get(option1).get(option2).name;
            updateLocation();
            // The row shows the new value before the server replies; the success callback's event
            // then reloads the whole profile.
            locationView.setForwardTextColor(getResources().getColor(R.color.Y4));
            locationView.setForwardText(profileForm.location.getLoaction());
        }
    }


    /**
     * Sets the name and organisation rows and the verification area from the global user status
     * and card status, replacing any click listeners attached by an earlier reload.
     */
    private void bindVerifyStatus(final UserProfile profile) {
        if (profile == null) {
            return;
        }
        userNameView.setForwardText(profile.name);
        // The organisation is written only when it has a value; otherwise the row keeps its text,
        // which the placeholders below may fill.
        if (profile.org != null && !TextUtils.isEmpty(profile.org.value))
            orgView.setForwardText(profile.org.value);
        UserAccount.UserStatus status = HailuoUtils.getUserStatus(activity);
        UserAccount.CardStatus cardStatus = HailuoUtils.getCardStatus(activity);
        // A verified user gets the privacy row, and name or organisation taps open the update help
        // instead of a verify dialog.
        if (status == UserAccount.UserStatus.Verified) {
            userNameView.setOnClickListener(view -> onNameVerifiedClick(view));
            orgView.setOnClickListener(view -> onOrgVerifiedClick(view));
            privacyView.setVisibility(View.VISIBLE);
            privacyView.setOnClickListener(view -> onPrivacyClick(view));
            switch (cardStatus) {
                case Uploaded:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText("");
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.in_reverifying));
                    verifyInfoAreaForward.setOnClickListener(view -> onVerifyUploadedClick(view));
                    break;
                case Rejected:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(view -> onVerifyRejectedClick(view));
                    break;
                case Verified:
                case Empty:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(view -> onVerifyVerifiedClick(view));
                    break;
            }
        } else {
            privacyView.setVisibility(View.GONE);
            // For users who are not verified, the card status decides the status label, the
            // placeholders and which dialog or help page a tap opens.
            switch (cardStatus) {
                case Empty:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText(R.string.not_verified);
                    // The name was written just above, so this placeholder appears only when
                    // profile.name was empty.
                    if (TextUtils.isEmpty(userNameView.getForwardText())) {
                        userNameView.setForwardText(getResources().getString(R.string.not_verified));
                        userNameView.setForwardTextColor(getResources().getColor(R.color.Y2));
                    }
                    if (TextUtils.isEmpty(orgView.getForwardText())) {
                        orgView.setForwardText(getResources().getString(R.string.not_verified));
                        orgView.setForwardTextColor(getResources().getColor(R.color.Y2));
                    }
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.verify_action_now_txt));
                    // Here the listener goes on the whole verification area, while the Uploaded
                    // and Verified branches attach it to the forward text only.
                    verifyInfoArea.setOnClickListener(view -> onVerifyEmptyDialogClick(view));
                    userNameView.setOnClickListener(view -> onNameEmptyClick(view));
                    orgView.setOnClickListener(view -> onOrgEmptyClick(view));
                    break;
                case Uploaded:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText(R.string.in_verify_txt);
                    if (TextUtils.isEmpty(userNameView.getForwardText())) {
                        userNameView.setForwardText(getResources().getString(R.string.in_verify_txt));
                        userNameView.setForwardTextColor(getResources().getColor(R.color.Y2));
                    }
                    if (TextUtils.isEmpty(orgView.getForwardText())) {
                        orgView.setForwardText(getResources().getString(R.string.in_verify_txt));
                        orgView.setForwardTextColor(getResources().getColor(R.color.Y2));
                    }
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyInfoAreaForward.setOnClickListener(view -> onVerifyUploadedHelpClick(view));
                    userNameView.setOnClickListener(view -> onNameUploadedClick(view));
                    orgView.setOnClickListener(view -> onOrgUploadedClick(view));
                    break;
                case Rejected:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y7));
                    verifyStatusTv.setText(R.string.not_verified);
                    if (TextUtils.isEmpty(userNameView.getForwardText())) {
                        userNameView.setForwardText(getResources().getString(R.string.not_verified));
                        userNameView.setForwardTextColor(getResources().getColor(R.color.Y2));
                    }
                    if (TextUtils.isEmpty(orgView.getForwardText())) {
                        orgView.setForwardText(getResources().getString(R.string.not_verified));
                        orgView.setForwardTextColor(getResources().getColor(R.color.Y2));
                    }
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.verify_action_now_txt));
                    verifyInfoArea.setOnClickListener(view -> onVerifyRejectedDialogClick(view));
                    userNameView.setOnClickListener(view -> onNameRejectedClick(view));
                    orgView.setOnClickListener(view -> onOrgRejectedClick(view));
                    break;
                case Verified:
                    verifyStatusTv.setTextColor(activity.getResources().getColor(R.color.Y5));
                    verifyInfoAreaForward.setText(activity.getResources().getString(R.string.how_to_modify_verify_help_txt));
                    verifyStatusTv.setText(R.string.card_verified_desc);
                    verifyInfoAreaForward.setOnClickListener(view -> onVerifiedHelpClick(view));
                    break;

            }

        }


    }

    /**
     * Same index scheme as onLocationPicked, but the result is written to the hometown field and
     * sent as a hometown update.
     */
    private void onHometownPicked(int option1, int option2, int options3) {
        if (cityData != null) {
            // Reset first because the same form may still hold location or avatar values from an
            // earlier update.
            profileForm.reset();
            profileForm.hometown = new Location();
            profileForm.hometown.province = cityData.provinces.get(option1).name;
            profileForm.hometown.city = cityData.cityLists.get(option1).get(option2).name;
            updateHometown();
            hometownView.setForwardTextColor(getResources().getColor(R.color.Y4));
            hometownView.setForwardText(profileForm.hometown.getLoaction());
        }
    }

    /**
     * Caches the data for both pickers, then opens the hometown picker that requested it.
     */
    private void onHometownDataLoaded(AddressLoader.AddressData cityData) {
        this.cityData = cityData;
        showCityPicker(hometownPicker, cityData);
    }

    private void onLocationDataLoaded(AddressLoader.AddressData cityData) {
        this.cityData = cityData;
        showCityPicker(locationPicker, cityData);
    }

    private void showCityPicker(OptionsPickerView cityPicker, AddressLoader.AddressData cityData) {
        // The true flag links the city column to the chosen province, so option2 indexes
        // cityLists[option1].
        cityPicker.setPicker(cityData.provinces, cityData.cityLists, true);
        cityPicker.setCyclic(false);
        cityPicker.show();
    }

    /**
     * Opens the picker at once when address data is cached; otherwise starts AddressLoader, whose
     * callback caches the data and opens the hometown picker.
     */
    private void onHometownClick(View view) {
        if (cityData != null) {
            showCityPicker(hometownPicker, cityData);
        } else {
            new AddressLoader(activity, this::onHometownDataLoaded).execute(0);
        }
    }

    /**
     * Same as onHometownClick, but the loader's callback opens the location picker.
     */
    private void onLocationClick(View view) {
        if (cityData != null) {
            showCityPicker(locationPicker, cityData);
        } else {
            new AddressLoader(activity, this::onLocationDataLoaded).execute(0);
        }
    }

    /**
     * Sends the shared form, filled just before by onLocationPicked; the callback's success event
     * makes this screen reload.
     */
    private void updateLocation() {
        profileModel.updateLocation(profileForm, new LocationUpdateCallback(this));
    }

    /**
     * Sends the shared form, filled just before by onHometownPicked; the callback's success event
     * makes this screen reload.
     */
    private void updateHometown() {
        profileModel.updateHometown(profileForm, new HometownUpdateCallback(this));
    }

    private void onEduExpAddClick(View view) {
        AddEduExpActivity.launch(activity);
    }

    private void onWorkExpAddClick(View view) {
        AddWorkExpActivity.launch(activity);
    }

    private void onEduExpClick(View view) {
        ViewEduExpsActivity.start(activity);
    }

    private void onWorkExpClick(View view) {
        ViewWorkExpsActivity.start(activity);
    }

    private void onNameVerifiedClick(View view) {
        ReVerifiedCardActivity.openUpdateHelp(activity);
    }

    private void onOrgVerifiedClick(View view) {
        ReVerifiedCardActivity.openUpdateHelp(activity);
    }

    private void onNameRejectedClick(View view) {
        HailuoUtils.showCardVerifyDialog(activity);
    }

    private void onOrgRejectedClick(View view) {
        HailuoUtils.showCardVerifyDialog(activity);
    }

    private void onNameEmptyClick(View view) {
        HailuoUtils.showCardVerifyDialog(activity);
    }

    private void onOrgEmptyClick(View view) {
        HailuoUtils.showCardVerifyDialog(activity);
    }

    private void onNameUploadedClick(View view) {
        HailuoUtils.showCardWaitingDialog(activity);
    }

    private void onOrgUploadedClick(View view) {
        HailuoUtils.showCardWaitingDialog(activity);
    }

    private void onVerifyVerifiedClick(View view) {
        ReVerifiedCardActivity.openUpdateHelp(activity);
    }

    private void onVerifyRejectedClick(View view) {
        ReVerifiedCardActivity.openUpdateHelp(activity);
    }

    private void onVerifyRejectedDialogClick(View view) {
        new CardGoToVerfiyDialog(activity, 1).show();
    }

    private void onVerifyEmptyDialogClick(View view) {
        new CardGoToVerfiyDialog(activity, 1).show();
    }

    private void onVerifyUploadedHelpClick(View view) {
        SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.howToModifyUrl);
    }

    private void onVerifyUploadedClick(View view) {
        ReVerifiedCardActivity.openUpdateHelp(activity);
    }

    private void onVerifiedHelpClick(View view) {
        ReVerifiedCardActivity.openUpdateHelp(activity);
    }

    private void onPrivacyClick(View view) {
        PrivacySettingActivity.start(activity);
    }

    /**
     * Must run after onCreateView has bound the views, since it configures the experience rows;
     * the model is created here before loadUserProfile uses it.
     */
    private void initViews() {
        profileModel = new UserProfileModel(activity);
        hometownPicker = new OptionsPickerView(activity);
        hometownPicker.setCancelable(true);
        hometownPicker.setOnoptionsSelectListener(this::onHometownPicked);
        locationPicker = new OptionsPickerView(activity);
        locationPicker.setCancelable(true);
        locationPicker.setOnoptionsSelectListener(this::onLocationPicked);
        // Long experience summaries are cut in the middle, so both their start and end stay
        // visible.
        eduExpView.setForwardEllipsize(TextUtils.TruncateAt.MIDDLE);
        workExpView.setForwardEllipsize(TextUtils.TruncateAt.MIDDLE);
        loadUserProfile();
    }

    /**
     * Fills every row from a fetched profile and reattaches their click listeners; it runs on the
     * first load and again after each reload event.
     */
    private void applyProfile(UserProfile profile) {
        if (profile.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, userAvatar)
                    .addUserAvatarUrl(profile.avatar.fileUrl)
                    .display();
        }
        String nickname = "";
        // With no nickname, the row text is left unchanged and the editor opens with an empty
        // string.
        if (profile.privacyView != null && profile.privacyView.nickname != null) {
            nickname = profile.privacyView.nickname;
            userNicknameView.setForwardText(nickname);
        }
        // Copied into a final local so the lambda can capture it; the editor receives the nickname
        // as it was at this load.
        final String finalNickname = nickname;
        userNicknameView.setOnClickListener(view -> onNicknameClick(finalNickname, view));
        bindVerifyStatus(profile);
        userSummaryView.setForwardText(!TextUtils.isEmpty(profile.summary)? profile.summary : "");
        userSummaryView.setOnClickListener(view -> onSummaryClick(profile, view));

        // A missing location or hometown shows a grey "please choose" placeholder, but tapping
        // still opens the picker.
        if (profile.location != null) {
            locationView.setForwardText(profile.location.getLoaction());
        } else {
            locationView.setForwardTextColor(getResources().getColor(R.color.Y7));
            locationView.setForwardText(getResources().getString(R.string.chat_utils_please_choose));
        }
        if (profile.hometown != null) {
            hometownView.setForwardText(profile.hometown.getLoaction());
        } else {
            hometownView.setForwardTextColor(getResources().getColor(R.color.Y7));
            hometownView.setForwardText(getResources().getString(R.string.chat_utils_please_choose));
        }
        hometownView.setOnClickListener(view -> onHometownClick(view));
        locationView.setOnClickListener(view -> onLocationClick(view));


        // An empty work history shows an "add" prompt that opens the add screen; otherwise the
        // summary text opens the list of entries.
        if (TextUtils.isEmpty(profile.workExpStr)) {
            workExpView.setForwardTextColor(getResources().getColor(R.color.Y7));
            workExpView.setForwardText(activity.getResources().getString(R.string.please_add_txt));
            workExpView.setOnClickListener(view -> onWorkExpAddClick(view));
        } else {
            workExpView.setForwardTextColor(getResources().getColor(R.color.Y4));
            workExpView.setForwardText(profile.workExpStr);
            workExpView.setOnClickListener(view -> onWorkExpClick(view));
        }
        // Education follows the same rule as work history: an empty value opens the add screen,
        // otherwise the list.
        if (TextUtils.isEmpty(profile.eduExpStr)) {
            eduExpView.setForwardTextColor(getResources().getColor(R.color.Y7));
            eduExpView.setForwardText(activity.getResources().getString(R.string.please_add_txt));
            eduExpView.setOnClickListener(view -> onEduExpAddClick(view));
        } else {
            eduExpView.setForwardTextColor(getResources().getColor(R.color.Y4));
            eduExpView.setForwardText(profile.eduExpStr);
            eduExpView.setOnClickListener(view -> onEduExpClick(view));
        }
    }

    private void onNicknameClick(String nickname, View view) {
        EditUserInfoActivity.startForNickName(activity, nickname);
    }

    private void onSummaryClick(final UserProfile profile, View view) {
        // A null summary is passed as an empty string so the editor always gets text.
        EditUserInfoActivity.startForSummary(activity, profile.summary == null ? "" : profile.summary);
    }

    /**
     * Fetches the current user's detail and applies it; a failed request leaves the screen as it
     * is.
     */
    private void loadUserProfile() {
        profileModel.getCurrentUserInfo(new RequestInf<GetUserDetailResponse>() {
            @Override
            public void loadSuccess(GetUserDetailResponse response) {
                applyProfile(response.detail);
            }

            @Override
            public void loadFailed(Throwable e) {

            }

            @Override
            public void addDispose(Disposable disposable) {
                // The request's subscription is kept with the fragment's other disposables.
                disposables.add(disposable);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_info_edit_fragment, container, false);
        // The binder is kept in the base class's unbinder field.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1006 is handled; the picker returns local
        // file paths.
        if (Activity.RESULT_OK == resultCode
                && requestCode == 1006) {
            // 返回的是一个String路径数组
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("extra_result_items");
            ArrayList<String> newImageUrls = new ArrayList<>();
            for (String path : mSelectPath) {
                newImageUrls.add("file:///" + path);
            }
            // 本地显示图片
            FrescoImageLoader.displayImage(userAvatar, newImageUrls.get(0));
            // 上传新增的图片

            uploadAvatar(mSelectPath.get(0));
        }
    }
    @SuppressLint("CheckResult")
    private void uploadAvatar(String picPath) {
        showLoading("正在上传用户图像，请稍后...");
        // Work runs on the io scheduler and results arrive on the main thread, because the
        // handlers update views and show toasts.
        disposables.add(RxUtils.createLeancloudFileObservable(activity, picPath, false)
                .flatMap(this::toAvatarObservable)
                .flatMap(profileForm -> RestClient.getInstance().getUserProfileService().updateAvatar(profileForm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAvatarUploadSuccess, this::onAvatarUploadFailed, this::dismissLoading));
    }

    /**
     * Fills the shared form with the uploaded file's object id as key and its URL as value;
     * onAvatarUploadSuccess later reads these same fields back.
     */
    private ObservableSource<UserProfileService.ProfileForm> toAvatarObservable(final AVFile file) throws Exception {
        profileForm.reset();
        profileForm.avatar = new Tuple();
        profileForm.avatar.key = file.getObjectId();
        profileForm.avatar.value = file.getUrl();
        return Observable.just(profileForm);
    }

    /**
     * Saves the completeness flag, announces the new avatar, posts a profile event that also
     * reloads this screen, and stores the URL in the local user repository for the current user.
     */
    private void onAvatarUploadSuccess(UpdateUserInfoResponse response) throws Exception {
        AppPreferences.forCurrentUser(activity).putBoolean("IS_MY_INFO_COMPLETE", (response.isComplete));
        EventBus.getDefault().post(new UserAvatarUpdatedEvent(profileForm.avatar.key, profileForm.avatar.value));
        EventBus.getDefault().post(new UserProfileUpdatedEvent(response.isComplete));
        new UserInfoRepository().updateAvatar(HailuoUtils.getCurrentUserId(),profileForm.avatar.value);
        ToastUtils.showToast(activity, "更新图像成功！");
    }

    /**
     * Runs instead of the completion action, so it has to close the loading dialog itself.
     */
    private void onAvatarUploadFailed(Throwable e) throws Exception {
        ToastUtils.showToast(activity, "更新图像失败！");
        dismissLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the EventBus when the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by this screen's own update callbacks and by other screens; each refetches the whole
     * profile.
     */
    @Subscribe
    public void onEvent(UserProfileUpdatedEvent event) {
        loadUserProfile();
    }

    @Subscribe
    public void onEvent(WorkExpUpdatedEvent event) {
        loadUserProfile();
    }

    @Subscribe
    public void onEvent(EduExpUpdatedEvent event) {
        loadUserProfile();
    }

    @Subscribe
    public void onEvent(CameraActivityCloseEvent event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters when the view is destroyed, since the reload handlers write into bound
        // views.
        EventBus.getDefault().unregister(this);
    }
}
