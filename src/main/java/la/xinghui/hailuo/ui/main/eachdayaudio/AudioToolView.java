/*
 * Renders an icon and a label side by side by inflating audio_tool_view into itself; callers set
 * the icon URL and text afterwards.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yj.gs.R;

public class AudioToolView extends LinearLayout {
    private SimpleDraweeView iconView;
    private TextView textView;

    /**
     * Only constructors that take an AttributeSet exist, so the view is meant to be created from
     * XML.
     */
    public AudioToolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioToolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.audio_tool_view, this);
        iconView = (SimpleDraweeView) findViewById(R.id.tool_icon);
        textView = (TextView) findViewById(R.id.tool_tv);
    }

    public void setToolIcon(String iconUrl) {
        // Fresco loads the icon resized to 20 by 20 dp.
        FrescoImageLoader.displayImage(iconView, iconUrl, PixelUtils.dp2px(20),PixelUtils.dp2px(20));
    }

    public void setToolText(String text) {
        textView.setText(text);
    }
}
