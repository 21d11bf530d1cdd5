package la.xinghui.hailuo.entity.ui.post;

import la.xinghui.hailuo.entity.ui.YJFile;

/**
 * The author of a post, comment or reply as others see it: nickname and title (org / position).
 */
public class PostAuthorView {
    public String userId;
    public String nickname;
    public String title;
    public YJFile avatar;
    public boolean isAnonymous;
}
