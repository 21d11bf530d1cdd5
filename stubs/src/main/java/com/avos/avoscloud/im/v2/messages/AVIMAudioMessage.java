// Stand-in for the LeanCloud SDK's AVIMAudioMessage: an audio file with its duration in seconds (type -3).
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.File;
import java.io.IOException;

@AVIMMessageType(type = AVIMAudioMessage.AUDIO_MESSAGE_TYPE)
public class AVIMAudioMessage extends AVIMFileMessage {
    public static final int AUDIO_MESSAGE_TYPE = -3;

    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws IOException {
        super(localPath);
    }

    public AVIMAudioMessage(File localFile) throws IOException {
        super(localFile);
    }

    public AVIMAudioMessage(AVFile file) {
        super(file);
    }

    @Override
    protected void fillLocalMetaData(File localFile) {
        super.fillLocalMetaData(localFile);
        double duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(localFile.getAbsolutePath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis != null) {
                duration = Long.parseLong(millis) / 1000.0;
            }
        } catch (RuntimeException e) {
            // 读不出时长时按 0 处理
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        actualFile.addMetaData("duration", duration);
    }

    /** 时长，单位秒 */
    public double getDuration() {
        return getDoubleMeta("duration");
    }
}
