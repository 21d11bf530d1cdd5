/*
 * Static helpers for generic HTTP through CommonApiService: multipart upload described by an
 * UploadFileBean, raw JSON POST, GET with query parameters taken from a JsonObject, and streaming
 * a download into a local file. Each call creates the service from the RestClient singleton and
 * returns a cold Rx stream, so no request is sent until it is subscribed. Upload, POST and GET
 * return the Retrofit Response, leaving status and headers to the caller.
 */
package la.xinghui.hailuo.api.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import la.xinghui.hailuo.api.DownloadItem;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.listener.UploadProgressListener;
import la.xinghui.hailuo.api.service.CommonApiService;
import la.xinghui.hailuo.entity.js.UploadFileBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.BufferedSource;

public class CommonServiceModel {
    @SuppressLint("CheckResult")
    public static void syncSystemTime(){}

    /**
     * Form fields come first, if formData is present, followed by one part per file. context and
     * progressListeners are not read.
     */
    private static MultipartBody buildMultipartBody(Context context,UploadFileBean source,List<UploadProgressListener> progressListeners){
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        Map<String, String> formData = source.formData;
        if (formData != null) {
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // 添加个文件
        if (source.files != null) {
            for (int i = 0; i < source.files.size(); i++) {
                UploadFileBean.FileInfo fileInfo = source.files.get(i);
                File txtFile = new File(fileInfo.filePath);
                // Every file part is labelled multipart/form-data whatever its content.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), txtFile);
                String name = fileInfo.name == null ? "file" : fileInfo.name;
                // Defaults are filled per file. With name and fileName both null, the part is
                // named "file" and its file name is the full filePath.
                String fileName = fileInfo.fileName == null ? fileInfo.filePath : fileInfo.fileName;
                //添加进入请求体
                multipartBuilder.addFormDataPart(name, fileName, requestBody);
            }
        }
        multipartBuilder.setType(MultipartBody.FORM);
        return multipartBuilder.build();
    }

    public static Flowable<retrofit2.Response<ResponseBody>> uploadFile(Context context,UploadFileBean source,final List<UploadProgressListener> progressListeners) {
        CommonApiService commonApiService = RestClient.getInstance().create(CommonApiService.class);
        // The body is built at call time, before subscription. Custom headers and the target url
        // both come from the bean.
        MultipartBody body = buildMultipartBody(context,source,progressListeners);
        return commonApiService.uploadFile(source.header,source.url, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * The body is always labelled text/json; charset=utf-8.
     */
    public static Flowable<retrofit2.Response<ResponseBody>> postRequest(String url, String body) {

        CommonApiService commonApiService = RestClient.getInstance().create(CommonApiService.class);
        // Wrapping body in just and map defers building the RequestBody until subscription, on the
        // io scheduler.
        return Flowable.just(body).map(json -> RequestBody.create(MediaType.parse("text/json; charset=utf-8"), json)).flatMap(requestBody -> {
            return commonApiService.executePostBody(url, requestBody);
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

    }

    /**
     * Each JSON value is turned into a query parameter with getAsString. That suits primitives,
     * but Gson throws for nested objects and JSON null, and the exception reaches onError. A null
     * source makes just throw at once.
     */
    public static Observable<retrofit2.Response<ResponseBody>> getRequest(String url, JsonObject source) {
        CommonApiService commonApiService = RestClient.getInstance().create(CommonApiService.class);
        Observable<retrofit2.Response<ResponseBody>> retrofitObservable = Observable
                .just(source)
                .map(jsonElements -> {
                    Map<String, String> parameters = new HashMap<>();
                    if (!jsonElements.isJsonNull()) {
                        Set<Map.Entry<String, JsonElement>> entrySet = source.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            String key = entry.getKey();
                            JsonElement value = entry.getValue();
                            String valueString = value.getAsString();
                            parameters.put(key, valueString);
                        }
                    }
                    return parameters;
                }).flatMap(parameters -> {
                    return commonApiService.executeGet(url,parameters);
                }).compose(RxUtils.io_main());
        return retrofitObservable;
    }

    public static Flowable<DownloadItem> download(DownloadItem downloadItem)  {
        CommonApiService commonApiService = RestClient.getInstance().create(CommonApiService.class);
       // Streams the body into localUrl, truncating any existing file there. The parent directory
       // must already exist.
       return commonApiService.downloadFile(downloadItem.downloadUrl).flatMap(responseBody -> Flowable.create(emitter -> {
            BufferedSource responseBodys = responseBody.source();
            //下载文件
            String localUrl = downloadItem.localUrl;
            File file = new File(localUrl);
            BufferedSink sink= Okio.buffer(Okio.sink(file));
            try {
                Buffer sinkbuffer= sink.buffer();
                // Each read moves up to 2048 bytes into the sink's buffer until the source returns
                // -1 at end of stream. emitCompleteSegments writes only full segments, leaving the
                // remainder buffered.
                while (responseBodys.read(sinkbuffer, 2048) != -1) {
                    sink.emitCompleteSegments();
                }
                // Pushes the last partial segment, then flushes it to the file, before the file is
                // reported done.
                sink.emitCompleteSegments();
                sink.flush();
            } finally {
                // Nested finally blocks close the file sink and then the response source, even
                // when writing or closing the sink throws.
                try {
                    sink.close();
                } finally {
                    responseBodys.close();
                }
            }
            // 请求成功 发送请求成功的消息
            emitter.onNext(downloadItem);

            emitter.onComplete();
        }, BackpressureStrategy.LATEST));

    }
}
