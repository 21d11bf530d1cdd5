/*
 * Downloads a URL's body to a local file using one shared OkHttp client. It offers two paths. One
 * is a cold RxJava Observable that makes a blocking call on the subscriber's thread. The other is
 * an enqueued OkHttp call that reports progress, success and failure through a FileCallback. Both
 * paths stream the body in 2048-byte reads into an Okio sink on the target file, and both turn a
 * non-2xx status into an IOException. The async path posts its callbacks to a Handler on the main
 * looper, so FileCallback methods run on the UI thread.
 */
package com.avoscloud.leanchatlib.utils;

import android.os.Handler;
import android.os.Looper;

import com.avoscloud.leanchatlib.media.Playable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.YjOkHttpFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.BufferedSource;

public class OKDownloadManager {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile OKDownloadManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper; the send and publish helpers post through it so FileCallback
     * methods run on the UI thread.
     */
    private Handler mDelivery;

    private OKDownloadManager() {
        // The app's client: its common headers and the API host setting reach downloads too.
        OkHttpClient.Builder builder = YjOkHttpFactory.create().newBuilder();
        // These override the base client's timeouts: 20 s to connect, 30 s for a read or a write.
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient =  builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OKDownloadManager getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each building a client.
        if (mInstance == null) {
            synchronized (OKDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new OKDownloadManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Nothing runs until subscribe, and each subscription makes a new blocking request on the
     * subscribing thread, so callers need to subscribe off the main thread. It emits the same
     * Playable once the file at getDestPath is written, or calls onError on an IOException,
     * including an HTTP error status.
     */
    public Observable<Playable> download(final Playable playable) {
        return Observable.create(new ObservableOnSubscribe<Playable>() {
            @Override
            public void subscribe(final ObservableEmitter<Playable> emitter) throws Exception {
                final Request request = new Request.Builder().url(playable.getUrl()).build();
                LogUtils.d("开始下载"+request.url().toString());
                Response response = null;
                BufferedSink sink = null;
                try {
                    // execute blocks until the response headers arrive; the body is streamed
                    // below.
                    response = mOkHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    BufferedSource source = response.body().source();
                    sink = Okio.buffer(Okio.sink(new File(playable.getDestPath())));
                    Buffer sinkBuffer = sink.buffer();
                    long bufferSize = 2048;
                    // Each read moves up to 2048 bytes into the sink's own buffer;
                    // emitCompleteSegments writes only full segments to the file, so memory stays
                    // bounded while a partial tail waits.
                    while (source.read(sinkBuffer, bufferSize) != -1) {
                        sink.emitCompleteSegments();
                    }
                    // After end of stream, flush pushes the last partial segment to disk before
                    // the Playable is emitted.
                    sink.emitCompleteSegments();
                    sink.flush();
                    LogUtils.d("下载"+response.request().url().toString()+"成功~");
                    sink.close();
                    source.close();
                    emitter.onNext(playable);
                    emitter.onComplete();
                } catch (IOException e) {
                    LogUtils.d("下载"+request.url().toString()+"错误~");
                    emitter.onError(e);
                } finally {
                    // Runs on every path; on the error path it releases the file handle and the
                    // connection, and the null checks cover a failure before either was opened.
                    closeQuietly(sink);
                    if (response != null) closeQuietly(response.body());
                }
            }
        });
    }
    /**
     * Same streaming as the Playable variant, but it emits destPath; the work lives in
     * downloadToFile.
     */
    public Observable<String> download(final String url, final String destPath) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                downloadToFile(url, destPath, emitter);
            }
        });
    }

    /**
     * Only IOException is routed to onError here; any other exception leaves through the throws
     * clause into the Observable's subscribe.
     */
    private void downloadToFile(String url, String destPath, ObservableEmitter<String> emitter) throws Exception {
        final Request request = new Request.Builder().url(url).build();
        Response response = null;
        BufferedSink sink = null;
        try {
            response = mOkHttpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            BufferedSource source = response.body().source();
            sink = Okio.buffer(Okio.sink(new File(destPath)));
            Buffer sinkBuffer = sink.buffer();
            long bufferSize = 2048;
            while (source.read(sinkBuffer, bufferSize) != -1) {
                sink.emitCompleteSegments();
            }
            sink.emitCompleteSegments();
            sink.flush();
            sink.close();
            source.close();
            emitter.onNext(destPath);
            emitter.onComplete();
        } catch (IOException e) {
            emitter.onError(e);
        } finally {
            closeQuietly(sink);
            if (response != null) closeQuietly(response.body());
        }
    }


    /**
     * Returns at once. With a null url no request is made and no callback ever fires. OkHttp runs
     * the call on its own threads, and each outcome is posted to the main thread.
     */
    public void downloadAsyn(final String url, final String destFilePath, final FileCallback callback
            , final Object tag) {
        if (url == null) {
            return;
        }
        final Request request = new Request.Builder().url(url).tag(tag).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // Failures with no response at all arrive here; HTTP error statuses come through
                // onResponse instead.
                sendFailedStringCallback(request, e, callback);
            }

            @Override public void onResponse(Call call, Response response) {
                BufferedSink sink = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length, so the total > 0 guard
                    // below skips progress in that case.
                    long total = body.contentLength();
                    long current = 0;
                    BufferedSource source = body.source();
                    File file = new File(destFilePath);
                    sink = Okio.buffer(Okio.sink(file));
                    Buffer bufferSink = sink.buffer();
                    long len;
                    while ((len = source.read(bufferSink, 2048)) != -1) {
                        sink.emitCompleteSegments();
                        current += len;
                        // Percent of the declared length, e.g. 2048 of 4096 bytes gives 50. It is
                        // posted once per chunk when the length is known.
                        if (total > 0) {
                            int progress = (int) ((current * 100) / total);
                            publishProgress(total, progress, callback);
                        }
                    }
                    sink.flush();
                    sink.close();
                    source.close();
                    // Posted only after flush and close, so the callback sees the complete file.
                    sendSuccessResultCallback(file, callback);
                } catch (IOException e) {
                    sendFailedStringCallback(response.request(), e, callback);
                } finally {
                    closeQuietly(sink);
                    // response is non-null inside onResponse, so its body is closed without a
                    // check.
                    closeQuietly(response.body());
                }
            }
        });
    }

    public void downloadAsyn(final String url, final String destFilePath, final FileCallback callback) {
        downloadAsyn(url, destFilePath, callback, null);
    }

    /**
     * With no callback, the download still runs but nothing is reported.
     */
    public void downloadAsyn(final String url, final String destFilePath) {
        downloadAsyn(url, destFilePath, null, null);
    }

    /**
     * The null check sits inside the Runnable, so a message is posted even when there is no
     * callback.
     */
    private void sendFailedStringCallback(final Request request, final Exception e, final FileCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onError(request, e);
            }
        });
    }

    private void sendSuccessResultCallback(final File file, final FileCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }
        });
    }

    /**
     * Returns the text after the last '/', or the whole path when it has none; for example,
     * "a/b/c.mp3" gives "c.mp3".
     */
    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * A failure to close is dropped, so in a finally block it cannot replace the result already
     * delivered.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * A do-nothing FileCallback that callers can pass when they want no reports.
     */
    public final FileCallback DEFAULT_RESULT_CALLBACK = new FileCallback() {
        @Override
        public void onError(Request request, Exception e) {
        }

        @Override
        public void onSuccess(File file) {
        }

        @Override
        public void onProgress(long total, int progress) {

        }
    };

    /**
     * Called once per chunk on the network thread; each call posts its own message, so a large
     * body queues many main-thread updates.
     */
    private void publishProgress(final long total, final int progress, final FileCallback callback) {
        mDelivery.post(() -> {
            if (callback != null) {
                callback.onProgress(total, progress);
            }
        });
    }

    /**
     * Each method is called on the main thread through mDelivery; progress is a whole percentage
     * of total, and total is the declared length in bytes.
     */
    public abstract static class FileCallback {
        public abstract void onError(Request request, Exception e);

        public abstract void onSuccess(File file);

        public abstract void onProgress(long total, int progress);
    }
}
