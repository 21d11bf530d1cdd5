/*
 * Membership prompt whose upgrade button closes the dialog and opens an app link via HailuoUtils,
 * and whose close view only closes it. The description and button text come from the constructor
 * and are written in initViews; click handlers are attached in setUiBeforShow. The card is 80% of
 * the width, white, with 6dp rounded corners.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.util.HailuoUtils;

public class MemberShipTipsDialog extends BaseDialog<MemberShipTipsDialog> {

    // 提示语
    private TextView descTv;

    // 去升级按钮
    private RoundTextView upgradeBtn;

    private View closeView;

    private String descText;

    private String upgradeText;

    public MemberShipTipsDialog(Context context, String descText, String upgradeText) {
        super(context);
        this.descText = descText;
        this.upgradeText = upgradeText;
    }

    private void onUpgradeClick(View view) {
        // Dismisses only if the dialog is showing, then opens the link in either case.
        if (this.isShowing()) {
            dismiss();
        }
        HailuoUtils.openAppUrl(getContext());
    }

    private void onCloseClick(View view) {
        // The isShowing check avoids a second dismiss on repeated taps.
        if (this.isShowing()) {
            dismiss();
        }
    }

    private void initViews(View view) {
        upgradeBtn = view.findViewById(R.id.mUpgradeBtn);
        closeView = view.findViewById(R.id.close_view);
        descTv = view.findViewById(R.id.desc_tv);

        // Null keeps the layout's own text, while an empty string does replace it.
        if (descText != null) {
            descTv.setText(descText);
        }

        if (upgradeText != null) {
            upgradeBtn.setText(upgradeText);
        }

    }

    @Override
    public View onCreateView() {
        // The card takes 80% of the screen width.
        widthScale(0.8f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.membership_pop_dialog, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(
                com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(6)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        upgradeBtn.setOnClickListener(v -> onUpgradeClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
    }
}
