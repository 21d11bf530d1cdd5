/*
 * Groups the current user's id, verification and paid-member checks, and the card-verification
 * prompt. Each forwards unchanged to AccountUtils or HailuoUtils.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

/**
 * 当前用户的认证、会员状态（实现见 AccountUtils / HailuoUtils）
 */
public class UserUtils {

    public static String getCurrentUserId() {
        return AccountUtils.getCurrentUserId();
    }

    public static boolean isUserVerified(Context context) {
        return AccountUtils.isUserVerified(context);
    }

    public static boolean isPaidMember(Context context) {
        return AccountUtils.isPaidMember(context);
    }

    /**
     * action and desc are passed through unchanged.
     */
    public static void showCardVerifyOrWaiting(Context context, String action, String desc) {
        HailuoUtils.showCardVerifyOrWaiting(context, action, desc);
    }
}
