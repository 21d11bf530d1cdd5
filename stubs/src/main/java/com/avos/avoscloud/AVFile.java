// Stand-in for the LeanCloud SDK's AVFile: keeps a file's name, url, bytes and metadata.
// Saving gives the file an object id and hands a local file's bytes to the file storage (LeanCloud's,
// here the stand-in server's, see setStorage), whose url it then has; with no storage the url stays
// a file:// one.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AVFile {
    private String name;
    private String url;
    private String objectId;
    private String localPath;
    private byte[] data;
    private final Map<String, Object> metaData = new HashMap<>();

    /** Where saved files go: keeps the bytes and answers their url (stand-in only, not in the SDK). */
    public interface Storage {
        String keep(String name, byte[] data);
    }

    private static volatile Storage storage;

    public static void setStorage(Storage fileStorage) {
        storage = fileStorage;
    }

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

    /** 保存：分配 id；本地文件交给文件存储，得到它的 url */
    public void save() throws AVException {
        if (objectId == null) {
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        }
        Storage fileStorage = storage;
        if (fileStorage != null && localPath != null && (url == null || url.startsWith("file:"))) {
            url = fileStorage.keep(name == null ? objectId : name, getData());
        }
        if (url == null) {
            url = "file:///avfiles/" + objectId + "/" + (name == null ? "" : name);
        }
    }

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
