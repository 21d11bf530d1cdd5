/*
 * List entry for one audio in a grouped list. It wraps an AudioView together with the author,
 * counters and transient UI state for playback and downloads. Setters store a value and then
 * notify data-binding observers. Static helpers convert between AudioListView and AudioView lists,
 * build batch download items and find an entry by audio id. The transient groupList and childIndex
 * hold the entry's group and its position in it, and getGroupAudios reads groupList.
 */
package la.xinghui.hailuo.entity.ui.home;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;
import com.yj.gs.R;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.filedownload.entity.DownloadFlag;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadItem;
import la.xinghui.hailuo.util.ViewUtils;

public class AudioListView extends BaseIndexBean {
    public String date;
    public AudioView audio2;
    public String title;
    public UserSummary author;
    public String brief;

    /**
     * Read count, like count and liked flag are private, so changes go through setters that notify
     * observers.
     */
    private int readNum;
    private int likeNum;
    private boolean liked;

    /**
     * groupList must be set before getGroupAudios is called, because that method iterates it
     * directly.
     */
    public transient List<AudioListView> groupList;
    public transient int childIndex;

    public transient ObservableInt errorCode = new ObservableInt();

    //扩展变量
    //播放状态：1 准备中，2 播放中，3 暂停
    public transient int playState;

    private transient String playProgress;
    private transient int downloadFlag = 0;
    private transient String downloadProgress;

    /**
     * Creates one item per entry, in input order. Each item gets the audio id as title, the audio
     * title through setGroup, the audio type as position, and the author and read count. The
     * public group field is then set to the entry's own group label. A null list yields an empty
     * list, and each entry's audio2 must be non-null.
     */
    public static ArrayList<BatchDownloadItem> buildBatchDownloadItems(List<AudioListView> audioBeanList){
        ArrayList<BatchDownloadItem> downloadItemList = new ArrayList<>();
        if(audioBeanList!=null){
            for(AudioListView audioBean:audioBeanList){
                BatchDownloadItem item = new BatchDownloadItem();
                item.setTitle(audioBean.audio2.audioId);
                item.setDownloadFlag(DownloadFlag.NORMAL);
                item.setAudioView(audioBean.audio2);
                item.setGroup(audioBean.audio2.title);
                item.setUser(audioBean.author);
                item.setPosition(audioBean.audio2.type);
                item.setReadNum(audioBean.readNum);
                item.group=audioBean.group;
                downloadItemList.add(item);
            }
        }
        return downloadItemList;
    }

    /**
     * Formats the count with ViewUtils.formatCount, passing 999 as its second argument, and
     * inserts the result into the listened-count string resource.
     */
    public static String buildReadNumTxt(int readCount) {
        return App.instance.getString(R.string.listened_count_desc_txt, ViewUtils.formatCount(readCount,999));
    }

    @Bindable
    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        notifyPropertyChanged(13);
    }

    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(14);
    }

    @Bindable
    public boolean isLiked() {
        return liked;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(24);
    }

    @Bindable
    public void setLiked(boolean liked) {
        this.liked = liked;
        notifyPropertyChanged(25);
    }

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    @Bindable
    public int getPlayState() {
        return playState;
    }

    @Bindable
    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
        notifyPropertyChanged(29);
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        notifyPropertyChanged(30);
    }


    @Bindable
    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
        notifyPropertyChanged(34);
    }


    /**
     * States 1 and 2 both count as playing; 3 and the default 0 do not.
     */
    public boolean isPlaying() {
        return playState == 1
                || playState == 2;
    }

    public boolean isPreparing() {
        return playState == 1;
    }

    public boolean isInPlaying() {
        return playState == 2;
    }

    public boolean isPaused() {
        return playState == 3;
    }

    /**
     * Wraps each AudioView in a fresh entry with only audio2 set; counters, author and group keep
     * their defaults.
     */
    public static List<AudioListView> convertFromAudioViews(List<AudioView> audioViews) {
        List<AudioListView> list = new ArrayList<>();
        for (AudioView audioView : audioViews) {
            AudioListView record = new AudioListView();
            record.audio2 = audioView;
            list.add(record);
        }
        return list;
    }

    /**
     * Reverse of convertFromAudioViews, keeping the list order.
     */
    public static ArrayList<AudioView> convertToAudioInfos(List<AudioListView> audioRecords) {
        ArrayList<AudioView> list = new ArrayList<>();
        for (AudioListView audioRecord : audioRecords) {
            list.add(audioRecord.audio2);
        }
        return list;
    }

    /**
     * Linear scan that returns the first index whose audio id equals audioId, or -1 when records
     * is null or nothing matches. audioId must be non-null, since equals is called on it. For ids
     * [a, b, b] and audioId b, the result is 1.
     */
    public static int findAudioPosition(List<AudioListView> records, String audioId) {
        if (records == null) {
            return -1;
        }
        for (int i = 0; i < records.size(); i++) {
            AudioListView record = records.get(i);
            if (audioId.equals(record.audio2.audioId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collects the audio of each entry in groupList, in its order.
     */
    public ArrayList<AudioView> getGroupAudios(){
        ArrayList<AudioView> list = new ArrayList<>();
        for(AudioListView audioBean:groupList){
            list.add(audioBean.audio2);
        }
        return list;
    }
}
