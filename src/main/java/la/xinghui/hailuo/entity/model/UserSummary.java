/*
 * Describes one user and works out what the UI shows for them. getDisplayName, getDisplayOrg,
 * getNickName and getNicknameAndName choose between the raw fields and the UserPrivacyView
 * settings, and the name getters fall back to a fixed placeholder when nothing is set. Membership
 * tier checks read the membership enum. The object also goes through an Android Parcel, with enums
 * written as ordinals and -1 standing for null.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.util.HailuoUtils;

public class UserSummary implements Parcelable {

    /**
     * Each tier carries a display name, which toDisplayName returns.
     */
    public enum Membership {
        Normal("普通会员"), Golden("金卡会员"), Diamond("钻石卡会员");

        String displayName;

        Membership(String name) {
            displayName = name;
        }

        public String toDisplayName() {
            return displayName;
        }

    }

    public String userId;
    public String name;
    public String nickname;
    public Tuple org;
    public Tuple branch;
    public String department = "";
    public String subDepartment;
    public String role;
    public QNFile avatar;
    public boolean vip;
    public boolean certified;
    public UserAccount.CardStatus cardStatus;
    public UserAccount.UserStatus userStatus;
    public long deadline;
    public Long bookrVipDeadline = null;
    /**
     * Starts as Normal, but a copy rebuilt from a parcel holds null when -1 was written, and then
     * every tier check returns false.
     */
    public Membership membership = Membership.Normal;
    /** 姓名拼音，联系人按它排序和分组 */
    public String s;

    public boolean isDiamondMember() {
        return membership == Membership.Diamond;
    }

    public boolean isGoldenMember() {
        return membership == Membership.Golden;
    }

    public boolean isMembership() {
        return membership == Membership.Golden || membership == Membership.Diamond;
    }

    public UserPrivacyView privacyView;


    /**
     * With no privacyView the raw name is used. With showName set, the privacy name wins, then
     * name, then the privacy nickname; without showName, the privacy nickname is used. Example:
     * showName true, privacy name empty and name "A" gives "A". A null or empty result becomes the
     * placeholder string.
     */
    public String getDisplayName() {
        String displayName = null;
        if (this.privacyView == null) {
            displayName = name;
        } else if (privacyView.showName) {
            if (TextUtils.isEmpty(privacyView.name)) {
                displayName = TextUtils.isEmpty(name) ? privacyView.nickname : name;
            } else {
                displayName = privacyView.name;
            }
        } else {
            displayName = privacyView.nickname;
        }

        if (displayName == null || displayName.isEmpty()) {
            displayName = "示例用户";
        }

        return displayName;
    }


    /**
     * With showOrg set, the privacy org is preferred and the raw org is the fallback, and a null
     * or empty value gives "". When showOrg is false, the privacy orgType is returned as it is,
     * with no fallback.
     */
    public String getDisplayOrg() {
        if (privacyView == null) {
            return org == null || TextUtils.isEmpty(org.value) ? "" : org.value;
        } else if (privacyView.showOrg) {
            Tuple singleOrg = privacyView.org == null ? org : privacyView.org;
            return singleOrg == null || TextUtils.isEmpty(singleOrg.value) ? "" : singleOrg.value;
        } else {
            return privacyView.orgType;
        }
    }


    /**
     * Uses the privacy nickname only when it is non-empty, otherwise name, and the placeholder if
     * that is empty too.
     */
    public String getNickName() {
        String nick = (privacyView == null || TextUtils.isEmpty(privacyView.nickname)) ? name : privacyView.nickname;
        return TextUtils.isEmpty(nick) ? "示例用户" : nick;
    }

    /**
     * Returns the raw name, possibly null, when there is no privacyView. Otherwise it joins the
     * privacy nickname with the privacy name, or with name when the privacy name is empty.
     */
    public String getNicknameAndName() {
        if (privacyView == null) {
            return name;
        }
        return HailuoUtils.joinNameWithAlias(privacyView.nickname, TextUtils.isEmpty(privacyView.name) ? name : privacyView.name).toString();
    }

    public UserSummary() {
    }

    /**
     * nickname, bookrVipDeadline and s are not written, so they are null in a copy rebuilt from
     * the parcel; the read order in the Parcel constructor must match this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeParcelable(org, flags);
        dest.writeParcelable(branch, flags);
        dest.writeString(department);
        dest.writeString(subDepartment);
        dest.writeParcelable(avatar, flags);
        dest.writeByte(vip ? (byte) 1 : (byte) 0);
        dest.writeByte(certified ? (byte) 1 : (byte) 0);
        dest.writeString(role);
        // Enums are written as ordinals, so reordering the CardStatus, UserStatus or Membership
        // constants changes what an existing parcel decodes to.
        dest.writeInt(cardStatus == null ? -1 : cardStatus.ordinal());
        dest.writeInt(userStatus == null ? -1 : userStatus.ordinal());
        dest.writeInt(membership == null ? -1 : membership.ordinal());
        dest.writeLong(deadline);
        dest.writeParcelable(privacyView, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected UserSummary(Parcel in) {
        this.userId = in.readString();
        this.name = in.readString();
        this.org = in.readParcelable(Tuple.class.getClassLoader());
        this.branch = in.readParcelable(Tuple.class.getClassLoader());
        this.department = in.readString();
        this.subDepartment = in.readString();
        this.avatar = in.readParcelable(QNFile.class.getClassLoader());
        this.vip = in.readByte() != 0;
        this.certified = in.readByte() != 0;
        this.role = in.readString();
        int tmpCardStatus = in.readInt();
        // -1 restores null, and any other value indexes values() directly.
        this.cardStatus = tmpCardStatus == -1 ? null : UserAccount.CardStatus.values()[tmpCardStatus];
        int tmpUserStatus = in.readInt();
        this.userStatus = tmpUserStatus == -1 ? null : UserAccount.UserStatus.values()[tmpUserStatus];
        int tmpMembership = in.readInt();
        this.membership = tmpMembership == -1 ? null : Membership.values()[tmpMembership];
        this.deadline = in.readLong();
        this.privacyView = in.readParcelable(UserPrivacyView.class.getClassLoader());
    }

    public static final Creator<UserSummary> CREATOR = new Creator<UserSummary>() {
        @Override
        public UserSummary createFromParcel(Parcel source) {
            return new UserSummary(source);
        }

        @Override
        public UserSummary[] newArray(int size) {
            return new UserSummary[size];
        }
    };
}
