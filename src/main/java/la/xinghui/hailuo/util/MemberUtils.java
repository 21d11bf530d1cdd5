/*
 * Answers whether the current user is a paid member by delegating to AccountUtils.
 */
package la.xinghui.hailuo.util;

import android.content.Context;

/**
 * 会员判断
 */
public class MemberUtils {

    public static boolean isPaidMember(Context context) {
        return AccountUtils.isPaidMember(context);
    }
}
