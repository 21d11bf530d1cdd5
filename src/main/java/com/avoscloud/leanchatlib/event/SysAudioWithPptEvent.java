/*
 * Names a lecture and a slide id to sync to; pptUrl is optional and stays null when the
 * two-argument constructor is used.
 */
package com.avoscloud.leanchatlib.event;

/**
 * 音频播放到某一页 PPT 时发出，让 PPT 页同步到 pId。
 */
public class SysAudioWithPptEvent {
    public String lectureId;
    public String pId;
    public String pptUrl;

    public SysAudioWithPptEvent(String lectureId, String pId) {
        this.lectureId = lectureId;
        this.pId = pId;
    }

    public SysAudioWithPptEvent(String lectureId, String pId, String pptUrl) {
        this(lectureId, pId);
        this.pptUrl = pptUrl;
    }
}
