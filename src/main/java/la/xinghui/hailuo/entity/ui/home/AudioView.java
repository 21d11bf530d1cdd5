/*
 * Parcelable audio item model. It builds a display title and turns itself into a DownloadRecord,
 * with nested album info, for the download store. playState is transient and is never written to
 * the parcel, so an unparcelled copy starts at 0.
 */
package la.xinghui.hailuo.entity.ui.home;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.avoscloud.leanchatlib.helper.ChatManager;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumView;
import la.xinghui.hailuo.filedownload.function.DownloadPathUtils;
import la.xinghui.hailuo.filedownload.function.DownloadUtils;
import la.xinghui.repository.entity.DownloadAlbum;
import la.xinghui.repository.entity.DownloadRecord;

public class AudioView implements Parcelable {
    /**
     * Type codes compared against the type field; only TYPE_DAILY_AUDIO changes how buildTitle
     * formats the title.
     */
    public static final int TYPE_DAILY_AUDIO = 1;
    public static final int TYPE_COLUMN = 2;
    public static final int TYPE_LECTURE = 3;

    public AlbumView album;
    public String audioId;
    public String title;
    public String brief;
    public YJFile audio;
    public YJFile cover;
    public long created;
    public long sort;
    public String category;
    public String author;
    public int type;//1.每日文章，2.专栏文章，3.演讲文章

    public transient int playState = 0;


    /**
     * For daily audio whose album has a title, joins the album title and the item title with a
     * vertical bar: Morning and Ep1 give Morning | Ep1. Every other case returns the bare title.
     */
    public String buildTitle() {
        if (type == TYPE_DAILY_AUDIO) {
            if (album != null && album.title != null) {
                return album.title + " | " + title;
            } else {
                return title;
            }
        } else {
            return title;
        }
    }

    /**
     * The directory comes from the application context, the chat manager's self id, type and album
     * id. The file name is audio_ plus the id plus .obf, so id 42 gives audio_42.obf. The album
     * fields also fill a nested DownloadAlbum with status 0. album, audio and cover are read
     * directly, so all three must be non-null.
     */
    public DownloadRecord getDownloadBean(Context context){
        DownloadRecord bean = new DownloadRecord();
        bean.setId(audioId);
        bean.setDownloadDir(DownloadPathUtils.getDownloadDir(context.getApplicationContext(), ChatManager.getInstance().getSelfId(),type,album.albumId));
        bean.setSaveName("audio_" + audioId + ".obf");
        bean.setUrl(audio.url);
        bean.setCover(cover.url);
        if (album != null) {
            bean.setAlbumId(album.albumId);
            bean.setAlbumTitle(album.title);
        }
        bean.setAuthor(author);
        // The download time is stamped when this record is built, while the update time carries
        // the audio's creation time.
        bean.setDownloadTime(DownloadUtils.getCurrentTime());
        bean.setDuration(audio.getSecDuration());
        bean.setUpdateTime(created);
        bean.setSort(sort);
        bean.setDescription(brief);
        bean.setTitle(title);
        bean.setCategory(category);
        bean.setGroupId(album.albumId);
        bean.setType(type);


        DownloadAlbum albumInfos=new DownloadAlbum();
        albumInfos.setAlbumId(album.albumId);
        albumInfos.setStatus(0);
        albumInfos.setType(type);
        albumInfos.setTitle(album.title);
        albumInfos.setBrief(album.brief);
        if(album.cover!=null) {
            albumInfos.setCoverUrl(album.cover.url);
        }
        bean.setAlbumInfos(albumInfos);


        return bean;
    }

    public AudioView() {
    }


    /**
     * States 1 and 2 count as playing; isPlayingOrPaused also accepts 3.
     */
    public boolean isPlaying() {
        return playState == 1
                || playState == 2;
    }

    public boolean isPlayingOrPaused() {
        return playState == 1
                || playState == 2
                || playState == 3;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeParcelable(this.album, flags);
        dest.writeString(this.audioId);
        dest.writeString(this.title);
        dest.writeString(this.category);
        dest.writeString(this.brief);
        dest.writeString(this.author);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.cover, flags);
        dest.writeLong(this.created);
        dest.writeLong(this.sort);
    }

    /**
     * Reads in the same order writeToParcel writes; the nested album and files are read with their
     * own class loaders.
     */
    protected AudioView(Parcel in) {
        this.type = in.readInt();
        this.album = in.readParcelable(AlbumView.class.getClassLoader());
        this.audioId = in.readString();
        this.title = in.readString();
        this.category = in.readString();
        this.brief = in.readString();
        this.author = in.readString();
        this.audio = in.readParcelable(YJFile.class.getClassLoader());
        this.cover = in.readParcelable(YJFile.class.getClassLoader());
        this.created = in.readLong();
        this.sort = in.readLong();
    }

    public static final Creator<AudioView> CREATOR = new Creator<AudioView>() {
        @Override
        public AudioView createFromParcel(Parcel source) {
            return new AudioView(source);
        }

        @Override
        public AudioView[] newArray(int size) {
            return new AudioView[size];
        }
    };
}
