/*
 * Reads and writes the signed-in user's session through AppPreferences. The user id, token, token
 * time and role go in the app-wide store from newInstance; the account JSON plus the status, card,
 * membership and verified values go in the store from forCurrentUser. saveAccount writes the id
 * before fetching forCurrentUser, and clearSession clears the per-user keys before removing the
 * id. The getters turn stored enum names back into enums, with fixed defaults when nothing is
 * stored. Every method accepts a null Context and falls back to App.instance.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.service.AppPreferences;

/**
 * 当前登录用户的会话：用户 id、token 和账号状态，都保存在 SharedPreferences 里。
 * 用户 id 与 token 放在应用级的偏好里（AppPreferences.newInstance），
 * 账号本身和各种状态放在当前用户自己的偏好里（AppPreferences.forCurrentUser）。
 */
public class AccountUtils {

    public static final String KEY_USER_ACCOUNT = "USER_ACCOUNT";
    public static final String KEY_USER_IS_VERIFIED = "USER_IS_VERIFIED";
    public static final String KEY_USER_STATUS = "MY_USER_STATUS";
    public static final String KEY_CARD_STATUS = "MY_CARD_UPLOAD_STATUS";
    public static final String KEY_MEMBERSHIP = "MY_MEMBERSHIP";
    public static final String DEFAULT_USER_ID = "default_id";

    private static Context appContext(Context context) {
        return context != null ? context : App.instance;
    }

    public static String getCurrentUserId() {
        return getCurrentUserId(App.instance);
    }

    public static String getCurrentUserId(Context context) {
        return AppPreferences.newInstance(appContext(context)).getUserId();
    }

    public static boolean isCurrentUser(Context context, String userId) {
        // A null userId is never the current user, whatever is stored.
        return userId != null && userId.equals(getCurrentUserId(context));
    }

    /**
     * 有 token 且用户 id 已保存才算登录
     */
    public static boolean isLoggedIn(Context context) {
        AppPreferences preferences = AppPreferences.newInstance(appContext(context));
        // Both checks are needed: a token paired with the placeholder DEFAULT_USER_ID counts as
        // logged out, and so does a real id with an empty or null token.
        return !TextUtils.isEmpty(preferences.getUserToken())
                && !DEFAULT_USER_ID.equals(preferences.getUserId());
    }

    public static String getToken(Context context) {
        return AppPreferences.newInstance(appContext(context)).getUserToken();
    }

    public static void saveToken(Context context, String token) {
        AppPreferences preferences = AppPreferences.newInstance(appContext(context));
        preferences.setUserToken(token);
        // The save time is stored next to the token; clearSession resets it to 0.
        preferences.setTokenSavedTime(System.currentTimeMillis());
    }

    /**
     * 保存账号：用户 id 写进应用级偏好，账号 json 和状态写进该用户的偏好。
     */
    public static void saveAccount(Context context, UserAccount account) {
        if (account == null) {
            return;
        }
        Context ctx = appContext(context);
        // An empty id keeps whatever id was already stored, so the account below goes to that
        // user's store.
        if (!TextUtils.isEmpty(account.userId)) {
            AppPreferences.newInstance(ctx).setUserId(account.userId);
        }
        // Fetched only after the id is written, so forCurrentUser is resolved with the new id
        // already stored.
        AppPreferences userPrefs = AppPreferences.forCurrentUser(ctx);
        userPrefs.putString(KEY_USER_ACCOUNT, new Gson().toJson(account));
        // The verified flag is derived from userStatus and stored on its own; getUserStatus falls
        // back to it when no status name is saved.
        userPrefs.putBoolean(KEY_USER_IS_VERIFIED, account.userStatus == UserAccount.UserStatus.Verified);
        // Each nullable enum is stored by name() or has its key removed, so a value from an
        // earlier account never survives a save that lacks it.
        if (account.userStatus != null) {
            userPrefs.putString(KEY_USER_STATUS, account.userStatus.name());
        } else {
            userPrefs.remove(KEY_USER_STATUS);
        }
        if (account.cardStatus != null) {
            userPrefs.putString(KEY_CARD_STATUS, account.cardStatus.name());
        } else {
            userPrefs.remove(KEY_CARD_STATUS);
        }
        if (account.membership != null) {
            userPrefs.putString(KEY_MEMBERSHIP, account.membership.name());
        } else {
            userPrefs.remove(KEY_MEMBERSHIP);
        }
        // Unlike the enums, a null privacyView leaves the previous setting in place, and an empty
        // role likewise keeps the old role.
        if (account.privacyView != null) {
            userPrefs.setUserPrivacy(account.privacyView);
        }
        if (!TextUtils.isEmpty(account.role)) {
            AppPreferences.newInstance(ctx).setUserRole(account.role);
        }
    }

    /**
     * 读回保存的账号，没有时返回 null
     */
    public static UserAccount getAccount(Context context) {
        String json = AppPreferences.forCurrentUser(appContext(context)).getString(KEY_USER_ACCOUNT);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserAccount.class);
    }

    /**
     * 去掉缓存的账号 json，下次从服务端重新拉取；状态标记保留
     */
    public static void clearAccount(Context context) {
        AppPreferences.forCurrentUser(appContext(context)).remove(KEY_USER_ACCOUNT);
    }

    public static UserAccount.UserStatus getUserStatus(Context context) {
        AppPreferences userPrefs = AppPreferences.forCurrentUser(appContext(context));
        String name = userPrefs.getString(KEY_USER_STATUS);
        // A saved name wins, and valueOf throws IllegalArgumentException for a name not in the
        // enum. Without a name, a true verified flag gives Verified and anything else gives null.
        if (name != null) {
            return UserAccount.UserStatus.valueOf(name);
        }
        return userPrefs.getBoolean(KEY_USER_IS_VERIFIED) ? UserAccount.UserStatus.Verified : null;
    }

    /**
     * 名片状态，没有记录时为 Empty（调用方会直接 switch）
     */
    public static UserAccount.CardStatus getCardStatus(Context context) {
        String name = AppPreferences.forCurrentUser(appContext(context)).getString(KEY_CARD_STATUS);
        // Example: nothing stored gives Empty; a stored "Verified" gives CardStatus.Verified,
        // which is what hasVerifiedCard checks.
        return name == null ? UserAccount.CardStatus.Empty : UserAccount.CardStatus.valueOf(name);
    }

    public static boolean isUserVerified(Context context) {
        return AppPreferences.forCurrentUser(appContext(context)).getBoolean(KEY_USER_IS_VERIFIED);
    }

    public static boolean hasVerifiedCard(Context context) {
        return getCardStatus(context) == UserAccount.CardStatus.Verified;
    }

    public static UserSummary.Membership getMembership(Context context) {
        String name = AppPreferences.forCurrentUser(appContext(context)).getString(KEY_MEMBERSHIP);
        // No stored membership counts as Normal, so isPaidMember and isDiamondMember both return
        // false for it.
        return name == null ? UserSummary.Membership.Normal : UserSummary.Membership.valueOf(name);
    }

    /**
     * 金卡和钻石卡会员都是付费会员
     */
    public static boolean isPaidMember(Context context) {
        UserSummary.Membership membership = getMembership(context);
        return membership == UserSummary.Membership.Golden || membership == UserSummary.Membership.Diamond;
    }

    public static boolean isDiamondMember(Context context) {
        return getMembership(context) == UserSummary.Membership.Diamond;
    }

    /**
     * 角色默认为 Financial
     */
    public static boolean isFinancialUser(Context context) {
        return "Financial".equals(AppPreferences.newInstance(appContext(context)).getUserRole());
    }

    /**
     * 退出登录：清掉 token 和用户 id，当前用户的偏好一并清空
     */
    public static void clearSession(Context context) {
        Context ctx = appContext(context);
        // The per-user store is fetched and cleared while the user id still exists, before the id
        // is removed below.
        AppPreferences userPrefs = AppPreferences.forCurrentUser(ctx);
        userPrefs.remove(KEY_USER_ACCOUNT);
        userPrefs.remove(KEY_USER_STATUS);
        userPrefs.remove(KEY_CARD_STATUS);
        userPrefs.remove(KEY_MEMBERSHIP);
        userPrefs.remove(KEY_USER_IS_VERIFIED);
        AppPreferences preferences = AppPreferences.newInstance(ctx);
        // The token becomes null and its time 0, so isLoggedIn turns false through its empty-token
        // check.
        preferences.setUserToken(null);
        preferences.setTokenSavedTime(0);
        preferences.remove("USER_ID");
        preferences.remove("USER_ROLE");
    }
}
