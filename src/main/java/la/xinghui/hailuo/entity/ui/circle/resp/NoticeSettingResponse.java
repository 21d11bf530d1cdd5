package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;

/**
 * The circle settings after a notification change.
 */
public class NoticeSettingResponse {
    public CircleSettingView detail;
}
