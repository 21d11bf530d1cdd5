/*
 * Wraps an inflated video frame and the container into which a caller places a video view, and
 * sizes itself from a video aspect ratio against the screen width. videoFrame and videoContainer
 * are public so callers can attach or reach the rendering view directly.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.yj.gs.R;

public class RtcUserVideoView extends FrameLayout {

    public RoundFrameLayout videoFrame;
    public ViewGroup videoContainer;

    public RtcUserVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcUserVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.rtc_user_video_view, this);
        AppCompatImageView videoImgPh = findViewById(R.id.user_video_img);
        videoFrame = findViewById(R.id.rf_video_img);
        videoContainer = findViewById(R.id.rtc_video_container);
    }

    /**
     * videoFrame stays VISIBLE in both branches; only the container is shown or removed from
     * layout.
     */
    public void setContainerVisible(boolean visible) {
        if (visible) {
            videoFrame.setVisibility(VISIBLE);
            videoContainer.setVisibility(VISIBLE);
        } else {
            videoFrame.setVisibility(VISIBLE);
            videoContainer.setVisibility(GONE);
        }
    }

    /**
     * In audio mode the video area gives way to the PPT view's play button.
     */
    public void setAudioMode(boolean audioMode) {
        setContainerVisible(!audioMode);
    }

    /**
     * Height is the gap between the full-width video height and a 16:9 band plus 10dp; if that gap
     * is zero or negative, max is forced to min plus 60dp and the ratio recomputed. Example at
     * 1080px wide and 3x density with ratio 16/9: max 608, min 608+30=638, so max becomes 818,
     * ratio 1080/818≈1.32, height 180, width 238. Ratio 1.0 gives height 442 and width 442. Needs
     * existing MarginLayoutParams and a nonzero ratio.
     */
    public void setVideoRatio(float videoRatio) {
        int maxHeight = Math.round(ScreenUtils.getScreenWidth(getContext()) / videoRatio);
        int minHeight = Math.round(ScreenUtils.getScreenWidth(getContext()) * 9 / 16f) + 2 * PixelUtils.dp2px(5);
        //不得小于 minHeight
        if (maxHeight <= minHeight) {
            maxHeight = minHeight + PixelUtils.dp2px(60);
            videoRatio = ScreenUtils.getScreenWidth(getContext()) * 1.0f / maxHeight;
        }
        int targetHeight = maxHeight - minHeight;
        int width = Math.round(targetHeight * videoRatio);
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = targetHeight;
        setLayoutParams(layoutParams);
    }
}
