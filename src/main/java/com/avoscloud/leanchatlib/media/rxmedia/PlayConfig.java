/*
 * Playback settings for RxAudioPlayer that cannot change once built, created through a Builder
 * from res or file. RxAudioPlayer uses audioFile when it is set and otherwise the raw resource
 * together with context.
 */
package com.avoscloud.leanchatlib.media.rxmedia;

import android.content.Context;

import java.io.File;

/**
 * RxAudioPlayer 的播放参数：来源(raw 资源或文件)、是否循环、音量
 */
public class PlayConfig {

    /**
     * Package-private, so RxAudioPlayer in the same package reads these fields directly.
     */
    final Context context;
    final int audioResource;
    final File audioFile;
    final boolean looping;
    final float volume;

    private PlayConfig(Builder builder) {
        this.context = builder.context;
        this.audioResource = builder.audioResource;
        this.audioFile = builder.audioFile;
        this.looping = builder.looping;
        this.volume = builder.volume;
    }

    /** 播放 raw 资源 */
    public static Builder res(Context context, int audioResource) {
        Builder builder = new Builder();
        builder.context = context;
        builder.audioResource = audioResource;
        return builder;
    }

    /** 播放本地文件 */
    public static Builder file(File file) {
        // context stays null here; the file branch in RxAudioPlayer does not use it.
        Builder builder = new Builder();
        builder.audioFile = file;
        return builder;
    }

    public static class Builder {
        private Context context;
        private int audioResource;
        private File audioFile;
        private boolean looping;
        /**
         * Full volume unless changed; RxAudioPlayer applies the value to both channels.
         */
        private float volume = 1f;

        public Builder looping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder volume(float volume) {
            this.volume = volume;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
