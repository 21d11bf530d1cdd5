/*
 * Adapts IjkVideoView for live RTC playback by overriding its network check. When CommonUtils
 * reports network type 4 and PlayerEventCode.playOnMobileNetwork is false, it shows a toast. It
 * returns false in every case, so this check never reports a blocking condition to the parent.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.videoplayer.util.CommonUtils;
import la.xinghui.hailuo.videoplayer.constant.PlayerEventCode;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class RtcLiveVideoView extends IjkVideoView {

    public RtcLiveVideoView(@NonNull Context context) {
        super(context);
    }

    public RtcLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcLiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The toast only informs the user; playback is not stopped, and the result stays false on any
     * network.
     */
    @Override
    protected boolean checkNetwork() {
        //移动网络下提示流量播放
        if (CommonUtils.getNetworkType(getContext()) == 4) {
            if (!PlayerEventCode.playOnMobileNetwork)
                ToastUtils.showToast(getContext(), "您当前正在使用流量播放");
        }
        return false;
    }
}
