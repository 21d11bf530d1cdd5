/*
 * Binds the profile-edit fragment's fields to views found under a given root view, and attaches a
 * debounced click handler on the avatar row that forwards to the fragment's setUserAvatar. The
 * constructor fills all the fields and sets the listener in one pass. unbind reverses this: it
 * nulls the same fields and detaches the listener. The constructor must run before the fragment
 * reads those fields, and a binding can be unbound only once.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.view.SettingItemView;

/**
 * 用户基本信息编辑页的 view 绑定
 */
public class MainInfoEditFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can reach the fragment's fields. It is null after unbind, and that is
     * how a second unbind is detected.
     */
    private MainInfoEditFragment target;
    /**
     * The avatar row that carries the click listener. It is kept only so that unbind can remove
     * that listener and drop the reference.
     */
    private View view7f0906da;

    /**
     * Each lookup searches under source by id. findRequiredViewAsType throws, naming the field,
     * when the id is absent or the view has another type, so a layout that drops one of these ids
     * fails here instead of leaving a null field for later.
     */
    @UiThread
    public MainInfoEditFragment_ViewBinding(final MainInfoEditFragment target, View source) {
        this.target = target;
        target.userAvatarLabel = Utils.findRequiredViewAsType(source, R.id.user_avatar_label, "field 'userAvatarLabel'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
        target.userAvatarForward = Utils.findRequiredViewAsType(source, R.id.user_avatar_forward, "field 'userAvatarForward'", TextView.class);
        target.userNicknameView = Utils.findRequiredViewAsType(source, R.id.user_nickname_view, "field 'userNicknameView'", SettingItemView.class);
        target.verifyLabelTv = Utils.findRequiredViewAsType(source, R.id.verify_label_tv, "field 'verifyLabelTv'", TextView.class);
        target.verifyStatusTv = Utils.findRequiredViewAsType(source, R.id.verify_status_tv, "field 'verifyStatusTv'", TextView.class);
        target.verifyInfoAreaForward = Utils.findRequiredViewAsType(source, R.id.verify_info_area_forward, "field 'verifyInfoAreaForward'", TextView.class);
        target.verifyInfoArea = Utils.findRequiredViewAsType(source, R.id.verify_info_area, "field 'verifyInfoArea'", RelativeLayout.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", SettingItemView.class);
        target.orgView = Utils.findRequiredViewAsType(source, R.id.org_view, "field 'orgView'", SettingItemView.class);
        target.privacyView = Utils.findRequiredViewAsType(source, R.id.privacy_view, "field 'privacyView'", SettingItemView.class);
        target.basicInfoTv = Utils.findRequiredViewAsType(source, R.id.basic_info_tv, "field 'basicInfoTv'", TextView.class);
        target.reBasicInfo = Utils.findRequiredViewAsType(source, R.id.re_basic_info, "field 'reBasicInfo'", RelativeLayout.class);
        target.userSummaryView = Utils.findRequiredViewAsType(source, R.id.user_summary_view, "field 'userSummaryView'", SettingItemView.class);
        target.hometownView = Utils.findRequiredViewAsType(source, R.id.hometown_view, "field 'hometownView'", SettingItemView.class);
        target.locationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'locationView'", SettingItemView.class);
        target.userExpTv = Utils.findRequiredViewAsType(source, R.id.user_exp_tv, "field 'userExpTv'", TextView.class);
        target.reUserExp = Utils.findRequiredViewAsType(source, R.id.re_user_exp, "field 'reUserExp'", RelativeLayout.class);
        target.workExpView = Utils.findRequiredViewAsType(source, R.id.work_exp_view, "field 'workExpView'", SettingItemView.class);
        target.eduExpView = Utils.findRequiredViewAsType(source, R.id.edu_exp_view, "field 'eduExpView'", SettingItemView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // The description names the click method, so a missing re_user_avatar view is reported
        // against setUserAvatar rather than against a field.
        View view = Utils.findRequiredView(source, R.id.re_user_avatar, "method 'setUserAvatar'");
        this.view7f0906da = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // click's handling has been reset, so a quick double tap does not call setUserAvatar
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target here is the final constructor parameter captured by the listener, not
                // this.target, so it still points at the fragment even after unbind has cleared
                // the field.
                target.setUserAvatar(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainInfoEditFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the binding as cleared before the fields are reset.
        this.target = null;
        target.userAvatarLabel = null;
        target.userAvatar = null;
        target.userAvatarForward = null;
        target.userNicknameView = null;
        target.verifyLabelTv = null;
        target.verifyStatusTv = null;
        target.verifyInfoAreaForward = null;
        target.verifyInfoArea = null;
        target.userNameView = null;
        target.orgView = null;
        target.privacyView = null;
        target.basicInfoTv = null;
        target.reBasicInfo = null;
        target.userSummaryView = null;
        target.hometownView = null;
        target.locationView = null;
        target.userExpTv = null;
        target.reUserExp = null;
        target.workExpView = null;
        target.eduExpView = null;
        target.scrollView = null;
        // The anonymous listener captures the fragment, so removing it stops the avatar view from
        // keeping the fragment reachable.
        this.view7f0906da.setOnClickListener(null);
        this.view7f0906da = null;
    }
}
