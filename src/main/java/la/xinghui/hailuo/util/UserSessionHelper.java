/*
 * Stores the session after login or profile changes. The token and account go to AccountUtils, the
 * card image URL to the current user's preferences, and a user summary to UserMapper.
 * saveUserAccount runs saveUser first, so the account is stored before chat is set up with the
 * user id.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

import com.avoscloud.leanchatlib.helper.ChatManager;

import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.UserMapper;

/**
 * 登录、注册、资料更新之后保存会话的入口
 */
public class UserSessionHelper {

    public static void saveToken(Context context, String token) {
        AccountUtils.saveToken(context, token);
    }

    /**
     * 保存账号和状态，并把用户信息写进本地用户表。
     * setupChat 为 true 时顺带用该用户 id 初始化聊天。
     */
    public static void saveUserAccount(Context context, UserAccount account, boolean setupChat) {
        saveUser(context, account);
        // A null account also skips chat setup, since saveUser has already returned without saving
        // anything.
        if (account != null && setupChat) {
            ChatManager.getInstance().setupManagerWithUserId(account.userId);
        }
    }

    public static void saveUser(Context context, UserAccount account) {
        if (account == null) {
            return;
        }
        AccountUtils.saveAccount(context, account);
        // The card URL is written only when both card and URL are present, so a missing card
        // leaves any earlier stored URL in place.
        if (account.card != null && account.card.fileUrl != null) {
            AppPreferences.forCurrentUser(context).setUploadCardImgUrl(account.card.fileUrl);
        }
        UserMapper.saveUserSummary(account);
    }

    /**
     * 去掉缓存的账号，进入主页后重新拉取
     */
    public static void clearUserData(Context context) {
        // Only AccountUtils' stored account is cleared; the preferences and user summary written
        // by saveUser are left alone.
        AccountUtils.clearAccount(context);
    }
}
