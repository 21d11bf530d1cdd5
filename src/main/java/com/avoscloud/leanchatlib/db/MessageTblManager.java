/*
 * Stores chat messages in one SQLite table keyed by conversation id plus message id; db() creates
 * the table the first time it sees a database object. Writes replace rows on key conflict, so
 * storing the same message again overwrites its status, and updateMessage swaps a temporary-id row
 * for the sent result inside one transaction. Every read goes through query, which rebuilds typed
 * messages from the stored content and then restores id, sender, time, status and direction from
 * the columns.
 */
package com.avoscloud.leanchatlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.helper.MessageHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import la.xinghui.repository.base.RepositoryDatabase;

/**
 * 本地消息表：保存单聊消息和发送失败的消息，供离线显示和重发。
 * status: -1 发送中，0 已发送，1 发送失败，4401 发送失败（不在会话中）。
 */
public class MessageTblManager {
    /**
     * Values written to the status column; when reading, any value other than SENT or SENDING (for
     * example 1 or 4401) maps to the failed status.
     */
    public static final int STATUS_SENDING = -1;
    public static final int STATUS_SENT = 0;
    public static final int STATUS_FAILED = 1;

    private static final String TABLE = "im_messages";
    /** 已建过表的库；库换了（如重新打开）就再建一次 */
    private static SQLiteDatabase createdIn;

    /**
     * Gets the shared writable database and runs CREATE TABLE IF NOT EXISTS whenever the database
     * object differs from the one last seen. The check and the assignment run under one class lock
     * so concurrent callers agree on createdIn. The identity comparison means a reopened database
     * gets the statement again.
     */
    private SQLiteDatabase db() {
        SQLiteDatabase db = RepositoryDatabase.get().getWritableDatabase();
        synchronized (MessageTblManager.class) {
            if (createdIn != db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                        + "msg_id TEXT NOT NULL, conv_id TEXT, from_id TEXT, "
                        + "timestamp INTEGER, content TEXT, status INTEGER, "
                        + "PRIMARY KEY (conv_id, msg_id))");
                createdIn = db;
            }
        }
        return db;
    }

    /**
     * Maps message fields to columns one to one; getContent is kept so that query can rebuild the
     * typed message through MessageHelper.parseTypedMessage.
     */
    private static ContentValues toValues(AVIMMessage message, int status) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.getMessageId());
        values.put("conv_id", message.getConversationId());
        values.put("from_id", message.getFrom());
        values.put("timestamp", message.getTimestamp());
        values.put("content", message.getContent());
        values.put("status", status);
        return values;
    }

    public void insertMessage(AVIMTypedMessage message, int status) {
        // msg_id is part of the primary key, so a message without an id is skipped without storing
        // anything.
        if (message.getMessageId() == null) {
            return;
        }
        // With CONFLICT_REPLACE, a second insert with the same conversation and message id
        // overwrites the earlier row, including its status.
        db().insertWithOnConflict(TABLE, null, toValues(message, status), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 收到的消息，状态为已发送
     */
    public void insertMessages(List<AVIMMessage> messages) {
        SQLiteDatabase db = db();
        // The batch runs in one transaction; if any insert throws, setTransactionSuccessful is
        // never reached, and endTransaction rolls back the whole batch.
        db.beginTransaction();
        try {
            for (AVIMMessage message : messages) {
                // Messages without an id are skipped individually instead of aborting the batch.
                if (message.getMessageId() != null) {
                    db.insertWithOnConflict(TABLE, null, toValues(message, STATUS_SENT), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 用发送结果替换临时 id 那一行
     */
    public void updateMessage(AVIMTypedMessage message, String tempMsgId, int status) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // The temporary row is deleted and the final row inserted in the same transaction, so
            // readers never see both rows or neither row. When the message still has no id, only
            // the deletion takes effect.
            if (tempMsgId != null) {
                db.delete(TABLE, "conv_id = ? AND msg_id = ?", new String[]{message.getConversationId(), tempMsgId});
            }
            if (message.getMessageId() != null) {
                db.insertWithOnConflict(TABLE, null, toValues(message, status), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteMessage(String convId, String msgId) {
        db().delete(TABLE, "conv_id = ? AND msg_id = ?", new String[]{convId, msgId});
    }

    public void deleteMessages(String convId) {
        db().delete(TABLE, "conv_id = ?", new String[]{convId});
    }

    /**
     * Moves every row of one conversation to another id; because conv_id is part of the key, this
     * update is subject to the (conv_id, msg_id) primary key.
     */
    public void updateMessageConvId(String oldConvId, String newConvId) {
        ContentValues values = new ContentValues();
        values.put("conv_id", newConvId);
        db().update(TABLE, values, "conv_id = ?", new String[]{oldConvId});
    }

    public AVIMTypedMessage getLastMessage(String convId) {
        // Orders by timestamp descending with limit "1". The result is null when the conversation
        // has no rows, or when its newest row fails to parse, because query drops such rows.
        List<AVIMTypedMessage> messages = query("conv_id = ?", new String[]{convId}, "timestamp DESC", "1");
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * 发送失败（以及停在发送中）的消息，按时间从旧到新
     */
    public Observable<List<AVIMTypedMessage>> listFailedMessages(String convId) {
        // fromCallable defers the query until subscription, so the caller chooses the thread with
        // subscribeOn. The filter status <> 0 returns sending rows (-1) as well as every failed
        // code.
        return Observable.fromCallable(() -> query("conv_id = ? AND status <> ?",
                new String[]{convId, String.valueOf(STATUS_SENT)}, "timestamp ASC", null));
    }

    /**
     * Runs synchronously on the caller's thread, and the try-with-resources closes the cursor.
     * Rows whose content cannot be parsed are dropped, so the list can be shorter than the
     * matching row count.
     */
    private List<AVIMTypedMessage> query(String selection, String[] args, String orderBy, String limit) {
        List<AVIMTypedMessage> messages = new ArrayList<>();
        try (Cursor cursor = db().query(TABLE, null, selection, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                AVIMTypedMessage message = MessageHelper.parseTypedMessage(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                if (message == null) {
                    continue;
                }
                // These columns overwrite id, conversation, sender and time on the parsed message,
                // so the result matches the stored row whatever the content carried.
                message.setMessageId(cursor.getString(cursor.getColumnIndexOrThrow("msg_id")));
                message.setConversationId(cursor.getString(cursor.getColumnIndexOrThrow("conv_id")));
                message.setFrom(cursor.getString(cursor.getColumnIndexOrThrow("from_id")));
                message.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                // Maps 0 to sent and -1 to sending; everything else, such as 1 or 4401, maps to
                // failed.
                message.setMessageStatus(status == STATUS_SENT ? AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent
                        : status == STATUS_SENDING ? AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending
                        : AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                // Direction is derived from the sender through MessageHelper.fromMe and is not
                // stored.
                message.setMessageIOType(MessageHelper.fromMe(message) ? AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut
                        : AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn);
                messages.add(message);
            }
        }
        return messages;
    }
}
