package la.xinghui.hailuo.entity.ui;

/**
 * A labelled line of a business card; phone numbers can be called.
 */
public class UserCardItem {
    public String label;
    public String content;
    public boolean isPhoneNum;

    public UserCardItem() {
    }

    public UserCardItem(String label, String content, boolean isPhoneNum) {
        this.label = label;
        this.content = content;
        this.isPhoneNum = isPhoneNum;
    }
}
