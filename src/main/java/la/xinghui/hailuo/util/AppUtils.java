/*
 * Static shortcuts that forward unchanged to AccountUtils for the current user's id and identity
 * check, and to HailuoUtils to connect the chat client.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

/**
 * 当前用户相关的常用判断（实现见 AccountUtils / HailuoUtils）
 */
public class AppUtils {

    public static String getCurrentUserId() {
        return AccountUtils.getCurrentUserId();
    }

    public static boolean isCurrentUser(Context context, String userId) {
        return AccountUtils.isCurrentUser(context, userId);
    }

    public static void connectChatClient() {
        HailuoUtils.connectChatClient();
    }
}
