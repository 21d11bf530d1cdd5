/*
 * Frame holding a spinner and an icon stacked on top of each other. setStatus is the one place
 * that stores the state and switches which child shows and which system icon the image uses.
 */
package com.avoscloud.leanchatlib.widget.lecture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 课堂语音的播放按钮：加载中显示转圈，暂停显示播放图标，播放中显示暂停图标
 */
public class LectureAudioPlayButton extends FrameLayout {

    public enum Status {
        LOADING, PAUSE, PLAYING
    }

    private final ImageView iconView;
    private final ProgressBar loadingView;
    private Status status = Status.PAUSE;

    public LectureAudioPlayButton(Context context) {
        this(context, null);
    }

    public LectureAudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        // Both children fill the frame and are centered, so they overlap exactly.
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Applies the initial PAUSE look; the field default alone would leave the image empty.
        setStatus(Status.PAUSE);
    }

    public void setStatus(Status status) {
        this.status = status;
        switch (status) {
            case LOADING:
                loadingView.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the icon's space, so the frame's measured size
                // does not change while loading.
                iconView.setVisibility(INVISIBLE);
                break;
            case PLAYING:
                loadingView.setVisibility(GONE);
                iconView.setVisibility(VISIBLE);
                // The icon shows the opposite action of the state: pause while PLAYING, play while
                // PAUSE.
                iconView.setImageResource(android.R.drawable.ic_media_pause);
                break;
            case PAUSE:
            default:
                loadingView.setVisibility(GONE);
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(android.R.drawable.ic_media_play);
                break;
        }
    }

    public Status getStatus() {
        return status;
    }
}
