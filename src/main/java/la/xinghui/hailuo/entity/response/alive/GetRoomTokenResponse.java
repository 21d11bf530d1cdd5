package la.xinghui.hailuo.entity.response.alive;

/**
 * What a speaker needs to join the live channel and push the stream.
 */
public class GetRoomTokenResponse {
    public String token;
    public String pushUrl;
}
