/*
 * Header bar for the lecture screen that inflates its own layout and forwards back, share and
 * setting taps to listeners supplied by the owner. Each button's click goes through a private
 * handler that calls the matching listener if one is set. Listeners can therefore be set or
 * replaced at any time, and a tap with no listener is ignored.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yj.gs.R;

public class LectureHeaderView extends RelativeLayout {
    private View backButton;
    private View shareButton;
    private View settingButton;

    private OnClickListener onBackListener;
    private OnClickListener onShareListener;
    private OnClickListener onSetConfigListener;

    /**
     * Both constructors take an AttributeSet, so code creating the view must pass one, possibly
     * null.
     */
    public LectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // button lookups below must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_header_view, this);
        backButton = findViewById(R.id.lecture_back_btn);
        shareButton = findViewById(R.id.lecture_share_btn);
        settingButton = findViewById(R.id.lecture_setting_btn);
        bindClicks();
    }

    private void bindClicks() {
        backButton.setOnClickListener(this::onBackClick);
        settingButton.setOnClickListener(this::onSetConfigClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    private void onBackClick(View view) {
        if (onBackListener != null) {
            onBackListener.onClick(view);
        }
    }

    private void onSetConfigClick(View view) {
        if (onSetConfigListener != null) {
            onSetConfigListener.onClick(view);
        }
    }

    private void onShareClick(View view) {
        if (onShareListener != null) {
            onShareListener.onClick(view);
        }
    }

    public void setSettingVisible(boolean visible) {
        // GONE also frees the button's space in the header layout, unlike INVISIBLE.
        settingButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnBackListener(OnClickListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnSetConfigListener(OnClickListener onSetConfigListener) {
        this.onSetConfigListener = onSetConfigListener;
    }

    public void setOnShareListener(OnClickListener onShareListener) {
        this.onShareListener = onShareListener;
    }
}
