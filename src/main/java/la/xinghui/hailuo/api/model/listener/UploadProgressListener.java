/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package la.xinghui.hailuo.api.model.listener;

/**
 * 上传进度
 */
public interface UploadProgressListener {

    void onProgress(long currentBytes, long contentLength, boolean done);
}
