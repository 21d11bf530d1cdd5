/*
 * Builds the middle panel of a live-lecture screen from an inflated layout: room name, a coloured
 * status label with an optional "on air" animation, the lecturer avatar, an RTC video view, two
 * volume meters and a time text. The videoMode flag decides which parts show and which meter
 * receives volume levels. setVideoMode sets it directly, and setStatus also turns it off for the
 * replay, ended and unknown states. startTimer and stopTimer own one Rx one-second interval that
 * rewrites the time text on the main thread. stopTimer must be called before the view goes away,
 * or the subscription keeps running.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.ui.view.CircleScaleProgressView;

public class RtcLectureMiddleView extends ConstraintLayout {
    private TextView roomNameText;//房间名
    private ImageView ongoingImage;//正在播动画
    private RoundTextView statusText; //课堂状态
    private SimpleDraweeView avatarView;//老师头像
    private TextView rtcInfoDescText;//直播时间
    private AnimationDrawable ongoingAnimation;
    public AudioVoiceWaveHView audioVoiceWaveView;//直播音量显示(水平)
    public CircleScaleProgressView circleProgressView;//直播音量显示(圆环)
    private Disposable timerDisposable; //直播计时器
    public RtcUserVideoView userVideoView;//RTC用户视图
    /**
     * Kept only so getVideoRatio can return it and forwarded to userVideoView; it reads 0 until
     * setVideoRatio is called.
     */
    private float videoRatio;//视频比例
    /**
     * Routes volume updates: true sends them to the horizontal wave view, false to the circular
     * progress view.
     */
    private boolean videoMode;//true: 视频模式, false: 音频模式
    /**
     * Created on the first loadAvatarDelayed call and reused after that.
     */
    private WeakHandler handler;//延迟

    public RtcLectureMiddleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcLectureMiddleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.rtc_lecture_middle_view, this);
        userVideoView = findViewById(R.id.ruv_view);
        roomNameText = findViewById(R.id.room_name_tv);
        statusText = findViewById(R.id.entry_lecture_status_tv);
        ongoingImage = findViewById(R.id.entry_ongoing_img);
        // The cast requires the layout to give entry_ongoing_img an AnimationDrawable as its
        // image; any other drawable throws ClassCastException while the view is being built.
        ongoingAnimation = (AnimationDrawable) ongoingImage.getDrawable();
        rtcInfoDescText = findViewById(R.id.rtc_info_desc_tv);
        avatarView = findViewById(R.id.rlm_user_avatar_view);
        audioVoiceWaveView = findViewById(R.id.rlm_video_volume_view);
        circleProgressView = findViewById(R.id.rlm_audio_volume_view);
    }

    //加载头像
    private void loadAvatar(String avatarUrl) {
        avatarView.setImageURI(avatarUrl);
    }

    /**
     * 更新计时器时间显示
     *
     * @param milliseconds
     */
    private void updateTime(Long milliseconds) throws Exception {
        // Switches the text to the live colour on the first tick after stopTimer reset it to Y10,
        // and skips setTextColor on later ticks once the colour already matches.
        int textColor = this.getResources().getColor(R.color.rtc_living_bg_color);
        if (rtcInfoDescText.getCurrentTextColor() != textColor)
            rtcInfoDescText.setTextColor(textColor);
        // The argument is the interval's tick count, one per second, so it is scaled to
        // milliseconds; for example, tick 65 passes 65000 to the formatter.
        rtcInfoDescText.setText(DateUtils.formatPlayerTime(milliseconds * 1000));
    }

    /**
     * 播放动画
     *
     * @param started
     */
    private void setOngoingAnimation(boolean started) {
        // The animation and the image's visibility change together, so a stopped animation is
        // never left on screen.
        if (started) {
            ongoingAnimation.start();
            ongoingImage.setVisibility(VISIBLE);
        } else {
            ongoingAnimation.stop();
            ongoingImage.setVisibility(GONE);
        }
    }

    public void resetProgress() {
        // Clears only the meter that matches the current mode; the other meter keeps its last
        // level.
        if (videoMode)
            audioVoiceWaveView.setLevel(0);
        else
            circleProgressView.setProgress(0);
    }

    public void setAvatarVisible(boolean visible) {
        if (visible)
            avatarView.setVisibility(VISIBLE);
        else
            avatarView.setVisibility(GONE);
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public void setRoomName(String roomName) {
        roomNameText.setText(roomName);
    }

    /**
     * 设置状态标签样式
     * 0, 1 未开始
     * 2    直播中
     * 3    已暂停
     * 4    已结束
     * 5    回放
     * 其他  隐藏标签
     *
     * @param status
     */
    public void setStatus(int status) {
        // Every status except 2 stops and hides the animation here; case 2 starts it again below,
        // so the animation runs only while the lecture is live.
        if (status != 2)
            setOngoingAnimation(false);
        switch (status) {
            // Replay, ended and unknown statuses force audio mode, which shows the avatar and
            // hides the video view.
            case 5:
                //直播回放
                setVideoMode(false);
                statusText.setVisibility(VISIBLE);
                statusText.setText("回放");
                statusText.setTextColor(getResources().getColor(R.color.white));
                statusText.setRv_backgroundColor(getResources().getColor(R.color.Y15));
                rtcInfoDescText.setTextColor(getResources().getColor(R.color.Y10));
                break;
            case 0:
            case 1:
                //未开始
                statusText.setVisibility(VISIBLE);
                statusText.setText("未开始");
                statusText.setTextColor(getResources().getColor(R.color.white));
                statusText.setRv_backgroundColor(getResources().getColor(R.color.app_unusable_info));
                rtcInfoDescText.setTextColor(getResources().getColor(R.color.Y10));
                break;
            case 2:
                //播放中
                statusText.setVisibility(VISIBLE);
                statusText.setText("直播中");
                statusText.setTextColor(getResources().getColor(R.color.white));
                statusText.setRv_backgroundColor(getResources().getColor(R.color.rtc_living_bg_color));
                rtcInfoDescText.setTextColor(getResources().getColor(R.color.Y10));
                setOngoingAnimation(true);
                break;
            // Pause leaves the video mode and the info text colour unchanged, so a paused video
            // lecture stays in video layout.
            case 3:
                //暂停
                statusText.setVisibility(VISIBLE);
                statusText.setTextColor(getResources().getColor(R.color.white));
                statusText.setText("已暂停");
                statusText.setRv_backgroundColor(getResources().getColor(R.color.rtc_paused_bg_color));
                break;
            case 4:
                //停止
                setVideoMode(false);
                statusText.setVisibility(VISIBLE);
                statusText.setText("已结束");
                statusText.setTextColor(getResources().getColor(R.color.white));
                statusText.setRv_backgroundColor(getResources().getColor(R.color.app_unusable_info));
                rtcInfoDescText.setTextColor(getResources().getColor(R.color.Y10));
                setAvatarVisible(true);
                break;
            // Any status outside 0 to 5 hides the label and clears its text.
            default:
                setVideoMode(false);
                statusText.setVisibility(GONE);
                statusText.setText("");
                statusText.setRv_backgroundColor(getResources().getColor(R.color.Y5));
        }
    }

    //加载头像
    public void setAvatar(String avatarUrl) {
        avatarView.setImageURI(avatarUrl);
    }

    public void loadAvatarDelayed(final String url, long delay) {
        // The handler is created lazily, so a view that never delays an avatar load never
        // allocates one.
        if (handler == null) {
            handler = new WeakHandler();
        }
        // Each call posts a new load and earlier posts stay queued, so several calls load their
        // URLs in turn and the one that runs last wins.
        handler.postDelayed(() -> loadAvatar(url), delay);
    }

    /**
     * 视频模式
     *
     * @param visible
     */
    public void setVideoMode(boolean visible) {
        // The flag is stored before the layout changes, so volume updates that arrive afterwards
        // go to the meter of the new mode.
        this.videoMode = visible;
        if (visible) {
            userVideoView.setVisibility(VISIBLE);
            avatarView.setVisibility(GONE);
            roomNameText.setMaxLines(2);
            // Video mode allows two lines for the room name and uses 5 dp vertical padding; audio
            // mode uses one line and 8 dp.
            setPadding(0, PixelUtils.dp2px(5.0F), 0, PixelUtils.dp2px(5.0F));
        } else {
            roomNameText.setMaxLines(1);
            userVideoView.setVisibility(GONE);
            avatarView.setVisibility(VISIBLE);
            // Zeroes the room name's top margin on its current layout params object.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) roomNameText.getLayoutParams();
            marginLayoutParams.topMargin = 0;
            setPadding(0, PixelUtils.dp2px(8.0F), 0, PixelUtils.dp2px(8.0F));
        }
    }

    /**
     * 启动直播计时器
     */
    public void startTimer() {
        // Stopping first keeps at most one interval alive, so repeated calls never stack timers
        // that write the same text.
        stopTimer();
        // The interval emits 0 right away and then 1, 2, 3 and so on every second, so the display
        // counts up from zero each time the timer starts.
        timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(milliseconds -> updateTime(milliseconds));
    }

    /**
     * 关闭计时器
     */
    public void stopTimer() {
        rtcInfoDescText.setTextColor(getResources().getColor(R.color.Y10));
        // The null and disposed check makes repeated calls harmless; the colour reset above runs
        // on every call.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * 音量显示
     *
     * @param update 是否更新音量
     * @param volume 音量
     */
    public void setProgress(boolean update, int volume) {
        // When update is false the call does nothing and both meters keep their levels.
        if (update) {
            if (videoMode)
                audioVoiceWaveView.setLevel(volume);
            else
                circleProgressView.setProgress(volume);
        }
    }

    /**
     * 设置直播信息
     *
     * @param text
     */
    public void setRtcInfoDesc(String text) {
        rtcInfoDescText.setText(text);
    }

    /**
     * 设置直播文字颜色
     *
     * @param colorResId
     */
    public void setRtcInfoTextColor(@ColorRes int colorResId) {
        rtcInfoDescText.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 设置视频比例
     *
     * @param videoRatio
     */
    public void setVideoRatio(float videoRatio) {
        // The stored value and the video view's ratio are kept in step here.
        this.videoRatio = videoRatio;
        userVideoView.setVideoRatio(videoRatio);
    }

}
