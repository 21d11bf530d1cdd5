package la.xinghui.hailuo.ui.alive.setting;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.event.alive.RtcPlaybackSetEvent;
import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Success handler for the config request. It reports the result, publishes it, and closes the
 * activity.
 */
class PlaybackSetCallback
        extends BaseActivity.LoadingRequestCallback<GetLecturePlaybackResponse> {
    final RtcPlaybackVideoSetActivity activity;

    PlaybackSetCallback(RtcPlaybackVideoSetActivity activity) {
        // The base callback is an inner class bound to its activity
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(GetLecturePlaybackResponse playbackResponse) {
        // The base handling runs first, then this screen's own steps.
        super.loadSuccess(playbackResponse);
        ToastUtils.showToast(activity.activityContext, "回放设置成功");
        // The event carries the lecture id and the saved detail from the response.
        EventBus.getDefault().post(new RtcPlaybackSetEvent(activity.lectureId, playbackResponse.detail));
        activity.finish();
    }
}
