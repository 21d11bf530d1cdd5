package la.xinghui.hailuo.entity.ui.circle.resp;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView;

/**
 * A circle's page: the circle, the user's role and settings, the essence posts and the first
 * page of posts, and the two shares (normal and red packet).
 */
public class GetCircleDetailResponse {

    /**
     * What joining the circle costs and where to buy it.
     */
    public static class ProductView {
        public String price;
        public String buyUrl;
    }

    public CircleDetailView detail;
    public CircleEnums.Role role;
    public CircleSettingView settings;
    public NewQuestionView newQuestionView;
    public ShareConfigView normalShare;
    public ShareConfigView redpackShare;
    public List<CirclePostEssenceView> essenceList = new ArrayList<>();
    public List<CirclePostListView> postList = new ArrayList<>();
    public ProductView product;
    public int skip;
    public boolean hasMore;
}
