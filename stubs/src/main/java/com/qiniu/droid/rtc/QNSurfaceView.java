/*
 * Stand-in for com.qiniu.droid.rtc.QNSurfaceView (Qiniu RTC SDK, not served by a registry): the
 * surface a track is rendered to; nothing is drawn.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QNSurfaceView extends SurfaceView {
    private QNRenderVideoCallback renderVideoCallback;
    private boolean paused;

    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderVideoCallback(QNRenderVideoCallback callback) {
        renderVideoCallback = callback;
    }

    public void pauseVideo() {
        paused = true;
    }

    public void disableFpsReduction() {
    }

    public void release() {
        renderVideoCallback = null;
    }
}
