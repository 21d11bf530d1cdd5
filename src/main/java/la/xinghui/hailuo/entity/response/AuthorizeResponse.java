package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserAccount;

/**
 * Result of a sign-in: the account (with its token) and what the app should do next. Profile
 * means the profile must still be filled in. bindWechat names the wechat account already bound
 * to the number, if any.
 */
public class AuthorizeResponse {

    public enum Action {
        Login, Profile
    }

    public UserAccount detail;
    public Action action;
    public String bindWechat;
}
