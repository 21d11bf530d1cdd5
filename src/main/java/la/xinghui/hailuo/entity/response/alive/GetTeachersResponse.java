package la.xinghui.hailuo.entity.response.alive;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;

/**
 * The teachers of a live lecture and the share used to invite more.
 */
public class GetTeachersResponse {
    public List<RTCMemberView> list = new ArrayList<>();
    public ShareConfigView shareConfigView;
}
