/*
 * Card built in code: a white rounded FrameLayout holding a vertical column, plus a close glyph
 * pinned to the top-right. The column holds a logo, name, department, an organisation line, and a
 * phone row with a call action. Setters fill the fields and hide the logo, department and call
 * action when their value is empty. Taps on close and call go to listeners supplied by the caller.
 * animateShow slides the card horizontally using translation only.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 名片卡片：机构 logo、姓名、部门、机构和分支、手机号，右上角关闭，手机号旁可拨打。
 * animateShow 让卡片从右侧滑入或滑出。
 */
public class UserCardView extends FrameLayout {
    private final SimpleDraweeView orgImg;
    private final TextView nameTv;
    private final TextView departmentTv;
    private final TextView orgTv;
    private final TextView mobileTv;
    private final TextView callBtn;
    private final TextView closeBtn;

    public UserCardView(Context context) {
        this(context, null);
    }

    public UserCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        int pad = dp(20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        orgImg = new SimpleDraweeView(context);
        content.addView(orgImg, new LinearLayout.LayoutParams(dp(40), dp(40)));
        // Top margins space the rows: 12dp below the logo, then 4dp between name, department and
        // organisation.
        nameTv = text(content, 20, "#333333", dp(12));
        departmentTv = text(content, 14, "#666666", dp(4));
        orgTv = text(content, 14, "#666666", dp(4));

        LinearLayout mobileRow = new LinearLayout(context);
        mobileRow.setOrientation(LinearLayout.HORIZONTAL);
        mobileRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = dp(12);
        content.addView(mobileRow, rowLp);
        mobileTv = new TextView(context);
        mobileTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mobileTv.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 makes the number fill the row and pushes the call action to its
        // end.
        mobileRow.addView(mobileTv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        callBtn = new TextView(context);
        callBtn.setText("拨打");
        callBtn.setTextColor(Color.parseColor("#D4A35F"));
        callBtn.setPadding(dp(10), dp(4), dp(10), dp(4));
        mobileRow.addView(callBtn);

        closeBtn = new TextView(context);
        closeBtn.setText("✕");
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeBtn.setTextColor(Color.parseColor("#999999"));
        closeBtn.setPadding(dp(12), dp(8), dp(12), dp(8));
        // Added after the column, so it is drawn above it at the top-end corner and receives
        // touches there first.
        addView(closeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Creates a wrap-content text view with the given sp size, parsed colour and top margin,
     * appends it to parent, and returns it.
     */
    private TextView text(LinearLayout parent, int sp, String color, int topMargin) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        parent.addView(tv, lp);
        return tv;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setUserName(String name) {
        nameTv.setText(name);
    }

    public void setOrgImgUrl(String url) {
        // Null or empty hides the logo and skips loading, leaving any earlier image in the hidden
        // view.
        orgImg.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            orgImg.setImageURI(Uri.parse(url));
        }
    }

    public void setMobile(String mobile) {
        mobileTv.setText(mobile);
        // The number is shown as given; only the call action's visibility depends on it being
        // non-empty.
        callBtn.setVisibility(TextUtils.isEmpty(mobile) ? GONE : VISIBLE);
    }

    public void setOrgAndBranch(String org, String branch) {
        // With a branch, the two are joined by one space, e.g. org "A" and branch "B" show "A B".
        // With a null or empty branch, the org is shown alone.
        if (TextUtils.isEmpty(branch)) {
            orgTv.setText(org);
        } else {
            orgTv.setText(org + " " + branch);
        }
    }

    public void setUserDepartment(String department) {
        departmentTv.setText(department);
        departmentTv.setVisibility(TextUtils.isEmpty(department) ? GONE : VISIBLE);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeBtn.setOnClickListener(listener);
    }

    public void setCallPhoneListener(View.OnClickListener listener) {
        callBtn.setOnClickListener(listener);
    }

    /**
     * 显示时从右侧滑到原位，隐藏时滑出到右侧屏幕外。
     */
    public void animateShow(boolean show) {
        // The hidden position is one display width to the right of the laid-out position.
        // Visibility is not changed, so a hidden card stays laid out. Each call starts a new 300ms
        // animation from the current translation.
        float target = show ? 0 : getResources().getDisplayMetrics().widthPixels;
        animate().translationX(target).setDuration(300).start();
    }
}
