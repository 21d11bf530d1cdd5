package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A key and its display value (an org id and its name, a file id and its url...). The type
 * parameter only tags what the key stands for; both parts travel as strings.
 */
public class Tuple<T> implements Parcelable, Serializable {
    public String key;
    public String value;

    public Tuple() {
    }

    public Tuple(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    protected Tuple(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    public static final Creator<Tuple> CREATOR = new Creator<Tuple>() {
        @Override
        public Tuple createFromParcel(Parcel source) {
            return new Tuple(source);
        }

        @Override
        public Tuple[] newArray(int size) {
            return new Tuple[size];
        }
    };
}
