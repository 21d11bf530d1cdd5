/*
 * Plain holder pairing a chapter title with its video and an integer rate that starts at 0.
 */
package la.xinghui.hailuo.entity.ui.college;

import la.xinghui.hailuo.entity.ui.album.VideoView;

public class VideoChapter {
    public String title;
    public VideoView video;

    public int rate = 0;
}
