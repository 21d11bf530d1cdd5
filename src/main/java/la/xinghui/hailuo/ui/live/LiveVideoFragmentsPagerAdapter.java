/*
 * Supplies a two-page pager: page 0 is the live room and page 1 is the replay, and both are built
 * from the LiveDetailView passed in. The page count and titles come from the sections array, so
 * adding a page means extending both that array and the switch in getItem.
 */
package la.xinghui.hailuo.ui.live;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yj.gs.R;

import la.xinghui.hailuo.entity.ui.Section;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.ui.live.live_room.VideoLiveRoomFragment;
import la.xinghui.hailuo.ui.live.replay.LiveVideoReplayFragment;

public class LiveVideoFragmentsPagerAdapter extends FragmentPagerAdapter {
    private Section[] sections;
    private LiveDetailView liveDetail;

    public LiveVideoFragmentsPagerAdapter(Context mContext, FragmentManager fragmentManager, LiveDetailView liveDetail) {
        super(fragmentManager);
        // Titles are read from resources once, here, and kept for the adapter's lifetime.
        sections = new Section[]{new Section(mContext.getResources().getString(R.string.video_tab_live_txt)), new Section(mContext.getResources().getString(R.string.lecture_replay))};
        this.liveDetail =liveDetail;
    }

    @Override
    public int getCount() {
        return sections.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = VideoLiveRoomFragment.newInstance(liveDetail);
                break;
            case 1:
                fragment = LiveVideoReplayFragment.newInstance(liveDetail);
                break;
            // Any position other than 1 yields a live room fragment, so getItem never returns
            // null.
            default:
                fragment = VideoLiveRoomFragment.newInstance(liveDetail);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position gets an empty title instead of an array index exception.
        if (position < 0 || position >= sections.length) {
            return "";
        }
        return sections[position].getTitle();
    }
}
