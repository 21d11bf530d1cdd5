/*
 * Tracks this object's audio focus on the music stream and passes gains and losses on to an
 * AudioFocusable. tryToGetAudioFocus requests focus and sets FOCUSED when the request is granted.
 * The system later calls onAudioFocusChange, which updates the same audioFocus field that callers
 * read through getAudioFocus. giveUpAudioFocus releases focus only while it is held, while
 * forceAbandonFocus resets the field whatever the system answers.
 */
package com.avoscloud.leanchatlib.media;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点管理。getAudioFocus()：0 完全失去焦点(应暂停)，1 可降低音量继续(duck)，2 拥有焦点。
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    public static final int NO_FOCUS_NO_DUCK = 0;
    public static final int NO_FOCUS_CAN_DUCK = 1;
    public static final int FOCUSED = 2;

    public interface AudioFocusable {
        void onGainedAudioFocus();

        void onLostAudioFocus();
    }

    private final AudioManager audioManager;
    private final AudioFocusable focusable;
    /**
     * Starts at no focus, so the first tryToGetAudioFocus call always asks the system.
     */
    private int audioFocus = NO_FOCUS_NO_DUCK;

    public AudioFocusHelper(Context context, AudioFocusable focusable) {
        // getSystemService may return null, so the methods below check audioManager before each
        // use instead of calling it.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusable = focusable;
    }

    public int getAudioFocus() {
        return audioFocus;
    }

    /** 申请焦点，成功时回调 onGainedAudioFocus */
    public boolean tryToGetAudioFocus() {
        // When focus is already held this returns true without a new request and without calling
        // onGainedAudioFocus again.
        if (audioFocus == FOCUSED) {
            return true;
        }
        int result = audioManager == null ? AudioManager.AUDIOFOCUS_REQUEST_FAILED
                : audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = FOCUSED;
            if (focusable != null) {
                focusable.onGainedAudioFocus();
            }
            return true;
        }
        return false;
    }

    /** 主动放弃焦点(拥有焦点时) */
    public boolean giveUpAudioFocus() {
        // The state is reset only when the system grants the abandon request; otherwise it stays
        // FOCUSED and false is returned.
        if (audioFocus == FOCUSED && audioManager != null
                && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = NO_FOCUS_NO_DUCK;
            return true;
        }
        return false;
    }

    /** 不论当前状态，放弃焦点 */
    public void forceAbandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        audioFocus = NO_FOCUS_NO_DUCK;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                audioFocus = FOCUSED;
                if (focusable != null) {
                    focusable.onGainedAudioFocus();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                audioFocus = NO_FOCUS_CAN_DUCK;
                if (focusable != null) {
                    focusable.onLostAudioFocus();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // Any focus change not listed above is handled as a full loss.
            default:
                audioFocus = NO_FOCUS_NO_DUCK;
                if (focusable != null) {
                    focusable.onLostAudioFocus();
                }
                break;
        }
    }
}
