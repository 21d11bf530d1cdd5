/*
 * Shows a user's identity badges: the first label marks the user as elite lecturer, VIP, verified
 * role or unverified, each with its own icon and colour, and the second label, after a divider,
 * shows the membership tier. setUserProfile picks the first label's case and then hands the second
 * to setIdentityTv2 in every non-null case.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yj.gs.R;

import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.model.UserSummary;

public class UserIdentityView extends ConstraintLayout {


    private TextView identityTv1;
    private TextView identityTv2;
    private View divider;

    public UserIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context ,attrs);
    }

    public UserIdentityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.user_identity_view, this);
        identityTv1 = (TextView)findViewById(R.id.identity_tv1);
        identityTv2 = (TextView)findViewById(R.id.identity_tv2);
        divider = findViewById(R.id.v_divider);
    }

    /**
     * Null gives an empty string, and any role other than Financial or Student shows the generic
     * verified label.
     */
    public String getRoleText(String role) {
        if (role==null){
            return "";
        }
    if (role.equals("Financial")){
      return "金融同业";
    }else if(role.equals("Student")){
        return "学生";
    }
    return "认证";
}

  /**
   * 根据是否是会员显示不同的内容.
   */
  public void  setIdentityTv2(UserSummary userSummary) {
    String MembershipText = "";
    // Non-members hide both the tier label and the divider; members that are neither diamond nor
    // golden still get the icon, with empty text.
    if (userSummary.isMembership()){
      // Diamond is checked before golden, so a summary flagged as both shows the diamond label.
      if(userSummary.isDiamondMember()){
        MembershipText = "钻石用户";
      }else if(userSummary.isGoldenMember()){
        MembershipText = "金卡用户";
      }
      identityTv2.setVisibility(VISIBLE);
      divider.setVisibility(VISIBLE);

      // The divider is tilted 20 degrees for VIP users and upright otherwise.
      if (userSummary.vip){
        divider.setRotation(20);
      }else {
        divider.setRotation(0);
      }

      Drawable drawable2 = getResources().getDrawable(R.drawable.icon_personal_vip);
      identityTv2.setCompoundDrawablesWithIntrinsicBounds(
              drawable2,
              null, null, null);
      identityTv2.setText(MembershipText);
    }else{
      identityTv2.setVisibility(GONE);
      divider.setVisibility(GONE);
    }
  }

  public void setUserProfile(UserProfile userProfile) {
    // A null profile hides the whole view and leaves both labels as they were.
    if (userProfile == null) {
      setVisibility(GONE);
      return;
    }
    // VIP users skip the verification check; elite lecturers get the medal icon and label, other
    // VIPs the lecturer icon.
    if (userProfile.vip) {
      identityTv1.setTextColor(getResources().getColor(R.color.user_verfied_color));
      identityTv2.setTextColor(getResources().getColor(R.color.user_verfied_color));
      Drawable drawable1;
      if (userProfile.isEliteLecturer) {
        drawable1 = getResources().getDrawable(R.drawable.icon_topten_medal_s);
        identityTv1.setText(R.string.elite_lectuer_text);
      } else {
        drawable1 = getResources().getDrawable(R.drawable.icon_personal_lecturer);
        identityTv1.setText(R.string.vip_text);
      }

      identityTv1.setCompoundDrawablesWithIntrinsicBounds(
              drawable1,
              null, null, null);
      // The profile is passed where a UserSummary is expected, so the membership flags come from
      // the same object.
      setIdentityTv2(userProfile);
      return;
    }
    if (userProfile.userStatus == UserAccount.UserStatus.Verified) {
      identityTv1.setTextColor(getResources().getColor(R.color.user_verfied_color));
      identityTv2.setTextColor(getResources().getColor(R.color.user_verfied_color));
      String role = getRoleText(userProfile.role);

      Drawable drawable1 = getResources().getDrawable(R.drawable.icon_personal_verifi);
      identityTv1.setCompoundDrawablesWithIntrinsicBounds(
              drawable1,
              null, null, null);//位置：左上右下
      identityTv1.setText(role);

      setIdentityTv2(userProfile);
    } else // 用户是未认证的情况.
    {
      // Only the first label is recoloured here; the second keeps whatever colour it had before.
      identityTv1.setTextColor(getResources().getColor(R.color.Y2));

      Drawable drawable1 = getResources().getDrawable(R.drawable.icon_personal_unverified);
      identityTv1.setText("未认证");
      identityTv1.setCompoundDrawablesWithIntrinsicBounds(
              drawable1,
              null, null, null);

      setIdentityTv2(userProfile);
    }
  }
}
