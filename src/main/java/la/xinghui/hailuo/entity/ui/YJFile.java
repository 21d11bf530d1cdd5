/*
 * Describes an uploaded file by its URL, a type (image or audio per the constants) and a loosely
 * typed meta map holding values such as width, height, duration and size. Meta values can arrive
 * as different numeric types, so each getter normalizes them. A getter returns a fallback (0, -1
 * or an empty string) when the map or key is absent or the value has a type it doesn't accept.
 * Static helpers turn files into image-selector PhotoInfo objects and build an image file from a
 * URL. The class can travel both as a Parcelable and through Java serialization.
 */
package la.xinghui.hailuo.entity.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.yunji.imageselector.bean.PhotoInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import la.xinghui.hailuo.filedownload.function.DownloadUtils;

public class YJFile implements Parcelable, Serializable {
    public static final String META_KEY_HEIGHT = "height";
    public static final String META_KEY_WIDTH = "width";
    public static final String META_KEY_FORMAT = "format";
    public static final String META_KEY_DURATION = "duration";
    public static final String META_KEY_SIZE = "size";
    public static final String META_HLS_URL = "";
    public static final String META_KEY_URL = "";
    public static final String XOR_ENCRYPT_KEY = "1";
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;

    public int type;
    public String url;
    /**
     * May be null, and one key's value may be a BigDecimal, Double, Integer or Long, which is why
     * the getters test several types before converting.
     */
    public HashMap<String, Object> meta;

    public YJFile() {
    }

    /**
     * Reads the width as an int from whichever numeric type meta holds. A Double such as 720.9
     * truncates to 720. A BigDecimal goes through intValueExact, which throws ArithmeticException
     * if it has a fractional part or doesn't fit in an int. A missing map, a missing key or any
     * other type gives 0.
     */
    public int getImageWidth() {
        if (null == meta) return 0;
        if (meta.containsKey(META_KEY_WIDTH)) {
            Object width = meta.get(META_KEY_WIDTH);
            if (width instanceof BigDecimal) {
                return ((BigDecimal) width).intValueExact();
            } else if (width instanceof Double) {
                return (int) ((double) width);
            } else if (width instanceof Integer) {
                return (int) width;
            } else if (width instanceof Long) {
                return ((Long) width).intValue();
            }
        }
        return 0;
    }

    /**
     * Applies the same type conversions and the same 0 fallback as getImageWidth, but to the
     * height key.
     */
    public int getImageHeight() {
        if (null == meta) return 0;
        if (meta.containsKey(META_KEY_HEIGHT)) {
            Object height = meta.get(META_KEY_HEIGHT);
            if (height instanceof BigDecimal) {
                return ((BigDecimal) height).intValueExact();
            } else if (height instanceof Double) {
                return (int) ((double) height);
            } else if (height instanceof Integer) {
                return (int) height;
            } else if (height instanceof Long) {
                return ((Long) height).intValue();
            }
        }
        return 0;
    }

    /**
     * Width over height as a float, so 800 by 600 gives about 1.333. A zero or unknown height
     * returns 0 instead of dividing by zero.
     */
    public float getImageRatio() {
        int w = getImageWidth();
        int h = getImageHeight();
        if (h == 0) return 0.f;
        return w * 1f / h;
    }

    /**
     * The URL goes into both bitmapPath and originalPath, so the preview and the full view load
     * the same image. A null file gives null.
     */
    public static PhotoInfo convertPhotoInfos(YJFile file) {
        if (null != file) {
            PhotoInfo info = new PhotoInfo();
            info.bitmapPath = info.originalPath = file.url;
            info.photoWidth = file.getImageWidth();
            info.photoHeight = file.getImageHeight();
            return info;
        }
        return null;
    }

    /**
     * Never returns null: a null list yields an empty list, and each element is mapped as in the
     * single-file overload.
     */
    public static ArrayList<PhotoInfo> convertPhotoInfos(List<YJFile> files) {
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
        if (null != files) {
            for (YJFile file : files) {
                PhotoInfo info = new PhotoInfo();
                info.bitmapPath = info.originalPath = file.url;
                info.photoWidth = file.getImageWidth();
                info.photoHeight = file.getImageHeight();
                photoInfos.add(info);
            }
        }
        return photoInfos;
    }

    /**
     * Returns an empty string rather than null when there is no file, so callers can use the
     * result directly.
     */
    public static String getUrl(YJFile file) {
        if (null == file) {
            return "";
        }
        return file.url;
    }

    public static YJFile createFromImage(String url) {
        YJFile file = new YJFile();
        file.type = TYPE_IMAGE;
        file.url = url;
        return file;
    }

    /**
     * Returns the stored duration in seconds, truncating a Double such as 95.6 to 95. Only Long
     * and Double values count, and an unknown duration gives 0, whereas getAudioDuration gives -1.
     */
    public long getSecDuration() {
        if (null == meta) return 0;
        if (meta.containsKey(META_KEY_DURATION)) {
            Object duration = meta.get(META_KEY_DURATION);
            if (duration instanceof Long) {
                return (long) duration;
            } else if (duration instanceof Double) {
                return (long) ((double) duration);
            }
        }
        return 0;
    }

    /**
     * Converts the stored seconds to milliseconds after truncating them, so 12.7 becomes 12 and
     * then 12000. Only Long or Double values count, and anything else, like a missing key, gives
     * -1.
     */
    public long getAudioDuration() {
        if (null == meta) return -1;
        if (meta.containsKey(META_KEY_DURATION)) {
            Object duration = meta.get(META_KEY_DURATION);
            if (duration instanceof Long) {
                return ((Long) duration) * 1000;
            } else if (duration instanceof Double) {
                return ((long) ((double) duration)) * 1000;
            }
        }
        return -1;
    }

    /**
     * Uses the same Long or Double handling as the duration getters, with -1 marking an unknown
     * size.
     */
    public long getAudioSize() {
        if (null == meta) return -1;
        if (meta.containsKey(META_KEY_SIZE)) {
            Object size = meta.get(META_KEY_SIZE);
            if (size instanceof Long) {
                return ((Long) size);
            } else if (size instanceof Double) {
                return ((long) ((double) size));
            }
        }
        return -1;
    }

    /**
     * Returns the value only when meta holds it as a String under META_HLS_URL.
     * VideoView.getPlayUrl prefers this over the plain url whenever it is non-empty.
     */
    public String getHlsUrl() {
        if (null == meta) return "";
        if (meta.containsKey(META_HLS_URL)) {
            Object hlsUrl = meta.get(META_HLS_URL);
            if (hlsUrl instanceof String) {
                return ((String) hlsUrl);
            }
        }
        return "";
    }

    /**
     * Passes the stored String through DownloadUtils.resolveUrl before returning it. VideoView
     * uses the result as the download address of a video.
     */
    public String getMetaKeyUrl() {
        if (null == meta) return "";
        if (meta.containsKey(META_KEY_URL)) {
            Object metaUrl = meta.get(META_KEY_URL);
            if (metaUrl instanceof String) {
                return DownloadUtils.resolveUrl((String)metaUrl, "");
            }
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as type, url, meta, and the Parcel constructor reads them in that
        // same order.
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeMap(this.meta);
    }

    protected YJFile(Parcel in) {
        this.type = in.readInt();
        this.url = in.readString();
        this.meta = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Parcelable.Creator<YJFile> CREATOR = new Parcelable.Creator<YJFile>() {
        @Override
        public YJFile createFromParcel(Parcel source) {
            return new YJFile(source);
        }

        @Override
        public YJFile[] newArray(int size) {
            return new YJFile[size];
        }
    };
}
