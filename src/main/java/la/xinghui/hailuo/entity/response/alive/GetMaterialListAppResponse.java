package la.xinghui.hailuo.entity.response.alive;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialAppView;

/**
 * The user's coursewares. isEnd: no more pages; isHost: the user hosts the lecture.
 * initSelectedPos is set on the client to the item to preselect.
 */
public class GetMaterialListAppResponse {
    public List<MaterialAppView> list = new ArrayList<>();
    public boolean isEnd;
    public boolean isHost;
    public transient int initSelectedPos;
}
