/*
 * A singleton that owns the current user's messaging client and its connection flag, and routes
 * incoming messages. Its constructor registers the custom message classes plus a default message
 * handler and a conversation event handler with AVIMMessageManager, so getInstance must run before
 * messages arrive for them to be decoded and dispatched. setupManagerWithUserId opens the client,
 * and setConnect reports the outcome to listeners on the main thread. Each typed message for the
 * current user goes first to a registered SingleConvMsgHandler that claims its conversation;
 * otherwise it is stored if it belongs to a single chat and then posted as an event.
 */
package com.avoscloud.leanchatlib.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.schedulers.Schedulers;
import la.xinghui.hailuo.service.MessageEventHelper;
import la.xinghui.repository.base.RepositoryContext;
import la.xinghui.repository.entity.RecentConversation;
import la.xinghui.repository.store.RecentConversationRepository;

/**
 * 即时通信的入口：当前用户的客户端、连接状态、会话和收到的消息。
 * 收到的消息：注册过的 SingleConvMsgHandler 负责的会话交给它；其它会话按会话属性 "type"
 * 分为单聊（0）和房间（-1），单聊消息存入本地消息表并更新最近会话，然后发出 ImTypeMessageEvent。
 */
public class ChatManager {
    /**
     * 会话属性：-1 表示课程/直播房间，没有或其它值表示单聊
     */
    public static final String CONV_ATTR_TYPE = "type";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private static volatile ChatManager instance;
    /**
     * Holds the application context, not an Activity, so the static field does not keep a screen
     * alive.
     */
    private static Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let the notify and dispatch loops iterate a snapshot while other threads
     * register or unregister, without a ConcurrentModificationException.
     */
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<SingleConvMsgHandler> messageHandlers = new CopyOnWriteArrayList<>();
    private ChatManagerAdapter chatManagerAdapter;
    /**
     * These three fields are written from SDK callback threads and read from other threads, hence
     * volatile.
     */
    private volatile String selfId;
    private volatile AVIMClient client;
    private volatile boolean connect;

    public interface ConnectionListener {
        void onConnectionChanged(boolean connect);
    }

    /**
     * The message classes must be registered before the client delivers messages, so that incoming
     * payloads are decoded as these subclasses rather than as generic messages.
     */
    private ChatManager() {
        AVIMMessageManager.registerAVIMMessageType(AVIMLectureInstantMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMLectureGiftMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMLiveInstantMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMRtcInstantMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMRoomStateMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMControlMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMSimpleRichTextMessage.class);
        AVIMMessageManager.registerAVIMMessageType(AVIMProductMessage.class);
        // The default handler sees messages for every client open in the process;
        // MessageDispatcher filters them down to the current user's client.
        AVIMMessageManager.registerDefaultMessageHandler(new MessageDispatcher());
        AVIMMessageManager.setConversationEventHandler(new ConversationEventDispatcher());
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the application context is kept, whatever Context the caller passes.
     */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * 没有 init 时取当前进程的 Application
     */
    public static Context getContext() {
        return context != null ? context : RepositoryContext.get();
    }

    public void setChatManagerAdapter(ChatManagerAdapter chatManagerAdapter) {
        this.chatManagerAdapter = chatManagerAdapter;
    }

    public ChatManagerAdapter getChatManagerAdapter() {
        return chatManagerAdapter;
    }

    public String getSelfId() {
        return selfId;
    }

    public boolean isConnect() {
        return connect;
    }

    /**
     * 以 userId 打开客户端。已经以同一用户连着时不做事；换了用户时先关掉原来的。
     */
    public void setupManagerWithUserId(String userId) {
        // An empty id is ignored and leaves the current client untouched.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // This returns early only when the client is connected as the same user. The same user
        // while disconnected, after closeClient or a failed open, opens again.
        if (connect && userId.equals(selfId)) {
            return;
        }
        // The old client is closed only when the user changes. Its null callback means the connect
        // flag is not updated here; the flag follows the new open's result.
        if (client != null && !userId.equals(selfId)) {
            client.close(null);
        }
        // selfId changes before the open completes, so mine() already accepts the new user's
        // messages and getSelfId returns the new id even if the open later fails.
        selfId = userId;
        client = AVIMClient.getInstance(userId);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null) {
                    LogUtils.logException(e);
                }
                // Success marks the client connected; a failure is logged and reported to
                // listeners as disconnected.
                setConnect(e == null);
            }
        });
    }

    /**
     * 关闭客户端，之后 isConnect 为 false；当前用户 id 保留，可再次 setupManagerWithUserId
     */
    public void closeClient() {
        // Neither client nor selfId is cleared, so getConversation keeps using the closed client
        // until the next setup.
        if (client != null) {
            client.close(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    // The flag becomes false whatever the close result.
                    setConnect(false);
                }
            });
        } else {
            setConnect(false);
        }
    }

    /**
     * The flag is updated at once on the calling thread, but listeners are always called on the
     * main thread: directly when already there, otherwise through a posted runnable.
     */
    private void setConnect(boolean connect) {
        this.connect = connect;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyConnectionChanged(connect);
        } else {
            // The lambda captures the parameter, so a posted notification reports the value at
            // that moment even if the flag changes before it runs.
            mainHandler.post(() -> notifyConnectionChanged(connect));
        }
    }

    private void notifyConnectionChanged(boolean connect) {
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnectionChanged(connect);
        }
    }

    public void registerConnectionListener(ConnectionListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified once per change.
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void unRegisterConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerMessageHandler(SingleConvMsgHandler handler) {
        // Same rule as for connection listeners: null and duplicates are ignored, and the order of
        // registration decides which handler claims a conversation first.
        if (handler != null && !messageHandlers.contains(handler)) {
            messageHandlers.add(handler);
        }
    }

    public void unregisterMessageHandler(SingleConvMsgHandler handler) {
        messageHandlers.remove(handler);
    }

    /**
     * 当前用户客户端上的会话；还没有登录用户时为 null
     */
    public AVIMConversation getConversation(String conversationId) {
        // Returns null before any user has been set up or for an empty id; otherwise the lookup
        // goes to the current client.
        if (client == null || TextUtils.isEmpty(conversationId)) {
            return null;
        }
        return client.getConversation(conversationId);
    }

    /**
     * Only a Number attribute equal to -1 means room. A missing attribute, the string "-1" or any
     * other number all give 0, which means single chat.
     */
    private static int convTypeOf(AVIMConversation conversation) {
        Object type = conversation.getAttribute(CONV_ATTR_TYPE);
        return type instanceof Number && ((Number) type).intValue() == -1 ? -1 : 0;
    }

    /**
     * The first handler whose handles returns true consumes the message, and processing stops
     * there: no storage, no recent-conversation update and no event.
     */
    private void onMessageReceived(AVIMTypedMessage message, AVIMConversation conversation) {
        for (SingleConvMsgHandler handler : messageHandlers) {
            if (handler.handles(conversation)) {
                handler.onMessage(message, conversation, client);
                return;
            }
        }
        int convType = convTypeOf(conversation);
        // Only single-chat messages are stored with sent status and update the recent list; room
        // messages skip straight to the event.
        if (convType == 0) {
            new MessageTblManager().insertMessage(message, MessageTblManager.STATUS_SENT);
            updateRecentConversation(message, conversation);
        }
        // Both conversation types produce an event, tagged with the type computed above.
        MessageHelper.sendEvent(message, conversation, convType);
    }

    /**
     * 单聊收到消息：已有的最近会话更新最后一条和未读数；没有的取到对方信息后新建
     */
    @SuppressLint("CheckResult")
    private void updateRecentConversation(AVIMTypedMessage message, AVIMConversation conversation) {
        RecentConversationRepository repository = new RecentConversationRepository();
        String convId = conversation.getConversationId();
        // Looks up the local recent-conversation row by conversation id, which decides between
        // updating and creating.
        RecentConversation recentConversation = repository.selectByPrimaryKey(convId);
        String content = Utils.getMsgContent(message);
        if (recentConversation != null) {
            recentConversation.setLastMessage(content);
            recentConversation.setLastMessageTime(message.getTimestamp());
            Integer unread = recentConversation.getUnreadCount();
            // A null unread count counts as 0, so null becomes 1 and 3 becomes 4.
            recentConversation.setUnreadCount((unread == null ? 0 : unread) + 1);
            repository.update(recentConversation);
            return;
        }
        // Without an adapter, no row is created for a conversation that is not yet in the local
        // list.
        if (chatManagerAdapter == null) {
            return;
        }
        String targetId = MessageHelper.getMessageTargetId(conversation, message);
        // The user lookup runs on an IO thread. A failure is only logged, so no recent row is
        // created for that message.
        chatManagerAdapter.fetchUserDetailByUserId(targetId)
                .subscribeOn(Schedulers.io())
                .subscribe(userInfo -> {
                    RecentConversation created = MessageHelper.buildRecentConv(targetId, convId, content, message.getTimestamp(), userInfo);
                    // A newly created row starts with an unread count of 1 for the message that
                    // created it.
                    created.setUnreadCount(1);
                    repository.insertOrReplace(created);
                    // The refresh event is posted only when a new row is created; updates to
                    // existing rows above do not post one here.
                    EventBus.getDefault().post(new RefreshConvsEvent());
                }, LogUtils::logException);
    }

    /** 是当前用户的客户端（桩服务器和测试里别人的设备在同一进程里也开着客户端） */
    private boolean mine(AVIMClient client) {
        // A null client never counts as the current user's; otherwise the client id must equal
        // selfId.
        return client != null && client.getClientId().equals(selfId);
    }

    /**
     * 当前用户客户端的会话事件交给 MessageEventHelper：登录时报告的离线未读消息存入消息表和最近会话
     */
    private class ConversationEventDispatcher extends AVIMConversationEventHandler {
        /**
         * The delegate is fetched once when the dispatcher is built, and every forwarded event
         * goes to it.
         */
        private final AVIMConversationEventHandler handler = MessageEventHelper.getEventHandler(true);

        /**
         * Each override forwards an event only when it belongs to the current user's client and
         * drops events from any other client.
         */
        @Override
        public void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy) {
            if (mine(client)) {
                handler.onMemberLeft(client, conversation, members, kickedBy);
            }
        }

        @Override
        public void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy) {
            if (mine(client)) {
                handler.onMemberJoined(client, conversation, members, invitedBy);
            }
        }

        @Override
        public void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy) {
            if (mine(client)) {
                handler.onKicked(client, conversation, kickedBy);
            }
        }

        @Override
        public void onInvited(AVIMClient client, AVIMConversation conversation, String operator) {
            if (mine(client)) {
                handler.onInvited(client, conversation, operator);
            }
        }

        @Override
        public void onUnreadMessagesCountUpdated(AVIMClient client, AVIMConversation conversation) {
            if (mine(client)) {
                handler.onUnreadMessagesCountUpdated(client, conversation);
            }
        }
    }

    /**
     * 交给 AVIMMessageManager 的默认处理器：只处理当前用户客户端收到的带类型消息
     */
    private class MessageDispatcher extends AVIMMessageHandler {
        @Override
        public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient avimClient) {
            // Untyped messages and messages for other clients are dropped before routing.
            if (!(message instanceof AVIMTypedMessage) || !mine(avimClient)) {
                return;
            }
            onMessageReceived((AVIMTypedMessage) message, conversation);
        }
    }
}
