package la.xinghui.hailuo.ui.college.video;

import android.content.Context;
import android.content.Intent;

import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.common.YjVideoPlayerActivity;

/**
 * 学院课程视频的播放页：和 YjVideoPlayerActivity 一样播放一个 VideoPlayList，
 * id 传课程章节（或下载里的视频）id，关闭时据此发出进度刷新事件。
 */
public class CollegeVideoPlayerActivity extends YjVideoPlayerActivity {

    public static void start(Context context, String id, VideoPlayList playList) {
        Intent intent = new Intent(context, CollegeVideoPlayerActivity.class);
        intent.putExtra("VIDEO_DATA_KEY", playList);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }
}
