package la.xinghui.hailuo.entity.model;

import la.xinghui.hailuo.entity.response.GetVCardDetailResponse;

/**
 * A friend of the current user; deleted marks one removed since the last sync.
 */
public class UserFriend extends UserSummary {
    public boolean deleted;
    public boolean isCommon;
    public GetVCardDetailResponse cardInfo;

    public UserFriend() {
    }
}
