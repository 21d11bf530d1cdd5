/*
 * Binds the views of RtcLiveEntryActivity in the Butter Knife way. The constructor finds each
 * required view by id under a root view and assigns it, cast to its type, to the matching activity
 * field; unbind nulls the same fields. The one-argument constructor uses the window's decor view
 * as the root, so the activity's layout must already be set. findRequiredViewAsType throws when an
 * id is missing or the view has a different type, and its error names the field through the
 * description string.
 */
package la.xinghui.hailuo.ui.rtc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.rtc.view.RtcFunctionView;
import la.xinghui.hailuo.ui.rtc.view.RtcUsersGridView;
import la.xinghui.hailuo.ui.rtc.view.YjQnVideoTrackView;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class RtcLiveEntryActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private RtcLiveEntryActivity target;

    @UiThread
    public RtcLiveEntryActivity_ViewBinding(RtcLiveEntryActivity target) {
        // The decor view holds the whole window hierarchy, so every id below is searched in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RtcLiveEntryActivity_ViewBinding(RtcLiveEntryActivity target, View source) {
        this.target = target;

        // Each lookup pairs a layout id with a field; the class argument sets the type the found
        // view is cast to.
        target.imgBigAvatar = Utils.findRequiredViewAsType(source, R.id.live_img_big_avatar, "field 'imgBigAvatar'", SimpleDraweeView.class);
        target.liveDescTv = Utils.findRequiredViewAsType(source, R.id.live_desc_tv, "field 'liveDescTv'", TextView.class);
        target.liveTipsTv = Utils.findRequiredViewAsType(source, R.id.live_tips_tv, "field 'liveTipsTv'", TextView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", IjkVideoView.class);
        target.headerBackView = Utils.findRequiredViewAsType(source, R.id.header_back_view, "field 'headerBackView'", ImageView.class);
        target.flLectureBg = Utils.findRequiredViewAsType(source, R.id.fl_lecture_bg, "field 'flLectureBg'", RelativeLayout.class);
        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
        // The field name and id differ: speakerNameTv holds the rtc_info_desc_tv view.
        target.speakerNameTv = Utils.findRequiredViewAsType(source, R.id.rtc_info_desc_tv, "field 'speakerNameTv'", TextView.class);
        target.reSpeakerInfo = Utils.findRequiredViewAsType(source, R.id.re_speaker_info, "field 'reSpeakerInfo'", RelativeLayout.class);
        target.applyRtcBtn = Utils.findRequiredViewAsType(source, R.id.apply_rtc_btn, "field 'applyRtcBtn'", RoundTextView.class);
        target.rtcFuncView = Utils.findRequiredViewAsType(source, R.id.rtc_func_view, "field 'rtcFuncView'", RtcFunctionView.class);
        target.rtcUsersGv = Utils.findRequiredViewAsType(source, R.id.rtc_users_gv, "field 'rtcUsersGv'", RtcUsersGridView.class);
        target.flRtcUserSl = Utils.findRequiredViewAsType(source, R.id.fl_rtc_sl, "field 'flRtcUserSl'", FrameLayout.class);
        target.chatContrainer = Utils.findRequiredViewAsType(source, R.id.chat_contrainer, "field 'chatContrainer'", FrameLayout.class);
        target.yjVideoTrackView = Utils.findRequiredViewAsType(source, R.id.yj_video_track_view, "field 'yjVideoTrackView'", YjQnVideoTrackView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RtcLiveEntryActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so any later unbind hits the check above.
        this.target = null;

        // Every field bound in the constructor is nulled, so the activity no longer holds these
        // views after unbind.
        target.imgBigAvatar = null;
        target.liveDescTv = null;
        target.liveTipsTv = null;
        target.videoPlayer = null;
        target.headerBackView = null;
        target.flLectureBg = null;
        target.roomNameTv = null;
        target.speakerNameTv = null;
        target.reSpeakerInfo = null;
        target.applyRtcBtn = null;
        target.rtcFuncView = null;
        target.rtcUsersGv = null;
        target.flRtcUserSl = null;
        target.chatContrainer = null;
        target.yjVideoTrackView = null;
    }
}
