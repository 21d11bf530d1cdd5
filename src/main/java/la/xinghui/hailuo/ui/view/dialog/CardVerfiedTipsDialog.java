/*
 * Tip dialog with a single acknowledge button, shown at 85% width with a flash entrance on a white
 * background with 5dp rounded corners. The caller's click listener, given to the constructor, is
 * attached to the button in setUiBeforShow.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.flyco.animation.Attention.Flash;

import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

/**
 * 用户认证成功时，领取名片的提示.
 */

public class CardVerfiedTipsDialog extends BaseDialog<CardVerfiedTipsDialog> {
    private Button knowBtn;
    private View.OnClickListener listener;


    private void initViews(View view) {
        knowBtn = (Button) view.findViewById(R.id.know_btn);
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new Flash());
        View view = View.inflate(mContext, R.layout.card_verfied_tips_dialog, null);
        initViews(view);
        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return view;
    }


    @Override
    public void setUiBeforShow() {
        // With a null listener the button has no action. The dialog does not dismiss itself on
        // this button, so the listener has to do it.
        if (listener != null) {
            knowBtn.setOnClickListener(listener);
        }
    }

    public CardVerfiedTipsDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }
}
