/*
 * Maps RecentConversation beans to the recent_conversation table for AbstractRepository, keyed by
 * convId. Booleans are stored as integers, chat and chatDisabled may also be NULL, and the group
 * flag lives in a column named isGroup. Beyond the mapping, it lists rows newest first and offers
 * lookups and partial updates by userId or convId that set only the columns they name.
 */
package la.xinghui.repository.store;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import la.xinghui.repository.base.AbstractRepository;
import la.xinghui.repository.entity.RecentConversation;

/**
 * 最近会话表 recent_conversation，按最后消息时间倒序读取。
 */
public class RecentConversationRepository extends AbstractRepository<RecentConversation, String> {

    private static final String TABLE = "recent_conversation";

    @Override
    protected String tableName() {
        return TABLE;
    }

    @Override
    protected String keyColumn() {
        return "convId";
    }

    @Override
    protected String createTableSql() {
        // The group field is stored in the isGroup column, so toValues and fromCursor must both
        // use that name.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (convId TEXT PRIMARY KEY, userId TEXT, name TEXT,"
                + " avatarUrl TEXT, content TEXT, timestamp INTEGER, unreadCount INTEGER, isGroup INTEGER,"
                + " chat INTEGER, chatDisabled INTEGER, vip INTEGER)";
    }

    @Override
    protected String keyOf(RecentConversation entity) {
        return entity.getConvId();
    }

    @Override
    protected ContentValues toValues(RecentConversation e) {
        ContentValues v = new ContentValues();
        v.put("convId", e.getConvId());
        v.put("userId", e.getUserId());
        v.put("name", e.getName());
        v.put("avatarUrl", e.getAvatarUrl());
        v.put("content", e.getContent());
        v.put("timestamp", e.getTimestamp());
        v.put("unreadCount", e.getUnreadCount());
        // A null or false group is stored as 0, so this path never writes NULL to the column.
        v.put("isGroup", e.isGroup() != null && e.isGroup() ? 1 : 0);
        // Null stays NULL, true becomes 1 and false becomes 0, keeping the three states apart.
        v.put("chat", e.getChat() == null ? null : (e.getChat() ? 1 : 0));
        v.put("chatDisabled", e.getChatDisabled() == null ? null : (e.getChatDisabled() ? 1 : 0));
        v.put("vip", e.isVip() ? 1 : 0);
        return v;
    }

    @Override
    protected RecentConversation fromCursor(Cursor c) {
        RecentConversation e = new RecentConversation();
        e.setConvId(getString(c, "convId"));
        e.setUserId(getString(c, "userId"));
        e.setName(getString(c, "name"));
        e.setAvatarUrl(getString(c, "avatarUrl"));
        e.setContent(getString(c, "content"));
        // timestamp, chat and chatDisabled use the getter overloads without a default and go into
        // boxed fields, unlike unreadCount, isGroup and vip, which pass 0 or false.
        e.setTimestamp(getLong(c, "timestamp"));
        e.setUnreadCount(getInt(c, "unreadCount", 0));
        e.setGroup(getBoolean(c, "isGroup", false));
        e.setChat(getBoolean(c, "chat"));
        e.setChatDisabled(getBoolean(c, "chatDisabled"));
        e.setVip(getBoolean(c, "vip", false));
        return e;
    }

    @Override
    public List<RecentConversation> loadAll() {
        // Overrides the inherited loadAll only to order by timestamp DESC, passing no filter.
        return query(null, null, "timestamp DESC");
    }

    /**
     * 与 userId 的单聊会话 id，没有时为 null
     */
    public String findConvIdByUserId(String userId) {
        // Several rows can carry the same userId; the one with the newest timestamp wins.
        List<RecentConversation> list = query("userId = ?", new String[]{userId}, "timestamp DESC");
        return list.isEmpty() ? null : list.get(0).getConvId();
    }

    /**
     * 与 userId 的会话未读数清零
     */
    public int clearUnread(String userId) {
        ContentValues v = new ContentValues();
        v.put("unreadCount", 0);
        // Only unreadCount is in the values, so other columns stay as they are. Every row matching
        // userId is reset, and the returned int comes from updateColumns.
        return updateColumns(v, "userId = ?", new String[]{userId});
    }

    /**
     * 用户改了资料后，同步到他的会话
     */
    public int updateByUserId(String userId, String name, String avatarUrl, boolean vip) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("avatarUrl", avatarUrl);
        v.put("vip", vip ? 1 : 0);
        // Writes name, avatarUrl and vip to every row with this userId, leaving content, timestamp
        // and unreadCount unchanged.
        return updateColumns(v, "userId = ?", new String[]{userId});
    }

    public int updateLastMessage(String convId, String content, long timestamp) {
        ContentValues v = new ContentValues();
        v.put("content", content);
        v.put("timestamp", timestamp);
        // Selects by convId, the key, so at most one row changes; unreadCount is not touched here.
        return updateColumns(v, "convId = ?", new String[]{convId});
    }
}
