package com.avoscloud.leanchatlib.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统通知（通过 EventBus 发出）。
 * type: 2 名片认证状态变化，3 好友申请状态变化（metaData 中有 rStatus），
 * 4 推荐好友变化，6 用户相关（metaData 中有 userId）。
 */
public class NotificationData {
    public int type;
    public String content;
    public Map<String, Object> metaData = new HashMap<>();

    public NotificationData() {
    }

    public NotificationData(int type, String content, Map<String, Object> metaData) {
        this.type = type;
        this.content = content;
        if (metaData != null) {
            this.metaData = metaData;
        }
    }
}
