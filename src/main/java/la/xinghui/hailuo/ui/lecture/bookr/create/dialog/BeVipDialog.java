/*
 * Shows a full-width bottom sheet about VIP membership whose content depends on two constructor
 * values: whether the user already is a VIP and, if so, the expiry timestamp. onCreateView
 * inflates the layout and passes it to initViews. initViews caches the text views and tip layouts,
 * wires the call button and then fills in one of two states. The call button closes the sheet and
 * dials the phone number held in the app's string resources.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.util.HailuoUtils;

/**
 * 成为vip弹窗
 */
public class BeVipDialog extends BottomBaseDialog<BeVipDialog> {
    private TextView vipTitleTv;
    private TextView vipDescTv;
    private LinearLayout vipTipsLayout;
    private TextView vipQuestionTv;
    private LinearLayout vipSTipsLayout;
    private boolean isVip = false;
    /**
     * Timestamp formatted with DateUtils.getDate into the "already VIP" description; it is never
     * read when isVip is false.
     */
    private long expireTime = 0;
    public BeVipDialog(Context context, boolean isVip, long expireTime) {
        super(context);
        this.isVip = isVip;
        this.expireTime = expireTime;
    }
    private void callService(View view) {
        // 联系客服
        superDismiss();
        HailuoUtils.dialPhone(mContext,mContext.getResources().getString(R.string.contact_phone_num));
    }
    @Override
    public View onCreateView() {
        widthScale(1.0f);
        View inflate = View.inflate(mContext, R.layout.be_vip_dialog, null);
        initViews(inflate);
        return inflate;
    }
    private void initViews(View view) {
        RoundLinearLayout roundLinearLayout = view.findViewById(R.id.vip_call_btn);
        vipTitleTv = view.findViewById(R.id.vip_title_tv);
        vipDescTv = view.findViewById(R.id.vip_desc_tv);
        vipTipsLayout = view.findViewById(R.id.ll_vip_tips);
        vipQuestionTv = view.findViewById(R.id.vip_question_tv);
        vipSTipsLayout = view.findViewById(R.id.vip_s_tips);
        roundLinearLayout.setOnClickListener((v)->callService(v));
        // VIP users see the expiry text and the question line, with both tip layouts hidden.
        // Everyone else sees both tip layouts and no question line, so exactly one of the two
        // groups is visible.
        if (isVip) {
            vipTitleTv.setText("已开通VIP");
            vipDescTv.setText(mContext.getResources().getString(R.string.vip_expire_info2, DateUtils.getDate(expireTime)));
            vipTipsLayout.setVisibility(View.GONE);
            vipSTipsLayout.setVisibility(View.GONE);
            vipQuestionTv.setVisibility(View.VISIBLE);
        } else {
            vipTitleTv.setText("VIP");
            vipDescTv.setText("开通VIP，获取更多服务支持");
            vipTipsLayout.setVisibility(View.VISIBLE);
            vipSTipsLayout.setVisibility(View.VISIBLE);
            vipQuestionTv.setVisibility(View.GONE);
        }
    }
    @Override
    public void setUiBeforShow() {
    }
}
