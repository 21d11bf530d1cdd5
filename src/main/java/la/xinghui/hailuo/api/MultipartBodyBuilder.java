/*
 * Wraps a file as a form part named name, using the file's own name as the filename and mediaType
 * as the content type.
 */
package la.xinghui.hailuo.api;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 构造上传文件用的 multipart 片段
 */
public class MultipartBodyBuilder {

    public static MultipartBody.Part file2Part(String name, File file, MediaType mediaType) {
        RequestBody body = RequestBody.create(mediaType, file);
        return MultipartBody.Part.createFormData(name, file.getName(), body);
    }
}
