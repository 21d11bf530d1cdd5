package la.xinghui.hailuo;

import android.app.Activity;
import android.content.Context;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.util.AccountUtils;
import la.xinghui.hailuo.util.UserSessionHelper;

/**
 * Test helper: a seeded user signed in through the app's own login service, with the session
 * kept the way the sign-in screens keep it, and the first-run guide marked as seen.
 */
public final class SignedInUser {

    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "abc12345";

    private SignedInUser() {
    }

    public static void guideSeen(Context context) {
        AppPreferences.newInstance(context).putBoolean(EntrySplashActivity.KEY_GUIDE_SHOWN, true);
    }

    public static AuthorizeResponse signIn(Context context) {
        return signIn(context, MOBILE);
    }

    /** Another seeded user (same password), signed in the same way. */
    public static AuthorizeResponse signIn(Context context, String mobile) {
        guideSeen(context);
        AuthorizeResponse response = RestClient.getInstance().getLoginService().loginByPwd(mobile, PASSWORD).blockingFirst();
        UserSessionHelper.saveToken(context, response.detail.token);
        UserSessionHelper.saveUserAccount(context, response.detail, false);
        return response;
    }

    /** Signs out as a user does, 我的 -> 退出登录 on the home screen, and waits for the session to end. */
    public static void signOut(Context context) throws Exception {
        Activity main = AppDriver.follow(AppDriver.launch(null), 3);
        AppDriver.tap(main, "我的");
        AppDriver.tap(main, "退出登录");
        if (!AppDriver.waitFor(() -> !AccountUtils.isLoggedIn(context), 10000)) {
            throw new AssertionError("still signed in");
        }
    }
}
