/*
 * Minimal user bean with an id and an avatar. getId and getAvatarUrl are read-only aliases for
 * userId and avatar, and UserInfo2 extends it with profile fields.
 */
package la.xinghui.repository.entity;

/**
 * 用户的基本信息：id 和头像。
 */
public class UserDetail {

    private String userId;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatar;
    }
}
