/*
 * A plain public-field holder with a no-argument constructor, so fastjson can rebuild it from
 * message attributes.
 */
package com.avoscloud.leanchatlib.leancloud;

/**
 * 消息里携带的目标用户（连麦、主讲人等），以 JSON 形式放在消息属性中。
 */
public class TUser {
    public String userId;
    public String name;
    public String avatar;

    public TUser() {
    }

    public TUser(String userId, String name, String avatar) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
    }
}
