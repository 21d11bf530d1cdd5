/*
 * Popup whose content is the be_teacher_tips_popup layout. onViewCreated looks up the bubble text
 * view but sets nothing on it, so the layout's own text is what appears.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yj.gs.R;

import razerdp.basepopup.BasePopupWindow;

public class BeTeacherTipsPopup extends BasePopupWindow {
    /**
     * Passes a null context and zero values to the base. Being protected, it can be called only
     * from subclasses or this package.
     */
    protected BeTeacherTipsPopup() {
        super(null, 0, 0, 0);
    }

    @Override
    public void onViewCreated(@NonNull View rootView) {
        TextView bubbleTv = rootView.findViewById(R.id.courseware_bubble_tv);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.be_teacher_tips_popup);
    }
}
