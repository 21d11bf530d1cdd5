/*
 * Four privacy switches for the user, each true until set otherwise.
 */
package la.xinghui.hailuo.entity.model;

/**
 * The user's privacy settings.
 */
public class Settings {
    public boolean canSearch = true;
    public boolean showLearnTimeline = true;
    public boolean showName = true;
    public boolean showOrg = true;
}
