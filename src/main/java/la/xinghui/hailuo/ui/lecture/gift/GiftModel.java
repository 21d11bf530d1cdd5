/*
 * Plain data holder for one gift animation: the gift's id, name and image URL, the sender's
 * nickname and avatar URL, and a count that defaults to 1 when the no-argument constructor is
 * used.
 */
package la.xinghui.hailuo.ui.lecture.gift;

/**
 * 一次送礼动画的数据：送礼人头像和昵称、礼物图片、数量。
 */
public class GiftModel {
    public String giftId;
    public String giftName;
    public String giftImageUrl;
    public String nickname;
    public String avatarUrl;
    public int giftCount = 1;

    public GiftModel() {
    }

    public GiftModel(String giftId, String giftName, String giftImageUrl, String nickname, String avatarUrl, int giftCount) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftImageUrl = giftImageUrl;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.giftCount = giftCount;
    }
}
