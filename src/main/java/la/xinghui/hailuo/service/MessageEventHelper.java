package la.xinghui.hailuo.service;

import android.annotation.SuppressLint;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.RefreshConvsEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.RecentConversation;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.store.RecentConversationRepository;

import org.greenrobot.eventbus.EventBus;

public class MessageEventHelper {

    private static AVIMConversationEventHandler eventHandler;

    public static AVIMConversationEventHandler getEventHandler(boolean enabled) {
        if (eventHandler == null) {
            eventHandler = new ConversationEventHandler(enabled);
        }
        return eventHandler;
    }

    static void handleSystemMessages(List<AVIMMessage> messages) {
        notifySystemMessages(messages);
    }

    @SuppressLint("CheckResult")
    private static void processNewMessages(final List<AVIMMessage> newMsgs, final AVIMConversation conv,
                                           final int incUnread) {
        final AVIMTypedMessage lastMsg = (AVIMTypedMessage) newMsgs.get(newMsgs.size() - 1);
        String targetId = MessageHelper.getMessageTargetId(conv, lastMsg);
        ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(targetId)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(userInfo -> {
                    //保存消息到本地
                    new MessageTblManager().insertMessages(newMsgs);
                    //刷新会话记录
                    updateRecentConversation(conv, incUnread, lastMsg, userInfo);
                    //处理新的好友请求
                    ChatManager.getInstance().getChatManagerAdapter().handleNewFriendMsgCount(incUnread);
                },
                LogUtils::logException);
    }

    private static void notifySystemMessages(List<AVIMMessage> newMsgs) {
        //未读消息
        for (AVIMMessage message : newMsgs) {
            if (message.getContent() != null) {
                NotificationUtils.sendSystemNotification(ChatManager.getContext(), message.getContent());
            }
        }
    }

    private static void updateRecentConversation(AVIMConversation conv, int incUnread, AVIMTypedMessage lastMsg,
                                                 UserInfo2 userInfo) {
        AbstractRepository<RecentConversation, String> recentConversationRepository = new RecentConversationRepository();
        RecentConversation recentConversation = recentConversationRepository.selectByPrimaryKey(conv.getConversationId());
        if (null == recentConversation) {
            recentConversation = MessageHelper.buildRecentConv(lastMsg.getFrom(), conv.getConversationId(),
                    Utils.getMsgContent(lastMsg), lastMsg.getTimestamp(), userInfo);
            recentConversation.setUnreadCount(incUnread);
            recentConversationRepository.insert(recentConversation);
        } else {
            recentConversation.setLastMessage(Utils.getMsgContent(lastMsg));
            recentConversation.setLastMessageTime(lastMsg.getTimestamp());
            recentConversation.setUnreadCount(recentConversation.getUnreadCount() + incUnread);
            recentConversationRepository.update(recentConversation);
        }
        EventBus.getDefault().post(new RefreshConvsEvent());
    }

    private static class ConversationEventHandler extends AVIMConversationEventHandler {
        private boolean enabled;

        private void postConversationEvent(AVIMConversation conv) {
            ConversationChangedEvent event = new ConversationChangedEvent(conv);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onMemberLeft(AVIMClient client, AVIMConversation conv, List<String> leftMembers, String kickedBy) {
            postConversationEvent(conv);
        }

        @Override
        public void onMemberJoined(AVIMClient client, AVIMConversation conv, List<String> members, String invitedBy) {
            postConversationEvent(conv);
        }

        @Override
        public void onKicked(AVIMClient client, AVIMConversation conv, String kickedBy) {
            postConversationEvent(conv);
        }

        @Override
        public void onInvited(AVIMClient client, AVIMConversation conv, String operator) {
            postConversationEvent(conv);
        }

        @Override
        public void onUnreadMessagesCountUpdated(AVIMClient client, final AVIMConversation conv) {
            if (!enabled) return;
            final int unreadCount = conv.getUnreadMessagesCount();
            if (unreadCount > 0) {
                conv.queryMessages(unreadCount, new AVIMMessagesQueryCallback() {
                    @Override
                    public void done(List<AVIMMessage> messages, AVIMException e) {
                        if (e == null) {
                            if (!messages.isEmpty()) {
                                if ("System".equals(conv.getName())) {
                                    handleSystemMessages(messages);

                                } else {
                                    processNewMessages(messages, conv, unreadCount);
                                }
                                conv.read();
                            }
                        }
                    }
                });
            }
        }

        private ConversationEventHandler(boolean enabled) {

            this.enabled = enabled;
        }
    }

}
