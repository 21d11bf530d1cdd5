/*
 * Explains to a verified user how to change verified card details and sends them on to upload a
 * new card. The page only shows a titled header and one button.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yj.gs.R;

import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.entry.CardUploadVerifyActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

/**
 * 已认证用户修改认证信息的说明页：姓名、机构等认证信息不能直接改，需要重新上传名片审核。
 * 底部按钮进入名片上传页。
 */
public class ReVerifiedCardActivity extends BaseActivity {

    /**
     * Starts the page from any Context without extras, so there is nothing to pass in.
     */
    public static void openUpdateHelp(Context context) {
        context.startActivity(new Intent(context, ReVerifiedCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_verified_card_activity);
        HeaderLayout headerLayout = findViewById(R.id.headerLayout);
        headerLayout.applyDefaultStyle();
        headerLayout.setTitleText("修改认证信息");
        // The button opens the card upload page with mode 1 and finishes this page, so Back from
        // the upload page skips this help page.
        findViewById(R.id.re_upload_card_btn).setOnClickListener(v -> {
            CardUploadVerifyActivity.start(this, 1);
            finish();
        });
    }
}
