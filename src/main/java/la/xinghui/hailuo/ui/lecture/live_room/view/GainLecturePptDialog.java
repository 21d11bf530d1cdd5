/*
 * Dialog that shows a lecture's PPT keyword and offers two ways to get the slides. onCreateView
 * sizes the dialog, inflates the layout and binds the views. setUiBeforShow then fills in the
 * description and a tips line, and tapping a span in that line copies the keyword to the
 * clipboard. The gain button closes this dialog and opens MemberGainPptDialog for paid members,
 * and shows a toast to everyone else.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.yj.gs.R;

import la.xinghui.hailuo.util.HailuoUtils;

public class GainLecturePptDialog extends BaseDialog<GainLecturePptDialog> {
    private TextView descView;
    private View gainButton;
    private TextView tipsView;
    private View closeView;

    private String lectureId;
    private String pptKeyword;
    private String pptTitle;

    public GainLecturePptDialog(Context context, String lectureId, String pptKeyword, String pptTitle) {
        super(context);
        this.lectureId = lectureId;
        this.pptKeyword = pptKeyword;
        this.pptTitle = pptTitle;
    }

    /**
     * Characters 2 to 6 of the tips string get the underline, the bold style and the click
     * handler. The string resource must therefore be at least seven characters long, or setSpan
     * fails.
     */
    private CharSequence buildTipsText() {
        String tipsString = mContext.getResources().getString(R.string.gain_ppt_tips);
        SpannableStringBuilder builder = new SpannableStringBuilder(tipsString);
        builder.setSpan(new UnderlineSpan(), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                HailuoUtils.copyToClipboard(mContext, pptKeyword);
            }

            // Not calling super keeps ClickableSpan's default link styling off. The underline
            // comes from the separate UnderlineSpan, and this sets the text color to Y1 with no
            // background.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.bgColor = 0;
                ds.setColor(mContext.getResources().getColor(R.color.Y1));
            }
        }, 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void onGainClick(View view) {
        if (HailuoUtils.isPaidMember(mContext)) {
            // This dialog is closed first, then the member dialog opens with the same lecture id
            // and title.
            superDismiss();
            MemberGainPptDialog dialog = new MemberGainPptDialog(mContext, lectureId, pptTitle);
            dialog.show();
        } else {
            ToastUtils.showToast(mContext, "您还不是会员，请通过公众号下载");
        }
    }

    private void initViews(View view) {
        closeView = view.findViewById(R.id.close_view);
        descView = view.findViewById(R.id.desc_tv);
        gainButton = view.findViewById(R.id.gain_ppt_btn);
        tipsView = view.findViewById(R.id.gain_tips_tv);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the colored press feedback.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setHighlightColor(Color.TRANSPARENT);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gainButton.setOnClickListener(this::onGainClick);
    }

    @Override
    public View onCreateView() {
        // In landscape the width fraction is scaled by height over width, which gives the same
        // pixel width as portrait. Example: on a 1920 by 1080 screen, 0.9 × 1080 / 1920 = 0.50625,
        // and 0.50625 of 1920 is 972 pixels, which is 90% of the shorter side.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.9f);
        } else {
            widthScale(0.9f * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels);
        }
        View inflate = View.inflate(mContext, R.layout.gain_lecture_ppt_dialog, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Runs after onCreateView, which has already bound tipsView and descView, so both are
        // non-null here.
        tipsView.setText(buildTipsText());
        descView.setText(mContext.getResources().getString(R.string.ppt_keywork_temp, pptKeyword));
    }

}
