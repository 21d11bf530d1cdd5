/*
 * Registers the device for push notifications under the stored user id and under channels saved in
 * that user's preferences. getInstance returns a lazily created singleton. init must run first
 * because it stores the context used by every subscribe and unsubscribe call. It also sets the
 * default activity opened from a push, then subscribes the user and the saved channels.
 */
package la.xinghui.hailuo.service;

import android.content.Context;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.util.AccountUtils;

public class PushManager {

  private static PushManager instance = null;

  private Context context;

  public static synchronized PushManager getInstance() {
    if (instance == null) {
      instance = new PushManager();
    }
    return instance;
  }

  private void subscribeChannel(String channel) throws Exception {
    PushService.subscribe(context, channel, EntrySplashActivity.class);
  }

  // 订阅已保存的通知频道
  private void subscribeUserChannel() {
    AppPreferences.forCurrentUser(context)
        .getNotifyChannels()
        .flatMapIterable(list -> list)
        .compose(RxUtils.io_main())
        .subscribe(channel -> subscribeChannel(channel), throwable -> {});
  }

  // 初始化作为类的入口
  public void init(Context context) {
    this.context = context;
    PushService.setDefaultPushCallback(context, EntrySplashActivity.class);
    subscribeCurrentUser();
    subscribeUserChannel();
  }

  // 注册当前用户
  public void subscribeCurrentUser() {
    AppPreferences appPreferences = AppPreferences.newInstance(App.instance);
    String userId = appPreferences.getUserId();
    // No subscription is made while the stored id equals AccountUtils.DEFAULT_USER_ID.
    if (!AccountUtils.DEFAULT_USER_ID.equals(userId)) {
      try {
        PushService.subscribe(context, userId, EntrySplashActivity.class);
      } catch (Exception e) {
        LogUtils.logException(e);
      }
    }
  }

  // 注销当前用户
  public void unsubscribeCurrentUser() {
    AppPreferences appPreferences = AppPreferences.newInstance(App.instance);
    String userId = appPreferences.getUserId();
    if (!AccountUtils.DEFAULT_USER_ID.equals(userId)) {
      PushService.unsubscribe(context, userId);
      // Persists the installation after the user channel is removed.
      AVInstallation.getCurrentInstallation().saveInBackground();
    }
  }
}
