/*
 * Titled tip card with a close icon. The title and content passed to the constructor are written
 * to their views in setUiBeforShow, on a white 5dp-rounded card that takes 88% of the width.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

public class CommonTipsDialog extends BaseDialog<CommonTipsDialog> {

    private View closeImgView;

    private TextView titleTv;

    private TextView contentTv;

    private String title;

    private String content;

    public CommonTipsDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void initViews(View view) {
        closeImgView = view.findViewById(R.id.close_img_view);
        titleTv = view.findViewById(R.id.tips_title_tv);
        contentTv = view.findViewById(R.id.tips_content_tv);
    }

    @Override
    public View onCreateView() {
        widthScale(0.88f);
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        View inflate = View.inflate(mContext, R.layout.common_tips_dialog, null);
        initViews(inflate);
        // Replaces the layout's background with a white rounded drawable, so the card's corners
        // are rounded.
        inflate.setBackgroundDrawable(
                com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        closeImgView.setOnClickListener(v -> onCloseClick(v));
        // Title and content are applied as given, with no empty check, so the layout's text is
        // always replaced.
        titleTv.setText(title);
        contentTv.setText(content);
    }
}
