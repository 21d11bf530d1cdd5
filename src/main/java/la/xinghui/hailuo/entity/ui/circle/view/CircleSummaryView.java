/*
 * Carries a circle's id, name, principal user, brief and start text between Android components as
 * a Parcelable. It also supplies a principal caption and an avatar-click handler for views bound
 * to it. The parcel constructor reads fields in the same order writeToParcel writes them:
 * circleId, name, principal, brief, start.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class CircleSummaryView implements Parcelable{
    public String circleId;
    public String name;
    public UserSummary principal;
    public String brief;
    public String start;

    protected CircleSummaryView(Parcel in) {
        circleId = in.readString();
        name = in.readString();
        principal = in.readParcelable(UserSummary.class.getClassLoader());
        brief = in.readString();
        start = in.readString();
    }

    public static final Creator<CircleSummaryView> CREATOR = new Creator<CircleSummaryView>() {
        @Override
        public CircleSummaryView createFromParcel(Parcel in) {
            return new CircleSummaryView(in);
        }

        @Override
        public CircleSummaryView[] newArray(int size) {
            return new CircleSummaryView[size];
        }
    };


    /**
     * Prefixes the principal's name with a fixed label. principal must be non-null here, and a
     * null name shows as the text null because of string concatenation.
     */
    public CharSequence buildPrincipalInfo() {
        return "主理人："+principal.name;
    }

    /**
     * Opens the contact detail screen for the principal only when its userId is non-empty, so a
     * null or empty id makes the click do nothing.
     */
    public void onUserAvatarClick(View view) {
        if(!TextUtils.isEmpty(principal.userId)){
            ContactDetailActivity.start(view.getContext(),principal.userId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleId);
        dest.writeString(name);
        dest.writeParcelable(principal,flags);
        dest.writeString(brief);
        dest.writeString(start);
    }
}
