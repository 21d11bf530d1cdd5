/*
 * A view for layouts that adds nothing of its own: each of its three constructors passes its
 * arguments straight to BaseIjkVideoView, which holds all playback behaviour.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局里使用的视频播放 view
 */
public class IjkVideoView extends BaseIjkVideoView {

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
