/*
 * Carries an ordered list of videos and the index of the one playing, so they can be passed
 * between components as a `Parcelable`. Both lookups return null instead of throwing when the list
 * is missing or the index is out of range.
 */
package la.xinghui.hailuo.entity.ui.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.VideoView;

public class VideoPlayList implements Parcelable {

    public List<VideoView> videoList;
    public int playIndex;

    public VideoView currentVideo() {
        if (videoList == null || playIndex < 0 || playIndex >= videoList.size()) {
            return null;
        }
        return videoList.get(playIndex);
    }

    /**
     * Looks ahead without moving `playIndex`. With three videos and `playIndex` 2, this returns
     * null.
     */
    public VideoView nextVideo() {
        if (videoList == null || playIndex + 1 < 0 || playIndex + 1 >= videoList.size()) {
            return null;
        }
        return videoList.get(playIndex + 1);
    }

    public VideoPlayList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order written here must match the read order in the `Parcel` constructor: the list
     * first, then the index.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.videoList);
        dest.writeInt(this.playIndex);
    }

    protected VideoPlayList(Parcel in) {
        this.videoList = in.createTypedArrayList(VideoView.CREATOR);
        this.playIndex = in.readInt();
    }

    public static final Parcelable.Creator<VideoPlayList> CREATOR = new Parcelable.Creator<VideoPlayList>() {
        @Override
        public VideoPlayList createFromParcel(Parcel source) {
            return new VideoPlayList(source);
        }

        @Override
        public VideoPlayList[] newArray(int size) {
            return new VideoPlayList[size];
        }
    };
}
