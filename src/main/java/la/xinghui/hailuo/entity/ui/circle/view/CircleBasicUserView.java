/*
 * Holds a circle member as shown in circle screens and decides how that member appears. The
 * circleRole binding adds a role badge, unverified names get a colored suffix, and an avatar tap
 * may open the contact detail page. The anonymous flag and the Verified status drive all three of
 * these decisions. Parcelable support writes the UserBase state first and then avatar, role and
 * status, and the Parcel constructor must read them back in that exact order.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserBase;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class CircleBasicUserView extends UserBase implements Parcelable {

    /**
     * Instance constant appended to unverified names; it is not written to the parcel.
     */
    public final String NOT_VERIFED_TXT = "(未认证)";
    public QNFile avatar;
    public CircleEnums.Role role;
    public boolean isAnonymous = false;
    public UserAccount.UserStatus userStatus;


    /**
     * Principal and Guest each get a left-to-right two-color gradient with 1dp corners and their
     * own label. Any other role, including null, hides the view.
     */
    @BindingAdapter(value = {"circleRole"})
    public static void setCircleRole(TextView tv, CircleEnums.Role role) {
        if (role == CircleEnums.Role.Principal) {
            tv.setVisibility(View.VISIBLE);
            int startColor = Color.parseColor("#717587");
            int endColor = Color.parseColor("#585d72");
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
            g.setCornerRadius(PixelUtils.dp2px(1));
            tv.setBackgroundDrawable(g);
            tv.setText(R.string.priciple_txt);
        } else if (role == CircleEnums.Role.Guest) {
            tv.setVisibility(View.VISIBLE);
            int startColor = Color.parseColor("#65a0e6");
            int endColor = Color.parseColor("#4a90e2");
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
            g.setCornerRadius(PixelUtils.dp2px(1));
            tv.setBackgroundDrawable(g);
            tv.setText(R.string.lecture_speaker);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Anonymous users and verified users get the bare name. Otherwise the suffix is appended and
     * only the suffix is tinted Y5: for the name "abc" the text is "abc(未认证)" and the span runs
     * from 3 to 8, since the suffix is five characters. Resources are read through App.instance,
     * so the application must already be initialized.
     */
    public CharSequence buildUserName() {
        if (isAnonymous) {
            return name;
        }
        if (userStatus == UserAccount.UserStatus.Verified) {
            return name;
        } else {
            int tagColor = App.instance.getResources().getColor(R.color.Y5);
            SpannableString spannableString = new SpannableString(name + NOT_VERIFED_TXT);
            ForegroundColorSpan span = new ForegroundColorSpan(tagColor);
            spannableString.setSpan(span, name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * Uses the same rule that onUserAvatarClick applies before it opens the contact page.
     */
    public boolean isGoToUserDetail() {
        return !isAnonymous && userStatus == UserAccount.UserStatus.Verified;
    }

    /**
     * Checks run in order, anonymous first and then unverified, and each shows its own toast. A
     * verified user with an empty userId gets no feedback at all.
     */
    public void onUserAvatarClick(View view) {
        if (isAnonymous) {
            ToastUtils.showToast(view.getContext(), "无法查看匿名用户");
        } else if (userStatus != UserAccount.UserStatus.Verified) {
            ToastUtils.showToast(view.getContext(), "无法查看未认证用户");
        } else if (!TextUtils.isEmpty(userId)) {
            ContactDetailActivity.start(view.getContext(), userId);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.avatar, flags);
        // Enums are written as ordinals, with -1 standing for null. The reader maps them back
        // through values(), so reordering the constants in either enum changes what is decoded.
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeInt(this.userStatus == null ? -1 : this.userStatus.ordinal());
    }

    public CircleBasicUserView() {
    }

    /**
     * Must read in the same order that writeToParcel wrote, starting with the superclass state.
     */
    protected CircleBasicUserView(Parcel in) {
        super(in);
        this.avatar = in.readParcelable(QNFile.class.getClassLoader());
        int tmpRole = in.readInt();
        this.role = tmpRole == -1 ? null : CircleEnums.Role.values()[tmpRole];
        int tmpUserStatus = in.readInt();
        this.userStatus = tmpUserStatus == -1 ? null : UserAccount.UserStatus.values()[tmpUserStatus];

    }

    public static final Parcelable.Creator<CircleBasicUserView> CREATOR = new Parcelable.Creator<CircleBasicUserView>() {
        @Override
        public CircleBasicUserView createFromParcel(Parcel source) {
            return new CircleBasicUserView(source);
        }

        @Override
        public CircleBasicUserView[] newArray(int size) {
            return new CircleBasicUserView[size];
        }
    };
}
