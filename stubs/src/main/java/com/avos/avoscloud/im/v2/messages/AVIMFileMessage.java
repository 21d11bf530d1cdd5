// Stand-in for the LeanCloud SDK's AVIMFileMessage: a file (AVFile) plus text and attrs (type -6).
// Sending "uploads" the file through AVFile.save, which only gives it an id and url.
package com.avos.avoscloud.im.v2.messages;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@AVIMMessageType(type = AVIMFileMessage.FILE_MESSAGE_TYPE)
public class AVIMFileMessage extends AVIMTypedMessage {
    public static final int FILE_MESSAGE_TYPE = -6;

    protected AVFile actualFile;
    protected String localFilePath;
    protected String text;
    protected Map<String, Object> attrs;
    protected Map<String, Object> file;

    public AVIMFileMessage() {
    }

    public AVIMFileMessage(String localPath) throws IOException {
        this(new File(localPath));
    }

    public AVIMFileMessage(File localFile) throws IOException {
        if (!localFile.exists()) {
            throw new FileNotFoundException(localFile.getAbsolutePath());
        }
        this.localFilePath = localFile.getAbsolutePath();
        this.actualFile = AVFile.withFile(localFile.getName(), localFile);
        fillLocalMetaData(localFile);
    }

    public AVIMFileMessage(AVFile file) {
        this.actualFile = file;
        this.localFilePath = file.getLocalFilePath();
    }

    /** 本地文件的元数据（大小、宽高、时长），子类补充 */
    protected void fillLocalMetaData(File localFile) {
        actualFile.addMetaData("size", (int) localFile.length());
    }

    public AVFile getAVFile() {
        if (actualFile == null && file != null) {
            Object meta = file.get("metaData");
            Map<String, Object> metaData = new HashMap<>();
            if (meta instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) meta).entrySet()) {
                    metaData.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            Object name = metaData.get("name");
            actualFile = new AVFile(name == null ? null : String.valueOf(name), (String) file.get("url"), metaData);
            Object objId = file.get("objId");
            if (objId != null) {
                actualFile.setObjectId(String.valueOf(objId));
            }
        }
        return actualFile;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFileUrl() {
        AVFile avFile = getAVFile();
        return avFile == null ? null : avFile.getUrl();
    }

    public Map<String, Object> getFileMetaData() {
        AVFile avFile = getAVFile();
        return avFile == null ? new HashMap<>() : avFile.getMetaData();
    }

    public long getSize() {
        Object size = getFileMetaData().get("size");
        return size instanceof Number ? ((Number) size).longValue() : 0;
    }

    protected double getDoubleMeta(String key) {
        Object value = getFileMetaData().get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    /** 发送前调用：文件保存后才有 url */
    public void prepareFile() throws AVException {
        AVFile avFile = getAVFile();
        if (avFile != null && avFile.getObjectId() == null) {
            avFile.save();
        }
    }

    @Override
    protected void writeContent(JSONObject json) {
        AVFile avFile = getAVFile();
        if (avFile != null) {
            JSONObject fileJson = new JSONObject();
            fileJson.put("url", avFile.getUrl());
            fileJson.put("objId", avFile.getObjectId());
            JSONObject metaData = new JSONObject();
            metaData.putAll(avFile.getMetaData());
            if (avFile.getName() != null) {
                metaData.put("name", avFile.getName());
            }
            fileJson.put("metaData", metaData);
            json.put("_lcfile", fileJson);
        }
        if (text != null) {
            json.put("_lctext", text);
        }
        if (attrs != null) {
            json.put("_lcattrs", attrs);
        }
    }

    @Override
    protected void readContent(JSONObject json) {
        file = json.getJSONObject("_lcfile");
        actualFile = null;
        text = json.getString("_lctext");
        attrs = json.getJSONObject("_lcattrs");
    }
}
