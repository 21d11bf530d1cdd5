/*
 * Shows a sample image of a video class scaled to the screen width, plus a button that opens
 * BeVipDialog with the current user's stored VIP flag and deadline. onCreate sets the layout
 * first, and then initViews finds the views, sets up the header, sizes the image and wires the
 * button. That order matters because layoutExampleImage reads the image's layout params.
 */
package la.xinghui.hailuo.ui.lecture.bookr.create;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.yj.gs.R;

import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.bookr.create.dialog.BeVipDialog;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class BookrCourseExampleActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private ImageView exampleImage;
    private RoundTextView getVipButton;
    private View contentView;

    private void initViews() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.showBackButton();
        headerLayout.showTitle("视频课堂示例");

        exampleImage = findViewById(R.id.example_img);
        getVipButton = findViewById(R.id.get_vip_btn);
        contentView = findViewById(R.id.ll_content);

        setupHeader(headerLayout);

        layoutExampleImage();
        getVipButton.setOnClickListener(this::onGetVipClicked);
    }

    private void onGetVipClicked(View v) {
        // Both values are read on each click, so the dialog always shows what is stored at that
        // moment. A missing deadline reads as 0.
        boolean isVip = AppPreferences.forCurrentUser(activityContext)
                .getBoolean("USER_IS_Vip");
        long expire = AppPreferences.forCurrentUser(activityContext)
                .getLong("USER_VipDeadline", 0L);
        new BeVipDialog(activityContext, isVip, expire).show();
    }

    private void layoutExampleImage() {
        int screenWidth = ScreenUtils.getScreenWidth(activityContext);
        // The float cast keeps a 750:1004 width-to-height ratio without integer truncation. For a
        // 1080 px screen the height is round(1080 * 1004 / 750) = round(1445.76) = 1446 px.
        int imageHeight = Math.round((float) screenWidth * 1004 / 750);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) exampleImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(activityContext);
        layoutParams.height = imageHeight;

        // Room left under the image is the usable screen height minus the header height, a 22.5 dp
        // allowance and the image height.
        int bottomSpace = ScreenUtils.getScreenHeightWithNoStatusBar(activityContext)
                - (getResources().getDimensionPixelSize(R.dimen.common_header_height) + PixelUtils.dp2px(22.5f)) - imageHeight;

        int dp2px = PixelUtils.dp2px(95);
        layoutParams.bottomMargin = bottomSpace;
        // The margin and the padding always add up to 95 dp, so the total bottom room stays the
        // same on any screen height.
        contentView.setPadding(0, 0, 0, dp2px - bottomSpace);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_example);
        initViews();
    }
}
