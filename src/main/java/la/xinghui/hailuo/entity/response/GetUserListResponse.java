/*
 * A page of users, paged through skip and hasMore.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserList;

public class GetUserListResponse extends PageResponse<UserList> {
}
