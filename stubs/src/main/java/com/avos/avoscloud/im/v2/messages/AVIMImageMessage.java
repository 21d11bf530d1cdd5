// Stand-in for the LeanCloud SDK's AVIMImageMessage: an image file with width/height (type -2).
package com.avos.avoscloud.im.v2.messages;

import android.graphics.BitmapFactory;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.File;
import java.io.IOException;

@AVIMMessageType(type = AVIMImageMessage.IMAGE_MESSAGE_TYPE)
public class AVIMImageMessage extends AVIMFileMessage {
    public static final int IMAGE_MESSAGE_TYPE = -2;

    public AVIMImageMessage() {
    }

    public AVIMImageMessage(String localPath) throws IOException {
        super(localPath);
    }

    public AVIMImageMessage(File localFile) throws IOException {
        super(localFile);
    }

    public AVIMImageMessage(AVFile file) {
        super(file);
    }

    @Override
    protected void fillLocalMetaData(File localFile) {
        super.fillLocalMetaData(localFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
        actualFile.addMetaData("width", Math.max(options.outWidth, 0));
        actualFile.addMetaData("height", Math.max(options.outHeight, 0));
    }

    public int getWidth() {
        return (int) getDoubleMeta("width");
    }

    public int getHeight() {
        return (int) getDoubleMeta("height");
    }
}
