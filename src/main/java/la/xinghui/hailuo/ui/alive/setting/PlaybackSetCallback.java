package la.xinghui.hailuo.ui.alive.setting;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.event.alive.RtcPlaybackSetEvent;
import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * On a successful save it shows a toast and closes the owning screen.
 * Success handler for the config request. From the video-set screen it also publishes the result.
 */
class PlaybackSetCallback extends BaseActivity.LoadingRequestCallback<GetLecturePlaybackResponse> {
    final BaseActivity owner;
    final RtcPlaybackVideoSetActivity activity;

    PlaybackSetCallback(RtcPlaybackRectrictionSetActivity activity) {
        // The inner superclass needs an enclosing BaseActivity, which the activity supplies.
        activity.super();
        owner = activity;
        this.activity = null;
    }

    PlaybackSetCallback(RtcPlaybackVideoSetActivity activity) {
        // The base callback is an inner class bound to its activity
        activity.super();
        owner = activity;
        this.activity = activity;
    }

    @Override
    public void loadSuccess(GetLecturePlaybackResponse playbackResponse) {
        // The base handling runs first, then this screen's own steps.
        super.loadSuccess(playbackResponse);
        ToastUtils.showToast(owner.activityContext, "回放设置成功");
        if (activity != null) {
            // The event carries the lecture id and the saved detail from the response.
            EventBus.getDefault().post(new RtcPlaybackSetEvent(activity.lectureId, playbackResponse.detail));
        }
        owner.finish();
    }
}
