package la.xinghui.hailuo.entity.ui.alive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What every live-lecture view carries: id, name, poster url and start time (startTs in ms,
 * start as display text).
 */
public class RTCLectureBaseView {
    public String lectureId;
    public String name;
    public String poster;
    public String start;
    public long startTs;

    /**
     * The start time as "yyyy-MM-dd HH:mm".
     */
    public String buildStartTxt() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(startTs));
    }
}
