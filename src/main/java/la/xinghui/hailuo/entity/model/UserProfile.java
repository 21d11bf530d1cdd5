/*
 * Adds the profile page's details to the shared user summary. The friend state sits in status, and
 * isMyFriend reads only that field.
 */
package la.xinghui.hailuo.entity.model;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.user.StoreView;

/**
 * A user's full profile page: summary, places, experience, influence, likes and friends.
 */
public class UserProfile extends UserSummary {
    public String mobile;
    public String summary;
    public Location location;
    public Location hometown;
    public String workExpStr;
    public String eduExpStr;
    /**
     * The two experience lists and likerList start empty rather than null, while storeList and
     * friends have no default and stay null unless set.
     */
    public List<WorkExperience> workExps = new ArrayList<>();
    public List<EducationExperience> eduExps = new ArrayList<>();
    public int impact;
    public int impactRate;
    public QNFile poster;
    public String orgLogo;
    public List<StoreView> storeList;
    public List<UserFriend> friends;
    public List<UserSummary> likerList = new ArrayList<>();
    public int likerNum;
    public boolean isLike;
    public boolean isEliteLecturer;
    public Recommendation.Status status;

    /**
     * Only Done counts; a null status, Request or Pending all give false.
     */
    public boolean isMyFriend() {
        return status == Recommendation.Status.Done;
    }
}
