package la.xinghui.hailuo.entity.ui.alive.ppt;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;

/**
 * A courseware with its slide images.
 */
public class MaterialView {
    public String materialId;
    public String pdfId;
    public String name;
    public List<RTCLecturePPTView> images;
    /**
     * The slide an earlier demo of this courseware stopped at (0 = the first).
     */
    public int currentIndex;

    /**
     * The slide to start the demo at: the one at currentIndex, the first when that is out of
     * range, null when there are no slides.
     */
    public RTCLecturePPTView locStartPpt() {
        if (images == null || images.isEmpty()) {
            return null;
        }
        if (currentIndex < 0 || currentIndex >= images.size()) {
            return images.get(0);
        }
        return images.get(currentIndex);
    }
}
