package la.xinghui.hailuo.entity.ui;

/**
 * A titled tab or section.
 */
public class Section {
    private String title;

    public Section(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
