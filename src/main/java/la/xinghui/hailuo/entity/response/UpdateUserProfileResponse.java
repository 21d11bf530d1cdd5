package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserAccount;

/**
 * The account after the profile form was saved.
 */
public class UpdateUserProfileResponse {
    public UserAccount detail;
}
