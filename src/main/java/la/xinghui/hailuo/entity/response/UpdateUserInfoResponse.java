package la.xinghui.hailuo.entity.response;

/**
 * Answer to a profile change: whether the profile is now complete.
 */
public class UpdateUserInfoResponse {
    public boolean isComplete;
}
