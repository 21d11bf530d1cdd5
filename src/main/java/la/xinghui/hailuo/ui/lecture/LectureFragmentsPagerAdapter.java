package la.xinghui.hailuo.ui.lecture;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.ui.lecture.comment_room.QuestionRoomFragment;
import la.xinghui.hailuo.ui.lecture.live_room.LiveRoomFragment;
import la.xinghui.hailuo.ui.lecture.replay.LectureReplayFragment;

/**
 * 课堂页的三个标签：直播间、问答区和回放。
 */
public class LectureFragmentsPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"直播间", "问答区", "回放"};

    private final Context context;
    private final LectureDetailView lectureDetail;

    public LectureFragmentsPagerAdapter(Context context, FragmentManager fm, LectureDetailView lectureDetail) {
        super(fm);
        this.context = context;
        this.lectureDetail = lectureDetail;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return LiveRoomFragment.newInstance(lectureDetail);
        }
        if (position == 2) {
            return LectureReplayFragment.newInstance(lectureDetail);
        }
        return QuestionRoomFragment.newInstance(lectureDetail);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
