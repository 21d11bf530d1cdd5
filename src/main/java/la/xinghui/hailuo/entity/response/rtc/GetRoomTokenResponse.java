package la.xinghui.hailuo.entity.response.rtc;

/**
 * The token for joining a video live room.
 */
public class GetRoomTokenResponse {
    public String roomToken;
}
