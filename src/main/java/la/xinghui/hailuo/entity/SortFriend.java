package la.xinghui.hailuo.entity;

import la.xinghui.hailuo.entity.model.UserFriend;

/**
 * A friend in the contact list with the letter it is sorted and grouped under.
 */
public class SortFriend {
    private UserFriend contact;
    private String sortLetters;

    public SortFriend() {
    }

    public SortFriend(UserFriend contact, String sortLetters) {
        this.contact = contact;
        this.sortLetters = sortLetters;
    }

    public UserFriend getContact() {
        return contact;
    }

    public void setContact(UserFriend contact) {
        this.contact = contact;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
