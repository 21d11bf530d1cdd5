/*
 * Row model for the batch download lists, passed between screens as a Parcelable. It holds the
 * audio entry, the author, the titles and the read count. It also holds observable selection and
 * download state, which the presenter updates and the bound rows display. The static helpers turn
 * items into DownloadRecord objects for the download manager and skip items that have no audio.
 */
package la.xinghui.hailuo.ui.download.batch;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.repository.entity.DownloadRecord;

public class BatchDownloadItem extends BaseIndexBean implements Parcelable {
    private int position;
    private AudioView audioView;
    public UserSummary user;
    private boolean selected;
    private boolean selectable;
    private String groupTitle;
    private int downloadFlag;
    private String downloadProgress;
    public long id;
    private String title;
    private int readNum;

    public BatchDownloadItem() {}

    /**
     * Returns null when the item has no AudioView; otherwise the audio view builds the record.
     */
    public static DownloadRecord toDownloadBean(Context context, BatchDownloadItem item) {
        AudioView itemAudioView = item.audioView;
        if (itemAudioView != null) {
            return itemAudioView.getDownloadBean(context);
        }
        return null;
    }

    /**
     * Converts the items in list order and drops any whose conversion gives null. The result can
     * therefore be shorter than the input, and it is empty for an empty list.
     */
    public static List<DownloadRecord> toDownloadBeans(Context context, List<BatchDownloadItem> items) {
        List<DownloadRecord> downloadRecords = new ArrayList<>();
        for (BatchDownloadItem item : items) {
            DownloadRecord downloadRecord = toDownloadBean(context, item);
            if (downloadRecord != null) {
                downloadRecords.add(downloadRecord);
            }
        }
        return downloadRecords;
    }

    public AudioView getAudioView() {
        return audioView;
    }

    public UserSummary getUser() {
        return user;
    }

    public int getPosition() {
        return position;
    }

    @Bindable
    public String getGroupTitle() {
        return groupTitle;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    @Bindable
    public boolean isSelectable() {
        return selectable;
    }

    @Bindable
    public int getDownloadFlag() {
        return downloadFlag;
    }

    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setAudioView(AudioView audioView) {
        this.audioView = audioView;
    }

    public void setUser(UserSummary user) {
        this.user = user;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(6);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyPropertyChanged(45);
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
        notifyPropertyChanged(49);
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        notifyPropertyChanged(13);
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(14);
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes position, audioView, id, groupTitle, title, the inherited group, readNum and then
     * user, and the Parcel constructor must read them in exactly this order. Selection,
     * selectability, download flag and progress are not written. An unparceled item therefore
     * starts with false, false, 0 and null until its status subscription fills them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeParcelable(this.audioView, flags);
        dest.writeLong(this.id);
        dest.writeString(this.groupTitle);
        dest.writeString(this.title);
        dest.writeString(this.group);
        dest.writeInt(this.readNum);
        dest.writeParcelable(this.user, flags);
    }

    protected BatchDownloadItem(Parcel in) {
        this.position = in.readInt();
        // The class loaders of AudioView and UserSummary are passed so the nested parcelables can
        // be recreated.
        this.audioView = in.readParcelable(AudioView.class.getClassLoader());
        this.id = in.readLong();
        this.groupTitle = in.readString();
        this.title = in.readString();
        this.group = in.readString();
        this.readNum = in.readInt();
        this.user = in.readParcelable(UserSummary.class.getClassLoader());
    }

    /**
     * Lets Intent extras and getParcelableArrayListExtra rebuild items through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BatchDownloadItem> CREATOR = new Parcelable.Creator<BatchDownloadItem>() {
        @Override
        public BatchDownloadItem createFromParcel(Parcel source) {
            return new BatchDownloadItem(source);
        }

        @Override
        public BatchDownloadItem[] newArray(int size) {
            return new BatchDownloadItem[size];
        }
    };
}
