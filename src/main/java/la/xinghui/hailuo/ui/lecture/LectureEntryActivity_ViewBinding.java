package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.lecture.live_room.view.LectureHeaderView;
import la.xinghui.hailuo.ui.lecture.live_room.view.LecturePptView;
import la.xinghui.hailuo.ui.view.BadgeTabLayout;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

/**
 * Binds the lecture room's views by id and clears them on unbind.
 */
public class LectureEntryActivity_ViewBinding implements Unbinder {
    private LectureEntryActivity target;

    @UiThread
    public LectureEntryActivity_ViewBinding(LectureEntryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LectureEntryActivity_ViewBinding(LectureEntryActivity target, View source) {
        this.target = target;

        target.imgBigAvatar = Utils.findRequiredViewAsType(source, R.id.live_img_big_avatar, "field 'imgBigAvatar'", SimpleDraweeView.class);
        target.collapseImg = Utils.findRequiredViewAsType(source, R.id.collapse_img, "field 'collapseImg'", ImageView.class);
        target.liveDescTv = Utils.findRequiredViewAsType(source, R.id.live_desc_tv, "field 'liveDescTv'", TextView.class);
        target.lecturePptView = Utils.findRequiredViewAsType(source, R.id.lecture_ppt_view, "field 'lecturePptView'", LecturePptView.class);
        target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", CanBanScrollViewPager.class);
        target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", BadgeTabLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.l_video_player, "field 'videoPlayer'", IjkVideoView.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LectureHeaderView.class);
        target.flLectureBg = Utils.findRequiredViewAsType(source, R.id.fl_lecture_bg, "field 'flLectureBg'", RelativeLayout.class);
        target.viewQaGuideImg = Utils.findRequiredViewAsType(source, R.id.view_qa_guide_img, "field 'viewQaGuideImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LectureEntryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBigAvatar = null;
        target.collapseImg = null;
        target.liveDescTv = null;
        target.lecturePptView = null;
        target.vpContainer = null;
        target.toolbarTlTab = null;
        target.videoPlayer = null;
        target.headerLayout = null;
        target.flLectureBg = null;
        target.viewQaGuideImg = null;
    }
}
