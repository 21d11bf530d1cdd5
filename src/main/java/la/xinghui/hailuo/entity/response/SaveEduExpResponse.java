package la.xinghui.hailuo.entity.response;

/**
 * Answer to saving an education entry: its id and whether the profile is now complete.
 */
public class SaveEduExpResponse {
    public String id;
    public boolean isComplete;
}
