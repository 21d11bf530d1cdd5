// Stand-in for the LeanCloud SDK's AVFile: keeps a file's name, url, bytes and metadata.
// Saving a file with content uploads it to LeanCloud's file service, here the stand-in server at the
// app's API host (system property hailuo.api.host, POST /1.1/files), and takes the object id and
// the served url it answers; without that setting it only gives the file an id and a local url.
package com.avos.avoscloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Bytes load lazily from the local path in getData and stay cached. save uploads only when no id
 * is set yet and there is content and a host; otherwise it keeps any id and url and fills in
 * missing ones with a random 24-character id and a file URL.
 */
public class AVFile {
    private String name;
    private String url;
    private String objectId;
    private String localPath;
    private byte[] data;
    private final Map<String, Object> metaData = new HashMap<>();

    public AVFile() {
    }

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
        if (data != null) {
            metaData.put("size", data.length);
        }
    }

    public AVFile(String name, String url, Map<String, Object> metaData) {
        this.name = name;
        this.url = url;
        if (metaData != null) {
            this.metaData.putAll(metaData);
        }
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalFilePath) throws FileNotFoundException {
        return withFile(name, new File(absoluteLocalFilePath));
    }

    public static AVFile withFile(String name, File file) throws FileNotFoundException {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getAbsolutePath());
        }
        AVFile avFile = new AVFile();
        avFile.name = name;
        avFile.localPath = file.getAbsolutePath();
        avFile.url = file.toURI().toString();
        avFile.metaData.put("size", (int) file.length());
        return avFile;
    }

    public String getName() {
        return name;
    }

    public String getOriginalName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getLocalFilePath() {
        return localPath;
    }

    public int getSize() {
        Object size = metaData.get("size");
        return size instanceof Number ? ((Number) size).intValue() : -1;
    }

    public Map<String, Object> getMetaData() {
        return metaData;
    }

    public Object getMetaData(String key) {
        return metaData.get(key);
    }

    public Object addMetaData(String key, Object value) {
        return metaData.put(key, value);
    }

    public byte[] getData() throws AVException {
        if (data == null && localPath != null) {
            try {
                data = Files.readAllBytes(new File(localPath).toPath());
            } catch (IOException e) {
                throw new AVException(e);
            }
        }
        return data;
    }

    /** 保存：有内容的文件上传到文件服务，得到 id 与 url；没有文件服务时只分配 id 与 url */
    public void save() throws AVException {
        String host = System.getProperty("hailuo.api.host");
        if (objectId == null && (data != null || localPath != null) && host != null && !host.isEmpty()) {
            upload(host);
            return;
        }
        if (objectId == null) {
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        }
        if (url == null) {
            url = "file:///avfiles/" + objectId + "/" + (name == null ? "" : name);
        }
    }

    private void upload(String host) throws AVException {
        String fileName = name == null || name.isEmpty() ? "file" : name;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), getData()))
                .build();
        Request request = new Request.Builder().url(host + "/1.1/files").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new AVException(AVException.CONNECTION_FAILED, "upload failed: " + response.code());
            }
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            objectId = answer.get("objectId").getAsString();
            url = answer.get("url").getAsString();
        } catch (IOException e) {
            throw new AVException(e);
        }
    }

    /**
     * Saves and calls back on the calling thread before returning, whereas the SDK's
     * saveInBackground saves on a background thread.
     */
    public void saveInBackground(SaveCallback callback) {
        AVException error = null;
        try {
            save();
        } catch (AVException e) {
            error = e;
        }
        if (callback != null) {
            callback.done(error);
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }
}
