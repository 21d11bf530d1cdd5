/*
 * Data holder for one bubble: its type, one of the AVIMLectureInstantMessage categories, plus the
 * per-type fields that DanmuManager reads.
 */
package la.xinghui.hailuo.ui.view.danmu;

import la.xinghui.hailuo.ui.view.danmu.model.DanmuItem;

public class DanmuMessage implements DanmuItem{
    public int type;
    public String text;
    public String userId;

    /**
     * 回复类弹幕中显示的提问序号，为-1时不显示
     */
    public int replyIndex;
    public String replyUserName;
    public String messageId;
    public String questionText;

    /**
     * Returns 0 for every instance, whatever the type field holds.
     */
    @Override
    public int getType() {
        return 0;
    }
}
