/*
 * Mutable bean for one recent conversation row, mapped by RecentConversationRepository. Some flags
 * are primitives, and some are boxed with a default. chat and chatDisabled are boxed with no
 * default, so they can be true, false or null, and the repository stores that null as a NULL
 * column. A few extra methods are aliases that reach existing fields under other names.
 */
package la.xinghui.repository.entity;

/**
 * 最近会话（recent_conversation 表），主键 convId。
 */
public class RecentConversation {

    private String convId;
    private String userId;
    private String name;
    private String avatarUrl;
    private String content;
    private Long timestamp;
    /**
     * unreadCount and group start at 0 and false, but their setters accept null. When group is
     * null, the repository writes 0.
     */
    private Integer unreadCount = 0;
    private Boolean group = false;
    private Boolean chat;
    private Boolean chatDisabled;
    private boolean vip;

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Boolean getGroup() {
        return group;
    }

    public void setGroup(Boolean group) {
        this.group = group;
    }

    public Boolean getChat() {
        return chat;
    }

    public void setChat(Boolean chat) {
        this.chat = chat;
    }

    public Boolean getChatDisabled() {
        return chatDisabled;
    }

    public void setChatDisabled(Boolean chatDisabled) {
        this.chatDisabled = chatDisabled;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Returns the same Boolean as getGroup. Because it is boxed, unboxing throws if group was set
     * to null.
     */
    public Boolean isGroup() {
        return group;
    }

    public void setLastMessage(String content) {
        // Alias for setContent.
        setContent(content);
    }

    public void setLastMessageTime(long time) {
        // Alias for setTimestamp; the long is boxed into the Long field.
        setTimestamp(time);
    }
}
