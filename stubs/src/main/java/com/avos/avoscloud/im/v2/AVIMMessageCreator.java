// Stand-in for the LeanCloud SDK's AVIMMessageCreator: builds empty instances of a message class.
package com.avos.avoscloud.im.v2;

public class AVIMMessageCreator<T extends AVIMMessage> {
    private final Class<T> messageClass;

    public AVIMMessageCreator(Class<T> messageClass) {
        this.messageClass = messageClass;
    }

    public T create() {
        try {
            return messageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Class<T> getMessageClass() {
        return messageClass;
    }
}
