package la.xinghui.hailuo.entity.ui.lecture;

/**
 * A gift that can be bought for a lecturer, priced in points.
 */
public class LectureGiftView {
    public String giftId;
    public String name;
    public String icon;
    public int price;
}
