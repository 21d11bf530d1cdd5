/*
 * Connects the live-lecture entry activity's fourteen view fields to views in its layout and
 * clears them again. Either the window's decor view or a supplied source view is searched. Each id
 * is looked up as a required view, and all but one are checked against the field's type before
 * assignment. The ids do not always follow the field names: the middle view comes from
 * re_speaker_info, the room buttons from re_room_btns_view and the exceed tips from
 * rm_exceed_tips_view. unbind clears the stored target first and then every field, so a binding
 * can be released only once.
 */
package la.xinghui.hailuo.ui.alive.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.alive.view.RtcConnectPanelView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureBottomBarView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureHeaderView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureMiddleView;
import la.xinghui.hailuo.ui.alive.view.RtcLecturePptsView;
import la.xinghui.hailuo.ui.alive.view.RtcRoomBtnsView;
import la.xinghui.hailuo.ui.alive.view.RtcSmallPanelView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class RtcLectureEntryActivity_ViewBinding implements Unbinder {
  private RtcLectureEntryActivity target;

  @UiThread
  public RtcLectureEntryActivity_ViewBinding(RtcLectureEntryActivity target) {
    // Searches the decor view, so the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RtcLectureEntryActivity_ViewBinding(RtcLectureEntryActivity target, View source) {
    this.target = target;

    target.lectureHeaderView = Utils.findRequiredViewAsType(source, R.id.rtc_lecture_header_view, "field 'lectureHeaderView'", RtcLectureHeaderView.class);
    target.lecturePptView = Utils.findRequiredViewAsType(source, R.id.lecture_ppt_view, "field 'lecturePptView'", RtcLecturePptsView.class);
    target.playbackVideoView = Utils.findRequiredViewAsType(source, R.id.playback_video_view, "field 'playbackVideoView'", IjkVideoView.class);
    target.rtcRoomBtnsView = Utils.findRequiredViewAsType(source, R.id.re_room_btns_view, "field 'rtcRoomBtnsView'", RtcRoomBtnsView.class);
    target.rtcPanelView = Utils.findRequiredViewAsType(source, R.id.rtc_panel_view, "field 'rtcPanelView'", RtcConnectPanelView.class);
    target.smallRtcPanel = Utils.findRequiredViewAsType(source, R.id.small_rtc_panel, "field 'smallRtcPanel'", RtcSmallPanelView.class);
    target.otherSuperLikeLayout = Utils.findRequiredViewAsType(source, R.id.other_super_like_layout, "field 'otherSuperLikeLayout'", SuperLikeLayout.class);
    target.selfSuperLikeLayout = Utils.findRequiredViewAsType(source, R.id.self_super_like_layout, "field 'selfSuperLikeLayout'", SuperLikeLayout.class);
    target.chatContrainer = Utils.findRequiredViewAsType(source, R.id.chat_contrainer, "field 'chatContrainer'", FrameLayout.class);
    // The field is filled from the re_speaker_info id, not from an id that shares its name.
    target.lectureMiddleView = Utils.findRequiredViewAsType(source, R.id.re_speaker_info, "field 'lectureMiddleView'", RtcLectureMiddleView.class);
    target.bigVideoContrainer = Utils.findRequiredViewAsType(source, R.id.re_big_video_contrainer, "field 'bigVideoContrainer'", ViewGroup.class);
    target.rtcConnectStatusTv = Utils.findRequiredViewAsType(source, R.id.rtc_connect_status_tv, "field 'rtcConnectStatusTv'", TextView.class);
    // Assigned with findRequiredView and no type argument, so any View is accepted here and no
    // TextView check happens.
    target.rtcMembersExceedTipsTv = Utils.findRequiredView(source, R.id.rm_exceed_tips_view, "field 'rtcMembersExceedTipsTv'");
    target.rtcBottomBarView = Utils.findRequiredViewAsType(source, R.id.rtc_lecture_bottom_bar_view, "field 'rtcBottomBarView'", RtcLectureBottomBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureEntryActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null, in the same set as the bindings above, leaves the activity
    // holding none of these views after unbind.
    target.lectureHeaderView = null;
    target.lecturePptView = null;
    target.playbackVideoView = null;
    target.rtcRoomBtnsView = null;
    target.rtcPanelView = null;
    target.smallRtcPanel = null;
    target.otherSuperLikeLayout = null;
    target.selfSuperLikeLayout = null;
    target.chatContrainer = null;
    target.lectureMiddleView = null;
    target.bigVideoContrainer = null;
    target.rtcConnectStatusTv = null;
    target.rtcMembersExceedTipsTv = null;
    target.rtcBottomBarView = null;
  }
}
