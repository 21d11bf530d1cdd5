/*
 * Builds the profile tab. onCreateView wires each entry to an activity start or a helper call, and
 * the four header views are the only state. bindUser fills them from a UserAccount. It uses the
 * locally stored account on creation, on becoming visible and on resume, and the server copy from
 * fetchProfile once per activity creation. onDestroyView nulls the views, and bindUser's check on
 * nameTv keeps a late server response from touching a destroyed view.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.ui.download.detail.DownloadActitivity;
import la.xinghui.hailuo.ui.entry.EntryChangePwdActivity;
import la.xinghui.hailuo.ui.main.MyLecturesActivity;
import la.xinghui.hailuo.ui.profile.edit.AllPrivacySettingActivity;
import la.xinghui.hailuo.ui.profile.edit.UserProfileEditActivity;
import la.xinghui.hailuo.ui.profile.point.MyPointDetailActivity;
import la.xinghui.hailuo.util.AccountUtils;
import la.xinghui.hailuo.util.HailuoUtils;

/**
 * 首页的“我的”标签：上面是头像、名字、机构和会员等级，点击进入资料编辑；
 * 下面是名片、课堂、下载、积分、修改密码、隐私设置、检查新版本几个入口和退出登录。
 * 先显示本地保存的账号，再向服务端拉一次最新的用户信息。
 */
public class ProfileFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; bindUser skips its work while they are
     * null.
     */
    private SimpleDraweeView avatarView;
    private TextView nameTv;
    private TextView orgTv;
    private TextView membershipTv;

    /**
     * Created lazily on the first loadProfile and reused after that.
     */
    private MainPageModel mainPageModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        avatarView = view.findViewById(R.id.profile_avatar);
        nameTv = view.findViewById(R.id.profile_name_tv);
        orgTv = view.findViewById(R.id.profile_org_tv);
        membershipTv = view.findViewById(R.id.profile_membership_tv);

        view.findViewById(R.id.profile_user_area).setOnClickListener(this::openEditProfile);
        view.findViewById(R.id.profile_my_card).setOnClickListener(this::openMyCard);
        view.findViewById(R.id.profile_my_lectures).setOnClickListener(v -> open(MyLecturesActivity.class));
        view.findViewById(R.id.profile_my_downloads).setOnClickListener(v -> open(DownloadActitivity.class));
        view.findViewById(R.id.profile_my_points).setOnClickListener(v -> open(MyPointDetailActivity.class));
        view.findViewById(R.id.pwd_setting_view).setOnClickListener(v -> EntryChangePwdActivity.start(context));
        view.findViewById(R.id.privacy_setting_view).setOnClickListener(v -> AllPrivacySettingActivity.start(context));
        // The update check goes through the chat manager's adapter rather than opening an activity
        // here.
        view.findViewById(R.id.profile_check_update).setOnClickListener(
                v -> ChatManager.getInstance().getChatManagerAdapter().checkAppUpdate(context));
        view.findViewById(R.id.profile_logout_btn).setOnClickListener(v -> HailuoUtils.logout(context));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the stored account at once, then asks the server. The server result overwrites the
        // header when it arrives.
        bindUser(AccountUtils.getAccount(context));
        loadProfile();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            bindUser(AccountUtils.getAccount(context));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden; onHiddenChanged covers the moment the tab is shown.
        if (!isHidden()) {
            bindUser(AccountUtils.getAccount(context));
        }
    }

    @Override
    protected String getPageName() {
        return "profile";
    }

    private void loadProfile() {
        if (mainPageModel == null) {
            mainPageModel = new MainPageModel(context);
        }
        mainPageModel.fetchProfile(0, new RequestInf<AuthorizeResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                // Disposed along with the fragment's other requests.
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(AuthorizeResponse response) {
                if (response != null) {
                    // A null response leaves the local account on screen.
                    bindUser(response.detail);
                }
            }

            @Override
            public void loadFailed(Throwable error) {
                // 失败时保留本地账号的显示
            }
        });
    }

    private void bindUser(UserAccount user) {
        // A null nameTv means there is no view, either before onCreateView or after onDestroyView,
        // so a late callback returns here.
        if (user == null || nameTv == null) {
            return;
        }
        nameTv.setText(user.getDisplayName());
        orgTv.setText(user.getDisplayOrg());
        // With no membership the label is set to empty, clearing any earlier value.
        membershipTv.setText(user.membership == null ? "" : user.membership.toDisplayName());
        // When QNFile.getUrl returns null the default avatar is used, so the image is replaced on
        // every bind.
        String avatarUrl = QNFile.getUrl(user.avatar);
        if (avatarUrl != null) {
            avatarView.setImageURI(avatarUrl);
        } else {
            avatarView.setImageURI(HailuoUtils.defaultAvatarUri());
        }
    }

    private void openEditProfile(View view) {
        open(UserProfileEditActivity.class);
    }

    private void openMyCard(View view) {
        // Opens the current user's own card, using the id from AccountUtils.
        UserCardActivity.launch(context, AccountUtils.getCurrentUserId(context));
    }

    /**
     * Starts the activity with a plain explicit intent carrying no extras.
     */
    private void open(Class<?> activityClass) {
        startActivity(new Intent(context, activityClass));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references is what makes bindUser's null guard stop late callbacks.
        avatarView = null;
        nameTv = null;
        orgTv = null;
        membershipTv = null;
    }
}
