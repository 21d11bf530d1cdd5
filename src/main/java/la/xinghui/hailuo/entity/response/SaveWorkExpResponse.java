package la.xinghui.hailuo.entity.response;

/**
 * Answer to saving a work entry: its id and whether the profile is now complete.
 */
public class SaveWorkExpResponse {
    public String id;
    public boolean isComplete;
}
