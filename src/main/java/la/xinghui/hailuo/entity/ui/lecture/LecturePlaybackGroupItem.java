package la.xinghui.hailuo.entity.ui.lecture;

/**
 * A group title row in the playback page.
 */
public class LecturePlaybackGroupItem {
    public String group;

    public LecturePlaybackGroupItem() {
    }

    public LecturePlaybackGroupItem(String group) {
        this.group = group;
    }
}
