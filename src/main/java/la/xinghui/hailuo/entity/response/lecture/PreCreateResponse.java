/*
 * Carries permission, VIP, verification, card and application state, and is Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order. The card status enum is
 * stored by ordinal, so the order of UserAccount.CardStatus constants affects decoding.
 */
package la.xinghui.hailuo.entity.response.lecture;

import android.os.Parcel;
import android.os.Parcelable;

import la.xinghui.hailuo.entity.model.UserAccount;

public class PreCreateResponse implements Parcelable {
    public boolean hasPermission = false;
    public boolean isVip = false;
    public boolean isVerify = false;
    public UserAccount.CardStatus cardStatus;
    public String applyId;
    public int applyStatus;
    public String cardUrl;
    public long deadline;

    /**
     * No-argument constructor for building instances outside parceling, leaving booleans false,
     * references null and numbers 0.
     */
    public PreCreateResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order hasPermission, cardStatus ordinal (-1 for null), applyId, isVerify,
        // applyStatus, cardUrl, isVip, deadline. The reader must follow this order.
        dest.writeByte(this.hasPermission ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cardStatus == null ? -1 : this.cardStatus.ordinal());
        dest.writeString(this.applyId);
        dest.writeByte(this.isVerify ? (byte) 1 : (byte) 0);
        dest.writeInt(this.applyStatus);
        dest.writeString(this.cardUrl);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeLong(this.deadline);
    }

    protected PreCreateResponse(Parcel in) {
        // Any nonzero byte decodes as true, matching the 1 or 0 written.
        this.hasPermission = in.readByte() != 0;
        int tmpCardStatus = in.readInt();
        // A stored -1 restores null; any other value picks CardStatus.values() by position.
        this.cardStatus = tmpCardStatus == -1 ? null : UserAccount.CardStatus.values()[tmpCardStatus];
        this.applyId = in.readString();
        this.isVerify = in.readByte() != 0;
        this.applyStatus = in.readInt();
        this.cardUrl = in.readString();
        this.isVip = in.readByte() != 0;
        this.deadline = in.readLong();
    }

    /**
     * Parcelable factory that Android looks up by this public static name.
     */
    public static final Creator<PreCreateResponse> CREATOR = new Creator<PreCreateResponse>() {
        @Override
        public PreCreateResponse createFromParcel(Parcel source) {
            return new PreCreateResponse(source);
        }

        @Override
        public PreCreateResponse[] newArray(int size) {
            return new PreCreateResponse[size];
        }
    };
}
