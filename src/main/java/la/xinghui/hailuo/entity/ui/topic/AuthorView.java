/*
 * Holds an author's display data and turns it into styled name text and an avatar-click action.
 * The `verified`, `option` and `isAnonymous` fields together decide which text is built and
 * whether the contact detail screen may open. `buildName` and `buildUserName` both colour an
 * unverified suffix the same way, but only `buildUserName` can show the organisation line.
 */
package la.xinghui.hailuo.entity.ui.topic;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.yj.gs.R;

import java.io.Serializable;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class AuthorView implements Serializable {
    public static final int OPTION_ANNONYMOUS = 0;
    public static final int OPTION_SHOW_ORG_OPTION = 1;
    public static final int OPTION_REAL_NAME = 2;
    public YJFile avatar;
    public String orgName;
    public String authorId;
    public String userId;
    public int option;
    public String name;
    public final String NOT_VERIFED_TXT = "(未认证)";
    public final String FROM_TXT = "来自 ";
    public boolean verified = false;
    public boolean isAnonymous;



    /**
     * Anonymous authors get `name` back untouched, even when it is null, because that check comes
     * before the null guard. Verified authors get plain text. Otherwise the suffix is coloured
     * from the end of the name to the end of the string; for example, "Li" gives a span from 2 to
     * 7.
     */
    public CharSequence buildName() {
        if (isAnonymous) {
            return name;
        }
        if (name == null) {
            return "";
        }
        if (verified) {
            return name;
        }
        int suffixColor = App.instance.getResources().getColor(R.color.Y5);
        SpannableString ss = new SpannableString(name + NOT_VERIFED_TXT);
        ss.setSpan(new ForegroundColorSpan(suffixColor), name.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * True only when the author chose real-name display and is verified; any other option or an
     * unverified author gives false.
     */
    public boolean isGoToUserDetail() {
        if (option == OPTION_REAL_NAME && verified) {
            return true;
        }

        return false;
    }

    /**
     * Anonymity is checked before verification, so an anonymous author always gets the anonymous
     * toast. An empty `userId` on a verified author does nothing.
     */
    public void onUserAvatarClick(View view) {
        if (isAnonymous) {
            ToastUtils.showToast(view.getContext(), "无法查看匿名用户");
            return;
        }
        if (!verified) {
            ToastUtils.showToast(view.getContext(), "无法查看未认证用户");
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            ContactDetailActivity.start(view.getContext(), userId);
        }
    }

    /**
     * Unlike `buildName`, this ignores `isAnonymous` and branches on `option` instead.
     */
    public CharSequence buildUserName() {
        SpannableString ss;
        if (verified) {
            if (option == OPTION_SHOW_ORG_OPTION) {
                int prefixColor = App.instance.getResources().getColor(R.color.Y2);
                int orgColor = App.instance.getResources().getColor(R.color.Y3);
                ss = new SpannableString(FROM_TXT + orgName);
                // The first three characters are exactly `FROM_TXT` ("来", "自" and a space), so the
                // prefix colour ends where `orgName` begins.
                ss.setSpan(new ForegroundColorSpan(prefixColor), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(orgColor), 3, (FROM_TXT + orgName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss = new SpannableString(name == null ? "" : name);
            }
        } else {
            // An unverified author gets the suffix only with the real-name option; every other
            // option falls through to the plain name.
            if (option == OPTION_REAL_NAME && name != null) {
                int suffixColor = App.instance.getResources().getColor(R.color.Y5);
                ss = new SpannableString(name + NOT_VERIFED_TXT);
                ss.setSpan(new ForegroundColorSpan(suffixColor), name.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss = new SpannableString(name == null ? "" : name);
            }
        }
        return ss;
    }
}
