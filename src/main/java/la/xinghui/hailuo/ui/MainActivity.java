/*
 * Hosts the two bottom tabs, home and profile, as fragments in one container and keeps only the
 * selected one visible. onCreate picks the first tab from saved state, or else from an intent
 * extra overridden by a "tabName" query value. It then calls updateTabSelection, which adds or
 * shows the fragment and recolours the tab icons and texts. Later changes come through
 * onTabClicked and onNewIntent. The activity also relays audio state and progress to RxBus,
 * handles press-back-twice-to-exit, and holds EventBus, ChatManager and AppPreferences
 * registrations from onCreate to onDestroy.
 */
package la.xinghui.hailuo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.umeng.socialize.UMShareAPI;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.entity.event.AudioPlayProgressUpdateEvent;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.chat.LoginFinishEvent;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.main.MainFragment;
import la.xinghui.hailuo.ui.profile.ProfileFragment;
import la.xinghui.hailuo.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements ChatManager.ConnectionListener {

    /**
     * Created in onCreate before initSelectedTab runs, because loadProfile calls into it.
     */
    private MainPageModel mainPageModel;

    /**
     * Both arrays are indexed by tab number, 0 for home and 1 for profile, the same numbering used
     * by currentTab, tabIndexOf and showFragment.
     */
    private ImageView[] tabIcons;
    private TextView[] tabTexts;
    private MainFragment homeFragment;
    private ProfileFragment profileFragment;

    /** 当前显示的tab页面*/
    private int currentTab;

    /** 是否已经点击了1次后退键 用于后退2次退出程序，此标志位在2秒后，通过Handler自动清除*/
    private boolean backPressed = false;

    /**
     * The delayed message posted in handleBackPress arrives here and clears backPressed, which
     * closes the two-second exit window.
     */
    private WeakHandler handler = new WeakHandler((Message msg) -> resetBackPressed(msg));

    /**
     * Holds the tab from the latest click. A click from a view id the switch does not know leaves
     * the previous value in place.
     */
    private int pendingTab = 0;


    /**
     * Posting LoginFinishEvent first makes any MainActivity already registered on EventBus finish
     * itself (see onEvent) before the new one is started with CLEAR_TOP.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        EventBus.getDefault().post(new LoginFinishEvent());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Example: back presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms only show the
     * toast twice, because the message at 2000 ms has reset the flag in between.
     */
    private void handleBackPress() {
        //判断标志位
        if (!backPressed) {
            //第一次进入，标志设为true，并给出提示。
            backPressed = true;
            ToastUtils.showToast(getApplicationContext(), "再按一次后退键退出程序");
            //启动延迟发送消息，0不使用,2000毫秒延迟
            handler.sendEmptyMessageDelayed(0, 2 * 1000);
        } else {
            finish();
        }
    }

    /**
     * Hides whichever fragments exist so that showFragment leaves exactly one visible in the
     * shared container.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (profileFragment != null) {
            transaction.hide(profileFragment);
        }
    }

    private void initSelectedTab() {
        // The intent extra defaults to 0. A "tabName" entry in queryParams takes precedence over
        // it.
        currentTab = getIntent().getIntExtra("SELECTED_TAB_INDEX", 0);
        String value = queryParams.get("tabName");
        if (value != null) {
            currentTab = tabIndexOf(value);
        }
        // Runs only on a fresh start, not after recreation from saved state.
        loadProfile(300);
    }

    private void initTabViews() {
        TextView homeUnreadNumber = (TextView) findViewById(R.id.home_unread_number);
        TextView profileUnreadNumber = (TextView) findViewById(R.id.profile_unread_number);
        tabIcons = new ImageView[2];
        tabIcons[0] = (ImageView) findViewById(R.id.ib_home);
        tabIcons[1] = (ImageView) findViewById(R.id.ib_profile);
        tabTexts = new TextView[2];
        tabTexts[0] = (TextView) findViewById(R.id.tv_home);
        tabTexts[1] = (TextView) findViewById(R.id.tv_profile);
    }

    /**
     * 2秒后恢复原始标志位
     */
    private boolean resetBackPressed(Message msg) {
        backPressed = false;
        return false;
    }


    /**
     * Only the disposable is used: it is handed to addDisposable so the request is tracked with
     * the activity's other disposables. Success and failure are ignored.
     */
    private void loadProfile(final int delayMillis) {
        mainPageModel.fetchProfile(delayMillis, new RequestInf<AuthorizeResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(AuthorizeResponse result) {

            }

            @Override
            public void loadFailed(Throwable error) {

            }
        });
    }

    /**
     * A fast double click can switch only to home, and only while the home fragment has not been
     * created yet. For example, double-tapping profile does nothing.
     */
    private void selectTabLazily(int tabIndex) {
        if (tabIndex == 0) {
            if (homeFragment == null) {
                selectTab(tabIndex);
            }
        }
    }

    /**
     * Unknown names fall back to 0, so any value other than "profile" opens the home tab.
     */
    private int tabIndexOf(String value) {
        switch (value) {
            case "home":
                return 0;
            case "profile":
                return 1;
        }
        return 0;
    }

    /**
     * Needs initTabViews to have run, since it indexes the arrays. currentTab still holds the old
     * tab while it is deselected. In onCreate the old and new index are equal, so the tab is
     * deselected and then selected again, and ends up selected.
     */
    private void updateTabSelection(int tabIndex) {
        showFragment(tabIndex);
        tabIcons[currentTab].setSelected(false);
        tabIcons[tabIndex].setSelected(true);
        tabTexts[currentTab].setTextColor(getResources().getColor(R.color.app_tag_text_normal));
        tabTexts[tabIndex].setTextColor(getResources().getColor(R.color.app_tag_text_on));
        currentTab = tabIndex;
    }

    /**
     * Each fragment is created and added to fragment_container the first time its tab is shown,
     * and only shown afterwards. An index other than 0 or 1 just hides everything.
     */
    private void showFragment(int tabIndex) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTrans = manager.beginTransaction();
        hideAllFragments(fragmentTrans);
        switch (tabIndex) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new MainFragment();
                    fragmentTrans.add(R.id.fragment_container, homeFragment);
                } else {
                    fragmentTrans.show(homeFragment);
                }
                break;
            case 1:
                if (profileFragment == null) {
                    profileFragment = new ProfileFragment();
                    fragmentTrans.add(R.id.fragment_container, profileFragment);
                } else {
                    fragmentTrans.show(profileFragment);
                }
                break;
        }
        fragmentTrans.commit();
    }

    @Override
    protected void postPlayStateEvent(AudioView audioView, int state, boolean isForce) {
        // STATE_SELECTED is swallowed. Every other state is republished on RxBus as an
        // AudioStateUpdateEvent.
        if (state != PlayService.STATE_SELECTED) {
            RxBus.get().post(new AudioStateUpdateEvent(audioView, state, isForce));
        }
    }

    public void selectTab(int tabIndex) {
        // Skips the fragment transaction when the tab is already current. This is also why
        // onCreate calls updateTabSelection directly: there currentTab already equals the target.
        if (currentTab == tabIndex) {
            return;
        }
        updateTabSelection(tabIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share or login flows started from this activity
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        StatusBarUtils.setTranslucentStatus(this);
        setStatusBarDark(true);
        // Bottom offset is the tab bar height minus 8 dp.
        setBottomOffset(getResources().getDimensionPixelSize(R.dimen.tab_height) - PixelUtils.dp2px(8));
        EventBus.getDefault().register(this);
        mainPageModel = new MainPageModel(activityContext);
        initTabViews();
        // After recreation, the FragmentManager has already restored the fragments. Looking them
        // up by the keys written in onSaveInstanceState lets showFragment show them instead of
        // adding duplicates.
        if (savedInstanceState == null) {
            initSelectedTab();
        } else {
            currentTab = savedInstanceState.getInt("CUR_POS");
            homeFragment = (MainFragment) getSupportFragmentManager().getFragment(savedInstanceState, "home");
            profileFragment = (ProfileFragment) getSupportFragmentManager().getFragment(savedInstanceState, "profile");
        }
        updateTabSelection(currentTab);
        ChatManager.getInstance().registerConnectionListener(this);
        AppPreferences.newInstance(activityContext).setMainActivityRunning(true);
        mainPageModel.init();
    }

    @Override
    public void onDestroy() {
        // Undoes the flag, EventBus and ChatManager registrations made in onCreate, and also stops
        // PlayService.
        AppPreferences.newInstance(activityContext).setMainActivityRunning(false);
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, PlayService.class));
        ChatManager.getInstance().unRegisterConnectionListener(this);
        super.onDestroy();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
    }

    @Subscribe
    public void onEvent(LoginFinishEvent event) {
        // This is how start() closes an older instance: it posts this event before launching the
        // new one.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the only way out by back key is the second
        // press handled in handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntentData(intent);
        // Unlike onCreate, no intent extra is consulted here. Only a tabName value switches tabs,
        // and it goes through selectTab, so the current tab is left as it is.
        String value = queryParams.get("tabName");
        if (value != null) {
            int tabIndex = tabIndexOf(value);
            selectTab(tabIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "CUR_POS", "home" and "profile" must match the reads in onCreate.
        outState.putInt("CUR_POS", currentTab);
        if (homeFragment != null) {
            getSupportFragmentManager().putFragment(outState, "home", homeFragment);
        }
        if (profileFragment != null) {
            getSupportFragmentManager().putFragment(outState, "profile", profileFragment);
        }
    }

    public void onTabClicked(View v) {
        switch (v.getId()) {
            case R.id.re_home:
                pendingTab = 0;
                break;
            case R.id.re_profile:
                pendingTab = 1;
                break;
        }
        // A second click on the same view id within 300 ms takes the lazy path instead of a normal
        // switch.
        if (ClickUtils.isFastDoubleClick(v.getId(), 300)) {
            selectTabLazily(pendingTab);
        } else {
            selectTab(pendingTab);
        }
    }

    @Override
    protected void onPlayProgress(AudioView audioView, int allProgress) {
        super.onPlayProgress(audioView, allProgress);
        // Progress is passed to the base class first, then republished on RxBus as an
        // AudioPlayProgressUpdateEvent.
        RxBus.get().post(new AudioPlayProgressUpdateEvent(audioView, allProgress));
    }
}
