/*
 * Bottom sheet that gives a viewer two actions for one lecture: opening the courseware screen and
 * sharing the lecture. The lecture id passed to the constructor is handed to both actions. Each
 * action closes the sheet through the base dialog's superDismiss and then starts another screen
 * with that id. Views are looked up and their clicks wired only when the base dialog calls
 * onCreateView.
 */
package la.xinghui.hailuo.ui.alive.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.ui.alive.courseware.CoursewareManagementActivity;
import la.xinghui.hailuo.ui.lecture.bookr.share.ShareLectureActivity;

public class AudienceViewMoreDialog extends BottomBaseDialog<AudienceViewMoreDialog> {
    private Layer pptActionView;
    private TextView pptTv;
    private Layer courseShareActionView;

    private String lectureId;

    public AudienceViewMoreDialog(Context context, String lectureId) {
        super(context);
        this.lectureId = lectureId;
    }

    /**
     * Closes the sheet before starting the new screen. The third argument, true, is passed through
     * to the courseware screen unchanged.
     */
    private void onPptClick(View view) {
        this.superDismiss();
        CoursewareManagementActivity.start(mContext, lectureId, true);
    }

    private void onShareClick(View view) {
        this.superDismiss();
        ShareLectureActivity.start(mContext, lectureId);
    }

    private void initViews(View rootView) {
        ImageView pptIcon = rootView.findViewById(R.id.view_ppt_icon);
        pptTv = rootView.findViewById(R.id.view_ppt_tv);
        pptActionView = rootView.findViewById(R.id.view_ppt_action_view);
        courseShareActionView = rootView.findViewById(R.id.course_share_action_view);
        // Only the label is recoloured here, using the Y15 colour resource. The icon keeps
        // whatever look the layout gives it.
        pptTv.setTextColor(mContext.getResources().getColor(R.color.Y15));
        pptActionView.setOnClickListener(this::onPptClick);
        courseShareActionView.setOnClickListener(this::onShareClick);
    }

    @Override
    public View onCreateView() {
        // In the base bottom dialog a height scale of 0 means the sheet wraps its content instead
        // of taking a fraction of the screen height.
        heightScale(0f);
        View rootView = View.inflate(mContext, R.layout.audience_view_more_dialog, null);
        initViews(rootView);
        return rootView;
    }


    @Override
    public void setUiBeforShow() {

    }
}
