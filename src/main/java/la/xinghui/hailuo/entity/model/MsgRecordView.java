package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;

import java.util.Map;

/**
 * A stored chat message (an answer, a lecture message) as the server lists it: the message JSON
 * (content, with its type under "_lctype", text under "_lctext" and file under "_lcfile") and who
 * sent it. avimTypedMessage is the live message when the record was built on this device. Two
 * records are equal when their ids are (see id()).
 */
public class MsgRecordView implements Parcelable {
    public String msgId;
    public String convId;
    public long timestamp;
    public UserSummary sender;
    public JSONObject content;
    public boolean canDelete;
    public transient Map<String, Object> msgAttrs;
    public transient AVIMTypedMessage avimTypedMessage;
    /** 从服务端读到的记录都是已发出的；本地发送中的由发送方改写 */
    public transient AVIMMessage.AVIMMessageStatus messageStatus = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;

    public MsgRecordView() {
    }

    /**
     * The type number of the message (-1 text, -2 image, -3 audio, 100+ custom), 0 when unknown.
     */
    public int getMsgType() {
        if (content == null || !content.containsKey(AVIMTypedMessage.KEY_TYPE)) {
            return 0;
        }
        return content.getIntValue(AVIMTypedMessage.KEY_TYPE);
    }

    public String getMsgText() {
        return content == null ? null : content.getString("_lctext");
    }

    private JSONObject getFile() {
        return content == null ? null : content.getJSONObject("_lcfile");
    }

    private JSONObject getFileMeta() {
        JSONObject file = getFile();
        return file == null ? null : file.getJSONObject("metaData");
    }

    /**
     * Url of the image or audio file, null for other messages.
     */
    public String getUrl() {
        JSONObject file = getFile();
        return file == null ? null : file.getString("url");
    }

    /**
     * The local file of a media message sent from this device, null otherwise.
     */
    public String getLocalPath() {
        if (avimTypedMessage instanceof AVIMFileMessage) {
            return ((AVIMFileMessage) avimTypedMessage).getLocalFilePath();
        }
        return null;
    }

    public int getImageWidth() {
        JSONObject meta = getFileMeta();
        return meta == null ? 0 : meta.getIntValue("width");
    }

    public int getImageHeight() {
        JSONObject meta = getFileMeta();
        return meta == null ? 0 : meta.getIntValue("height");
    }

    /**
     * Audio length in seconds.
     */
    public double getDuration() {
        JSONObject meta = getFileMeta();
        return meta == null ? 0 : meta.getDoubleValue("duration");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MsgRecordView)) return false;
        String id = id();
        return id != null && id.equals(((MsgRecordView) o).id());
    }

    @Override
    public int hashCode() {
        return id() != null ? id().hashCode() : 0;
    }

    /** 消息的 id：包着 IM 消息时取它现在的 id（发送中的临时 id 发出后换成正式 id） */
    private String id() {
        return avimTypedMessage != null ? avimTypedMessage.getMessageId() : msgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeString(this.convId);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.sender, flags);
        dest.writeString(this.content == null ? null : this.content.toJSONString());
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
    }

    protected MsgRecordView(Parcel in) {
        this.msgId = in.readString();
        this.convId = in.readString();
        this.timestamp = in.readLong();
        this.sender = in.readParcelable(UserSummary.class.getClassLoader());
        String json = in.readString();
        this.content = json == null ? null : JSON.parseObject(json);
        this.canDelete = in.readByte() != 0;
    }

    public static final Creator<MsgRecordView> CREATOR = new Creator<MsgRecordView>() {
        @Override
        public MsgRecordView createFromParcel(Parcel source) {
            return new MsgRecordView(source);
        }

        @Override
        public MsgRecordView[] newArray(int size) {
            return new MsgRecordView[size];
        }
    };
}
