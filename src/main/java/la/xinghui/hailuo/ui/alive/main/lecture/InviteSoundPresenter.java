/*
 * Base presenter that plays the invite tone; its lifecycle hooks do nothing, so subclasses such as
 * CallInPresenter add their own cleanup.
 */
package la.xinghui.hailuo.ui.alive.main.lecture;

import android.content.Context;

import com.avoscloud.leanchatlib.base.mvp.IPresenter;
import com.avoscloud.leanchatlib.media.rxmedia.PlayConfig;
import com.avoscloud.leanchatlib.media.rxmedia.RxAudioPlayer;
import com.yj.gs.R;

/**
 * 直播说明:
 ** 邀请时提示音 播放
 *
 */
public class InviteSoundPresenter implements IPresenter {

    public InviteSoundPresenter() {

    }

    public void playInviteSound(Context context) {
        PlayConfig playConfig = PlayConfig.res(context, R.raw.rtc_invite_sound).build();
        // Completion and error both stop the shared RxAudioPlayer; the error callback returns true
        // to report the error as handled.
        RxAudioPlayer.getInstance().playNonRxy(playConfig, mediaPlayer -> RxAudioPlayer.getInstance().stopPlay(), (mediaPlayer, what, extra) -> {
            RxAudioPlayer.getInstance().stopPlay();
            return true;
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }
}
