package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserAccount;

/**
 * The signed-in user's account.
 */
public class GetMyAccountResponse {
    public UserAccount detail;
}
