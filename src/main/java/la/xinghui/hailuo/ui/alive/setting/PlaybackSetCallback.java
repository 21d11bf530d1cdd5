package la.xinghui.hailuo.ui.alive.setting;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.entity.response.alive.GetLecturePlaybackResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

/**
 * On a successful save it shows a toast and closes the owning screen.
 */
class PlaybackSetCallback extends BaseActivity.LoadingRequestCallback<GetLecturePlaybackResponse> {
    final RtcPlaybackRectrictionSetActivity owner;

    PlaybackSetCallback(RtcPlaybackRectrictionSetActivity activity) {
        // The inner superclass needs an enclosing BaseActivity, which the activity supplies.
        activity.super();
        owner = activity;
    }

    @Override
    public void loadSuccess(GetLecturePlaybackResponse response) {
        super.loadSuccess(response);
        ToastUtils.showToast(owner.activityContext, "回放设置成功");
        owner.finish();
    }
}
