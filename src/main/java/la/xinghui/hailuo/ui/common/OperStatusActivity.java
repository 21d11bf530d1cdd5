/*
 * Shows the result of an operation: a close button in the header finishes the activity, and a
 * status type read from the intent chooses the content. Only type 1 sets the success icon, title
 * and description; any other value leaves the layout's defaults. onCreate reads the type before
 * updating the view.
 */
package la.xinghui.hailuo.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class OperStatusActivity extends BaseActivity {


    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.status_icon)
    ImageView statusIcon;
    @BindView(R.id.status_desc_tv)
    TextView statusDescTv;

    /**
     * Filled from the "type_key" extra, and 0 when the intent carries none.
     */
    private int statusType;

    private void updateStatusView() {
        // The close text button is set for every status type, so the screen can always be left.
        headerLayout.showTextButton(R.string.close_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Status 1 shows the submit-success icon, the sent title and the team-application success
        // text; other values change nothing here.
        if (statusType == 1) {
            statusIcon.setImageResource(R.drawable.icon_submit_success);
            headerLayout.showTitle(R.string.send_succ_txt);
            statusDescTv.setText(R.string.apply_team_succ_txt);
        }
    }

    private void readStatusType() {
        if (getIntent() != null) {
            // A missing extra gives 0, which matches no branch, so the layout's defaults stay.
            statusType = getIntent().getIntExtra("type_key", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oper_status);
        ButterKnife.bind(this);
        // The type must be read before updateStatusView, which branches on it.
        readStatusType();
        updateStatusView();
    }
}
