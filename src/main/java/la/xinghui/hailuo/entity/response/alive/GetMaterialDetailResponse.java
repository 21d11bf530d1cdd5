package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialView;

/**
 * A courseware to demo, or err (a message for the user) when it cannot be shown.
 */
public class GetMaterialDetailResponse {
    public MaterialView detail;
    public String err;
}
