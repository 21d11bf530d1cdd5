package la.xinghui.hailuo.entity.model;

/**
 * A tag the user can pick; isChecked is kept on the client while choosing.
 */
public class Tag {
    public String name;
    public String iconUrl;
    public boolean isChecked;
}
