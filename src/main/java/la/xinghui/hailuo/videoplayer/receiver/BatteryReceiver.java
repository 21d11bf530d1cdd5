/*
 * Turns each battery broadcast into a 0–100 image level on one ImageView. A level-list drawable
 * then picks the matching battery icon.
 */
package la.xinghui.hailuo.videoplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

/**
 * 全屏播放时显示电量：收到 ACTION_BATTERY_CHANGED 后按电量百分比设置 ImageView 的 level
 * （图片是 level-list 时对应档位）
 */
public class BatteryReceiver extends BroadcastReceiver {

    private final ImageView batteryView;

    public BatteryReceiver(ImageView batteryView) {
        this.batteryView = batteryView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A scale of zero or less gives 0 instead of dividing by zero. For example, level 45 with
        // scale 50 gives 90; a missing scale defaults to 100, so the level is used as is.
        int percent = scale > 0 ? level * 100 / scale : 0;
        batteryView.setImageLevel(percent);
    }
}
