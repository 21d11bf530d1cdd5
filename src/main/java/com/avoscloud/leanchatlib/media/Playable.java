/*
 * The source and target file that BaseAudioControl downloads and plays.
 */
package com.avoscloud.leanchatlib.media;

/**
 * 可播放的音频：远程地址与下载后的本地保存路径
 */
public interface Playable {

    String getUrl();

    /** 下载后保存(或已存在)的本地文件路径 */
    String getDestPath();
}
