/*
 * Shows how many team members have passed verification. A ring progress bar gives the percentage,
 * and a text says either that all have passed or how many still must. The counts are fixed at
 * construction. onCreateView sets fade animations, a width of 65% of the screen and a white
 * rounded background, and looks up the views. setUiBeforShow styles the ring and fills in the
 * values.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.progress.RateTextCircularProgressBar;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

public class TeamMemberVerifiedResultDialog extends BaseDialog<TeamMemberVerifiedResultDialog> {

    private int verifiedCount;
    private int totalCount;

    @BindView(R.id.circular_pb)
    RateTextCircularProgressBar circularPb;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.desc_tv)
    TextView descTv;

    /**
     * Assigns circularPb and descTv by id, which setUiBeforShow needs.
     */
    private void initViews(View view) {
        circularPb = (RateTextCircularProgressBar) view.findViewById(R.id.circular_pb);
        TextView text = (TextView) view.findViewById(R.id.title_tv);
        descTv = (TextView) view.findViewById(R.id.desc_tv);
        View myContentView = view.findViewById(R.id.my_content_view);
    }

    public TeamMemberVerifiedResultDialog(Context context, int verifiedCount, int totalCount) {
        super(context);
        this.verifiedCount = verifiedCount;
        this.totalCount = totalCount;
    }

    @Override
    public View onCreateView() {
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        widthScale(0.65f);
        View inflate = View.inflate(mContext, R.layout.action_result_tips, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(6)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The ring gets a 12dp stroke plus fixed primary and background colors.
        circularPb.getCircularProgressBar().setCircleWidth(PixelUtils.dp2px(12));
        circularPb.getCircularProgressBar().setPrimaryColor(Color.parseColor("#f89d00"));
        circularPb.getCircularProgressBar().setBackgroundColor(Color.parseColor("#fef6e5"));
        // The integer product comes first, then float division, then truncation: 3 of 4 gives
        // 300/4.0 = 75, and 2 of 3 gives 66.67, shown as 66.
        circularPb.setProgress((int) (verifiedCount * 100 / (totalCount * 1.0f)));
        // Zero or fewer remaining members, meaning verified is at least total, shows the passed
        // text. Otherwise the remaining count is formatted in: with 10 total and 7 verified, the
        // text gets 3.
        if (totalCount - verifiedCount <= 0) {
            descTv.setText(getContext().getResources().getString(R.string.team_member_verfy_passed_tips));
        } else {
            descTv.setText(getContext().getResources().getString(R.string.need_members_verified_tips_txt, totalCount - verifiedCount));
        }
    }
}
