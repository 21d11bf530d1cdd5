package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserFriend;

/**
 * A page of friends; ts is the server time of this list, sent back to get later changes only.
 */
public class ListFriendsResponse extends PageResponse<UserFriend> {
    public long ts;
}
