/*
 * Popup bubble that shows a fixed hint next to an anchor view. onViewCreated writes the text and
 * keeps a copy in tipText, and measureBubbleWidth uses that copy to size the bubble. For that
 * reason showNearAnchor must run after the popup content exists.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.yj.gs.R;

import razerdp.basepopup.BasePopupWindow;

public class BeSwitchSpeakerTipsPopup extends BasePopupWindow {
    private TextView bubbleTv;
    private String tipText;

    public BeSwitchSpeakerTipsPopup(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(@NonNull View rootView) {
        bubbleTv = rootView.findViewById(R.id.courseware_bubble_tv);
        tipText = "点击头像可切换主讲人";
        bubbleTv.setText("点击头像可切换主讲人");
    }

    /**
     * Returns the text's pixel width plus 14dp of padding. For example, 120px of text at 3x
     * density gives 120 + 42 = 162.
     */
    public int measureBubbleWidth() {
        int measureTv = Math.round(bubbleTv.getPaint().measureText(tipText));
        int paddingW = PixelUtils.dp2px(14);
        return measureTv + paddingW;
    }

    public void showNearAnchor(View refView) {
        setBackground(null);
        setPopupGravity(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, Gravity.START | Gravity.TOP);
        linkTo(refView);
        // Shifts the bubble right by its own width, minus half the anchor's width, plus 8dp. With
        // a 162px bubble, a 90px anchor and 3x density this gives 162 - 45 + 24 = 141px. The Y
        // offset then lifts it 3dp.
        setOffsetX(measureBubbleWidth() - refView.getWidth() / 2 + PixelUtils.dp2px(8));
        setOffsetY(-PixelUtils.dp2px(3));
        showPopupWindow(refView);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.switch_speaker_tips_popup);
    }
}
