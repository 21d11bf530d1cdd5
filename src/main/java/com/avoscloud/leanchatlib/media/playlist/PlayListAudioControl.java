/*
 * Plays the audio messages of the bound adapter's list one after another, built on
 * BaseAudioControl. startPlayAudio finds the first audio message at or after a position and plays
 * it. onPlayCompleted finds the finished item's index and plays the next audio message, or sets
 * waitingForNext. addAudioMessage(s) resume playback from that wait, and stopAudio clears it.
 * onPlayStarted posts PlayingMsgEvent, and it posts SysAudioWithPptEvent only when the material id
 * differs from lastPptId.
 */
package com.avoscloud.leanchatlib.media.playlist;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.event.PlayingMsgEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.media.BaseAudioControl;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.media.Playable;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 课堂消息列表里语音的连播：从 setAdapter 绑定列表的某个位置开始，
 * 播完一条接着播下一条语音消息；播到末尾时等待，新语音消息加进来(addAudioMessage(s))后接着播。
 * 语音消息带 materialId(课件页)时，发出 SysAudioWithPptEvent 让课件翻到对应页。
 */
public class PlayListAudioControl extends BaseAudioControl {

    private static final String ATTR_MATERIAL_ID = "materialId";
    private static final String ATTR_LECTURE_ID = "lectureId";

    private static PlayListAudioControl instance;

    private MessageItemAdapter adapter;
    private AudioControlListener playListListener;
    /** 正在播放的消息 */
    private ExtraAVIMMessage playingItem;
    /** 播完最后一条后等待新语音 */
    private boolean waitingForNext;
    /**
     * The last material id sent in SysAudioWithPptEvent, so several audios on the same page send
     * it only once.
     */
    private String lastPptId;

    public static synchronized PlayListAudioControl getInstance() {
        if (instance == null) {
            instance = new PlayListAudioControl();
        }
        return instance;
    }

    public void setAdapter(MessageItemAdapter adapter) {
        this.adapter = adapter;
    }

    /** 从列表 position 处开始连播 */
    public void startPlayAudio(int position, AudioControlListener listener) {
        this.playListListener = listener;
        // A new start cancels any earlier wait at the end of the list.
        waitingForNext = false;
        if (adapter == null) {
            return;
        }
        int index = nextAudioIndex(position);
        if (index < 0) {
            return;
        }
        playItem(adapter.getItem(index));
    }

    private void playItem(ExtraAVIMMessage item) {
        playingItem = item;
        // Uses the inherited startPlayAudio, which stops the previous audio first; the cast holds
        // because every caller passes only items whose message is an AVIMAudioMessage.
        startPlayAudio(new MessageAudioControl.MessagePlayable((AVIMAudioMessage) item.message), playListListener);
    }

    /** 从 from(含)开始的第一条语音消息在列表中的位置，没有返回 -1 */
    private int nextAudioIndex(int from) {
        if (adapter == null) {
            return -1;
        }
        List<ExtraAVIMMessage> items = adapter.getItems();
        // A negative start is raised to 0; null items and non-audio messages are skipped.
        for (int i = Math.max(0, from); i < items.size(); i++) {
            ExtraAVIMMessage item = items.get(i);
            if (item != null && item.message instanceof AVIMAudioMessage) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onPlayStarted(Playable playable) {
        if (playable instanceof MessageAudioControl.MessagePlayable) {
            AVIMAudioMessage message = ((MessageAudioControl.MessagePlayable) playable).message;
            EventBus.getDefault().post(new PlayingMsgEvent(message));
            Map<String, Object> attrs = message.getAttrs();
            if (attrs != null && attrs.get(ATTR_MATERIAL_ID) != null) {
                // Compared as a string, so the values "5" and 5 count as the same page.
                String pptId = String.valueOf(attrs.get(ATTR_MATERIAL_ID));
                if (!pptId.equals(lastPptId)) {
                    lastPptId = pptId;
                    Object lectureId = attrs.get(ATTR_LECTURE_ID);
                    EventBus.getDefault().post(new SysAudioWithPptEvent(
                            lectureId == null ? null : String.valueOf(lectureId), pptId));
                }
            }
        }
    }

    @Override
    protected void onPlayCompleted(Playable playable) {
        if (adapter == null || playingItem == null) {
            return;
        }
        // Looked up again because the list may change during playback; for items [audio, text,
        // audio] after index 0 the next is 2, and a removed item gives -1, which leads to waiting.
        int current = adapter.getItems().indexOf(playingItem);
        int next = current < 0 ? -1 : nextAudioIndex(current + 1);
        if (next >= 0) {
            playItem(adapter.getItem(next));
        } else {
            waitingForNext = true;
        }
    }

    /** 新到一条消息；连播在末尾等待且它是语音时接着播 */
    public void addAudioMessage(ExtraAVIMMessage message) {
        // Only the first new audio resumes playback, because playItem runs after waitingForNext is
        // cleared.
        if (waitingForNext && message != null && message.message instanceof AVIMAudioMessage) {
            waitingForNext = false;
            playItem(message);
        }
    }

    /** 新到一批消息(追加在列表末尾) */
    public void addAudioMessages(List<ExtraAVIMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (ExtraAVIMMessage message : messages) {
            // Stops at the first audio that resumes playback, since that audio clears
            // waitingForNext.
            if (waitingForNext) {
                addAudioMessage(message);
            } else {
                break;
            }
        }
    }

    /** 新到一批消息，插入后列表中它们之后的位置为 endIndex */
    public void addAudioMessages(int endIndex, List<ExtraAVIMMessage> messages) {
        addAudioMessages(messages);
    }

    /** 课件同步：清掉最近一次同步的页，下次播放带课件页的语音时重新同步 */
    public void resetLastPptId() {
        lastPptId = null;
    }

    public ExtraAVIMMessage getPlayingItem() {
        return playingItem;
    }

    @Override
    public void stopAudio() {
        // Clears the wait so that a message arriving after a stop does not restart playback.
        waitingForNext = false;
        super.stopAudio();
    }

    @Override
    public void release() {
        // The base release stops playback before the playlist state is cleared.
        super.release();
        playingItem = null;
        playListListener = null;
        adapter = null;
        lastPptId = null;
    }
}
