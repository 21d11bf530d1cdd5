/*
 * Turns a media-button broadcast into a command for AudioPlayService. Only key-down events with
 * one of six key codes produce a command; any other action, key-up or key code is ignored. Headset
 * hook, play/pause and pause all map to the same PAUSE action.
 */
package la.xinghui.hailuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import la.xinghui.hailuo.media.AudioPlayService;

/**
 * 耳机、蓝牙等媒体按键：按下时把暂停、上一首、下一首、停止转给 AudioPlayService。
 */
public class MediaControllerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only ACTION_DOWN is handled, so one button press sends a single command instead of one
        // for down and one for up.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = "com.yj.gs.action.PAUSE";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "com.yj.gs.action.NEXT";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "com.yj.gs.action.PREVIOUS";
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = "com.yj.gs.action.STOP";
                break;
            default:
                return;
        }
        Intent command = new Intent(context, AudioPlayService.class);
        command.setAction(action);
        context.startService(command);
    }
}
