/*
 * Wraps a Handler bound to the main looper, and posts and messages go straight to the inner
 * ExecHandler. When a message is handled, ExecHandler finds the owning WeakHandler through a weak
 * reference and passes the message to its callback. The message is dropped if the owner has been
 * collected or has no callback. Runnables run either way because they bypass handleMessage.
 */
package com.avoscloud.leanchatlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler 的包装：内部 Handler 为静态类，只弱引用外部对象，避免页面泄漏。
 * 任务与回调由本对象持有，随持有者(页面/视图)一起释放。
 */
public class WeakHandler {

    private final Handler.Callback mCallback;
    private final ExecHandler mExec;

    public WeakHandler() {
        this(null);
    }

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        // Passing this creates the only link from the handler back to its owner, and that link is
        // weak.
        mExec = new ExecHandler(this);
    }

    public final boolean post(Runnable r) {
        return mExec.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mExec.removeCallbacks(r);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    /**
     * A null token removes every pending runnable and message.
     */
    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<WeakHandler> mRef;

        ExecHandler(WeakHandler owner) {
            // The looper is always the main one, so callbacks run on the UI thread even when the
            // handler is created on another thread.
            super(Looper.getMainLooper());
            mRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakHandler owner = mRef.get();
            if (owner != null && owner.mCallback != null) {
                owner.mCallback.handleMessage(msg);
            }
        }
    }
}
