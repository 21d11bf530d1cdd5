package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.ui.home.AudioView;

/**
 * A page of articles (audio articles).
 */
public class ArticleListResponse extends PageResponse<AudioView> {
}
