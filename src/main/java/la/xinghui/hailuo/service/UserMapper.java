/*
 * Converts user records from RTCSimplyUserView and UserSummary into UserInfo2 and saves them
 * through UserInfoRepository. Fields are copied one to one, while nested or nullable values such
 * as avatar, org and nickname are only set when present. saveUserSummary goes through
 * fromUserSummary, so both share the same mapping rules.
 */
package la.xinghui.hailuo.service;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.repository.entity.UserInfo2;
import la.xinghui.repository.store.UserInfoRepository;

public class UserMapper {
    static {
        new ArrayList<>();
    }

    public static UserInfo2 fromSimplyUserView(RTCSimplyUserView view) {
        UserInfo2 userInfo2 = new UserInfo2();
        userInfo2.setUserId(view.userId);
        userInfo2.setName(view.nickname);
        // The simple view has no separate name, so its nickname fills both the name and nickname
        // fields.
        userInfo2.setNickname(view.nickname);
        if (view.avatar != null) {
            userInfo2.setAvatar(view.avatar);
        }
        return userInfo2;
    }

    public static UserInfo2 fromUserSummary(UserSummary userSummary) {
        UserInfo2 userInfo2 = new UserInfo2();
        userInfo2.setUserId(userSummary.userId);
        userInfo2.setName(userSummary.name);
        // Falls back to privacyView.nickname when the summary's own nickname is null; if both are
        // missing, no nickname is set.
        if (userSummary.nickname == null) {
            if (userSummary.privacyView != null) {
                userInfo2.setNickname(userSummary.privacyView.nickname);
            }
        } else {
            userInfo2.setNickname(userSummary.nickname);
        }
        userInfo2.setDepartment(userSummary.department);
        userInfo2.setS(userSummary.s);
        userInfo2.setVip(userSummary.vip);
        if (userSummary.org != null) {
            userInfo2.setOrgName(userSummary.org.value);
        }
        if (userSummary.avatar != null) {
            // Only the file URL of the avatar is kept, not the whole avatar object.
            userInfo2.setAvatar(userSummary.avatar.fileUrl);
        }
        return userInfo2;
    }

    public static void saveUserSummary(UserSummary userSummary) {
        UserInfo2 userInfo2 = fromUserSummary(userSummary);
        // A new repository is created on each call, and insertOrReplace is used so saving the same
        // user again does not fail as a duplicate insert.
        UserInfoRepository repository = new UserInfoRepository();
        repository.insertOrReplace(userInfo2);
    }

    public static void handleIds(List<String> ids) {
        // A null list throws NullPointerException here; an empty list does nothing.
        for (String id : ids) {
            handleId(id);
        }

    }

    public static void handleId(String id) {
    }
}
