/*
 * Shows a non-cancelable card that offers a coupon after a membership has expired, and slides the
 * card up into place just before the dialog appears. onCreateView computes the downward offset and
 * inflates the layout. onViewCreated then looks up the views, wires the close and use-coupon
 * buttons, shifts the card down by that offset and fills the texts from couponText. setUiBeforShow
 * runs the slide back to the card's layout position. Both buttons dismiss the dialog, and
 * use-coupon then opens an app URL through HailuoUtils.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.util.HailuoUtils;

public class MembershipExpiredDialog extends BaseDialog<MembershipExpiredDialog> {
    private TextView expiredCouponTv;
    private TextView couponDescTv;
    private RoundTextView useCouponBtn;
    private ImageView closeIcon;

    private String couponText;
    //向下的偏移量
    private int cardOffsetY;
    /**
     * The card container that onViewCreated shifts by cardOffsetY and setUiBeforShow animates back
     * to zero translation.
     */
    private View expiredCardView;

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onUseCouponClick(View view) {
        dismiss();
        HailuoUtils.openAppUrl(getContext());
    }

    protected MembershipExpiredDialog() {
        super(null);
    }

    private void init() {
        // One couponText value fills the coupon label and is also passed as the format argument of
        // the description string resource.
        expiredCouponTv.setText(couponText);
        couponDescTv.setText(getContext().getResources().getString(R.string.membership_coupon_tips, couponText));
    }

    @Override
    public View onCreateView() {
        // Converted here so the value is ready when onViewCreated reads it: 60dp becomes device
        // pixels, for example 180px at 3x density.
        cardOffsetY = PixelUtils.dp2px(60);
        View view = View.inflate(mContext, R.layout.membership_expire_dialog, null);
        return view;
    }

    @Override
    public void onViewCreated(View view) {
        // Neither the back key nor an outside tap closes the dialog, so it stays until one of the
        // two buttons dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        expiredCardView = view.findViewById(R.id.expired_card_view);
        ImageView expireBgImg = (ImageView) view.findViewById(R.id.expire_bg_img);
        ImageView expireCardImg = (ImageView) view.findViewById(R.id.expire_card_img);
        TextView expireTitle = (TextView) view.findViewById(R.id.expire_title);
        expiredCouponTv = (TextView) view.findViewById(R.id.expire_coupon_tv);
        ImageView expireFgImg = (ImageView) view.findViewById(R.id.expire_fg_img);
        couponDescTv = (TextView) view.findViewById(R.id.expire_desc_tv);
        useCouponBtn = (RoundTextView) view.findViewById(R.id.expired_use_coupon_btn);
        closeIcon = (ImageView) view.findViewById(R.id.bottom_close_icon);

        closeIcon.setOnClickListener(v -> onCloseClick(v));
        useCouponBtn.setOnClickListener(v -> onUseCouponClick(v));
        // The card starts cardOffsetY pixels below its layout position and stays there until
        // setUiBeforShow animates it.
        expiredCardView.setTranslationY(cardOffsetY);
        init();
    }

    @Override
    public void setUiBeforShow() {
        // After a 300 ms delay the card slides up over 300 ms to zero translation, so it settles
        // about 600 ms after this call.
        expiredCardView.animate().setStartDelay(300).translationY(0).setDuration(300).start();
    }
}
