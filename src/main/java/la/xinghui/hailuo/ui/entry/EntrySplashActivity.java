package la.xinghui.hailuo.ui.entry;

import android.content.Intent;
import android.os.Bundle;

import com.yj.gs.R;

import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.MainActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.util.AccountUtils;
import la.xinghui.hailuo.util.HailuoUtils;

/**
 * 启动页。CommonEntryActivity、推送入口都跳到这里，再按状态分流：
 * 第一次打开进引导页，未登录进登录页，已登录进首页。
 */
public class EntrySplashActivity extends BaseActivity {
    /** 引导页看过后写入 true */
    public static final String KEY_GUIDE_SHOWN = "USER_GUIDE_SHOWN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 启动页不需要播放服务和悬浮播放器
        playServiceEnabled = false;
        floatPlayerEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_splash);
        route();
    }

    private void route() {
        AppPreferences preferences = AppPreferences.newInstance(this);
        if (!preferences.getBoolean(KEY_GUIDE_SHOWN)) {
            preferences.putBoolean(KEY_GUIDE_SHOWN, true);
            startActivity(new Intent(this, UserGuideActivity.class));
        } else if (!AccountUtils.isLoggedIn(this)) {
            EntryLoginActivity.start(this);
        } else {
            // 已登录：先按保存的用户连上聊天，再进首页
            HailuoUtils.connectChatClient();
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    protected String getPageName() {
        return "splash";
    }
}
