/*
 * Plays chat audio messages through the shared BaseAudioControl flow, wrapping each
 * AVIMAudioMessage in a MessagePlayable. Its destination is the message's existing local file or a
 * file in the cache. getInstance lazily creates one shared instance, so all callers share a single
 * current message.
 */
package com.avoscloud.leanchatlib.media;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.event.PlayingMsgEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 聊天语音消息的播放(单条)。开始播放时发出 PlayingMsgEvent。
 */
public class MessageAudioControl extends BaseAudioControl {

    private static MessageAudioControl instance;

    public static synchronized MessageAudioControl getInstance() {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    /** 语音消息的 Playable：本地文件优先，否则下载到缓存目录 */
    public static class MessagePlayable implements Playable {
        public final AVIMAudioMessage message;

        public MessagePlayable(AVIMAudioMessage message) {
            this.message = message;
        }

        @Override
        public String getUrl() {
            return message.getFileUrl();
        }

        @Override
        public String getDestPath() {
            // A local file that still exists is returned as it is, so the base class plays it
            // without downloading.
            String local = message.getLocalFilePath();
            if (local != null && new File(local).exists()) {
                return local;
            }
            File dir = new File(ChatManager.getContext().getCacheDir(), "audio");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is named by message id, or by the URL's hash when there is no id, so the
            // same message maps to the same cache file on later plays; String.valueOf turns a null
            // URL into text before hashCode is called.
            String name = message.getMessageId() != null ? message.getMessageId()
                    : String.valueOf(String.valueOf(getUrl()).hashCode());
            return new File(dir, name).getAbsolutePath();
        }
    }

    public void startPlayAudio(AVIMAudioMessage message, AudioControlListener listener) {
        startPlayAudio(new MessagePlayable(message), listener);
    }

    /** 正在播放的消息 */
    public AVIMTypedMessage getPlayingMessage() {
        Playable p = getCurrentPlayable();
        // Null when nothing is current or when the current audio is not a message.
        return p instanceof MessagePlayable ? ((MessagePlayable) p).message : null;
    }

    @Override
    protected void onPlayStarted(Playable playable) {
        if (playable instanceof MessagePlayable) {
            EventBus.getDefault().post(new PlayingMsgEvent(((MessagePlayable) playable).message));
        }
    }
}
