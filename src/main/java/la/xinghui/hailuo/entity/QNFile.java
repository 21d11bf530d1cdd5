package la.xinghui.hailuo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A file stored on the file host: its key and its url (fileUrl).
 */
public class QNFile implements Parcelable, Serializable {
    public String key;
    public String fileUrl;

    public QNFile() {
    }

    public QNFile(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Null-safe url of a file: null for a null file.
     */
    public static String getUrl(QNFile file) {
        return file == null ? null : file.fileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.fileUrl);
    }

    protected QNFile(Parcel in) {
        this.key = in.readString();
        this.fileUrl = in.readString();
    }

    public static final Creator<QNFile> CREATOR = new Creator<QNFile>() {
        @Override
        public QNFile createFromParcel(Parcel source) {
            return new QNFile(source);
        }

        @Override
        public QNFile[] newArray(int size) {
            return new QNFile[size];
        }
    };
}
