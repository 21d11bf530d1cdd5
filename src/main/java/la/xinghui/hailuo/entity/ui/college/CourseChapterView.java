package la.xinghui.hailuo.entity.ui.college;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;

/**
 * A chapter of a class schedule. type 1 is a video chapter, type 2 an exam; other links to a page
 * and rate to the class rating. parts is set on the client to the whole schedule so a chapter can
 * build the play list of the class.
 */
public class CourseChapterView {

    /**
     * A link item of a chapter: title, where it goes (action) and whether the user did it.
     */
    public static class ChapterItemView {
        public String title;
        public String action;
        public boolean isJoin;
        public boolean isRate;
    }

    public String chapterId;
    public int type;
    public boolean published;
    public VideoChapter video;
    public ChapterItemView exam;
    public ChapterItemView other;
    public ChapterItemView rate;
    public transient List<CoursePartView> parts;

    public boolean isValidVideo() {
        return video != null && video.video != null;
    }

    /**
     * Every published video of the class in schedule order, starting at this chapter's video.
     */
    public VideoPlayList generatePlayList() {
        VideoPlayList playList = new VideoPlayList();
        playList.videoList = new ArrayList<>();
        playList.playIndex = 0;
        if (parts == null) {
            if (isValidVideo()) {
                playList.videoList.add(video.video);
            }
            return playList;
        }
        for (CoursePartView part : parts) {
            if (part.catalogs == null) continue;
            for (CourseCatalogView catalog : part.catalogs) {
                if (catalog.chapters == null) continue;
                for (CourseChapterView chapter : catalog.chapters) {
                    if (!chapter.isValidVideo() || !chapter.published) continue;
                    VideoView videoView = chapter.video.video;
                    if (chapter == this) {
                        playList.playIndex = playList.videoList.size();
                    }
                    playList.videoList.add(videoView);
                }
            }
        }
        return playList;
    }
}
