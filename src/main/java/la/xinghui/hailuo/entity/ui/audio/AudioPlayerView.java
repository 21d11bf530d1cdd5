/*
 * Holds the data for the audio player screen: the playlist and current audio, slide material and
 * its timeline, share settings, like state and display flags. LecturePpt copies the slide-related
 * subset out of a player view into a smaller object. Its has* checks tell callers whether any
 * slides or timeline entries are present.
 */
package la.xinghui.hailuo.entity.ui.audio;

import com.avoscloud.leanchatlib.leancloud.PptTimeLine;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;

public class AudioPlayerView {
    public String albumId;
    public String cmd;
    public String email;
    public String mode;
    public int type = 0;
    public List<AudioView> playlist = new ArrayList<>();
    @Deprecated
    public List<AudioPlayerButton> btns = new ArrayList<>();
    public String contentUrl;
    public List<PptMaterialView> ppts;
    public List<PptTimeLine> timelinePpts;
    public ShareConfigView shareConfig;
    public AudioView audio;
    public boolean isLike = false;
    public int likeNum = 0;
    public boolean isLandscape = true;
    public boolean isAuthor = false;

    public static class LecturePpt {
        public String lectureId;        // 讲座 ID
        public List<PptMaterialView> ppts;
        public List<PptTimeLine> timelinePpts;
        public String cmd;
        public String email;
        public String mode;
        public boolean isLandscape = true;

        /**
         * Copies list references, not contents, so the lecture object and the player view share
         * the same ppts and timelinePpts lists. albumId is carried over as the lecture id.
         */
        public LecturePpt(AudioPlayerView data){
            lectureId = data.albumId;
            ppts = data.ppts;
            timelinePpts = data.timelinePpts;
            cmd = data.cmd;
            email = data.email;
            mode = data.mode;
            isLandscape = data.isLandscape;
        }

        /**
         * True only for a timeline that is both non-null and non-empty. hasPpts applies the same
         * test to ppts.
         */
        public boolean hasPptTimeLine(){
            return (timelinePpts != null && !timelinePpts.isEmpty());
        }

        public boolean hasPpts(){
            return (ppts != null && !ppts.isEmpty());
        }
    }
}
