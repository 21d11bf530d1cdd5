// Stand-in for the LeanCloud SDK's AVIMMessageManager: registers message classes and handlers, and
// turns stored content back into an instance of the registered class for each receiver.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AVIMMessageManager {
    private static final Map<Integer, Class<? extends AVIMTypedMessage>> messageTypes = new HashMap<>();
    private static final Map<Class<?>, List<MessageHandler>> handlers = new LinkedHashMap<>();
    private static MessageHandler defaultHandler;
    private static AVIMConversationEventHandler conversationEventHandler;

    static {
        registerAVIMMessageType(AVIMTextMessage.class);
        registerAVIMMessageType(AVIMImageMessage.class);
        registerAVIMMessageType(AVIMAudioMessage.class);
        registerAVIMMessageType(AVIMFileMessage.class);
    }

    public static synchronized void registerAVIMMessageType(Class<? extends AVIMTypedMessage> messageClass) {
        AVIMMessageType type = messageClass.getAnnotation(AVIMMessageType.class);
        if (type == null) {
            throw new IllegalArgumentException("The type of message class is not annotated: " + messageClass.getName());
        }
        messageTypes.put(type.type(), messageClass);
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, MessageHandler<?> handler) {
        List<MessageHandler> list = handlers.get(clazz);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            handlers.put(clazz, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> clazz, MessageHandler<?> handler) {
        List<MessageHandler> list = handlers.get(clazz);
        if (list != null) {
            list.remove(handler);
        }
    }

    public static synchronized void registerDefaultMessageHandler(MessageHandler<?> handler) {
        defaultHandler = handler;
    }

    public static synchronized void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    public static synchronized AVIMConversationEventHandler getConversationEventHandler() {
        return conversationEventHandler;
    }

    /** 由内容字符串还原消息：已注册类型得到其子类实例，否则是普通 AVIMMessage */
    public static AVIMMessage parseMessage(String content) {
        AVIMMessage message = null;
        try {
            JSONObject json = JSON.parseObject(content);
            Integer type = json == null ? null : json.getInteger(AVIMTypedMessage.KEY_TYPE);
            Class<? extends AVIMTypedMessage> clazz;
            synchronized (AVIMMessageManager.class) {
                clazz = type == null ? null : messageTypes.get(type);
            }
            if (clazz != null) {
                message = clazz.getDeclaredConstructor().newInstance();
            }
        } catch (Exception e) {
            message = null;
        }
        if (message == null) {
            message = new AVIMMessage();
        }
        message.setContent(content);
        return message;
    }

    /** 交给该消息类（及其父类）的处理器；都没有时交给默认处理器 */
    @SuppressWarnings("unchecked")
    static void dispatchMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<MessageHandler> targets = new ArrayList<>();
        MessageHandler fallback;
        synchronized (AVIMMessageManager.class) {
            Class<?> clazz = message.getClass();
            while (clazz != null && AVIMMessage.class.isAssignableFrom(clazz)) {
                List<MessageHandler> list = handlers.get(clazz);
                if (list != null) {
                    targets.addAll(list);
                }
                clazz = clazz.getSuperclass();
            }
            fallback = defaultHandler;
        }
        if (targets.isEmpty() && fallback != null) {
            targets.add(fallback);
        }
        for (MessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
