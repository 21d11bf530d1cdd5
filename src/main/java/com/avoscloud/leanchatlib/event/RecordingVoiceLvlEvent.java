/*
 * Carries one volume reading; the single-argument constructor leaves isRecordingStop false, so
 * that event reports recording still in progress.
 */
package com.avoscloud.leanchatlib.event;

/**
 * 录音中的音量等级，isRecordingStop 为 true 表示录音已停止。
 */
public class RecordingVoiceLvlEvent {
    public int voiceLvl;
    public boolean isRecordingStop;

    public RecordingVoiceLvlEvent(int voiceLvl) {
        this.voiceLvl = voiceLvl;
    }

    public RecordingVoiceLvlEvent(int voiceLvl, boolean isRecordingStop) {
        this.voiceLvl = voiceLvl;
        this.isRecordingStop = isRecordingStop;
    }
}
