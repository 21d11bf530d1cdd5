/*
 * Extends the circle summary with detail-page data: background file, extra text, member count,
 * deadline and an essence link. It also provides click handlers that open that link or the
 * circle's question list. Parcel writing and reading append these five fields after the superclass
 * state, in the same order.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.utils.SysUtils;

import java.text.SimpleDateFormat;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.circle.question.AllQuestionsActivity;

public class CircleDetailView extends CircleSummaryView implements Parcelable {
    public YJFile bg;
    public String extra;
    public int memberCount;
    public long deadline;
    public String essenceUrl;


    /**
     * deadline is taken as epoch milliseconds and formatted in the device's default time zone,
     * with a new formatter made on each call. For example, 0 gives 1970-01-01 when the zone is
     * UTC.
     */
    public CharSequence formatDeadlineDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(deadline);
    }

    /**
     * Does nothing when essenceUrl is null or empty.
     */
    public void onClickViewEssence(View view) {
        if (!TextUtils.isEmpty(essenceUrl)) {
            SysUtils.sendUrlIntent(view.getContext(), essenceUrl);
        }
    }

    public void viewAllQuestion(View view) {
        AllQuestionsActivity.start(view.getContext(), circleId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.bg, flags);
        dest.writeString(this.extra);
        dest.writeInt(this.memberCount);
        dest.writeLong(this.deadline);
        dest.writeString(this.essenceUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must mirror writeToParcel exactly.
     */
    protected CircleDetailView(Parcel in) {
        super(in);
        this.bg = in.readParcelable(YJFile.class.getClassLoader());
        this.extra = in.readString();
        this.memberCount = in.readInt();
        this.deadline = in.readLong();
        this.essenceUrl = in.readString();

    }

    public static final Parcelable.Creator<CircleDetailView> CREATOR = new Parcelable.Creator<CircleDetailView>() {
        @Override
        public CircleDetailView createFromParcel(Parcel source) {
            return new CircleDetailView(source);
        }

        @Override
        public CircleDetailView[] newArray(int size) {
            return new CircleDetailView[size];
        }
    };
}
