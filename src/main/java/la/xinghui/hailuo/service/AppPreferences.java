/*
 * Wraps SharedPreferences for account data, settings, recent-item lists and guide flags, over two
 * kinds of file. newInstance opens the app-wide file. forCurrentUser reads USER_ID from that file
 * and opens a private file named after the id. Each instance keeps one editor and every write
 * applies at once. Some methods (getList, addRecentItem, removeKey) always go through the current
 * user's file, whichever file the instance itself was opened on.
 */
package la.xinghui.hailuo.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.signature.Base64Decoder;
import com.avos.avoscloud.signature.Base64Encoder;
import com.avoscloud.leanchatlib.utils.GsonUtil;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.filedownload.function.DownloadUtils;

public class AppPreferences {
  Context context;
  SharedPreferences preferences;
  SharedPreferences.Editor editor;

  /**
   * Joins with ';' and no trailing separator, so [a, b] gives "a;b" and a null or empty list gives
   * an empty string. getList splits on the same character, so items must not contain ';'.
   */
  public static String join(List<String> list) {
    StringBuffer buff = new StringBuffer();
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        if (i != 0) buff.append(";");
        buff.append(list.get(i));
      }
    }
    return buff.toString();
  }

  /**
   * Two lookups happen here: USER_ID comes from the app-wide file, then the per-user file of that
   * name is opened. Before setUserId has run, this is the file "default_id".
   */
  public static AppPreferences forCurrentUser(Context context) {
    AppPreferences appPreferences = AppPreferences.newInstance(context);
    String userId = appPreferences.getUserId();
    return new AppPreferences(context, userId);
  }

  public static AppPreferences newInstance(Context context) {
    return new AppPreferences(context);
  }

  public void putLong(String key, long value) {
    editor.putLong(key, value).apply();
  }

  public void putString(String key, String value) {
    editor.putString(key, value).apply();
  }

  public void putBoolean(String key, boolean value) {
    editor.putBoolean(key, value).apply();
  }

  /**
   * A null value is stored as null. Otherwise the string goes through DownloadUtils.crypt, and
   * getDecryptedString passes the stored text through the same call to read it back.
   */
  public void putEncryptedString(String key, String value) {
    if (value == null) {
      putString(key, null);
    } else {
      String encryptedString = DownloadUtils.crypt(value, "");
      putString(key, encryptedString);
    }
  }

  public void remove(String key) {
    editor.remove(key).apply();
  }

  /**
   * StringTokenizer drops empty pieces, so "a;;b" yields [a, b]. A missing key yields an empty
   * list.
   */
  public List<String> getList(String key) {
    List<String> list = new ArrayList<>();
    AppPreferences appPreferences = AppPreferences.forCurrentUser(context);
    String joined = appPreferences.getString(key);
    if (joined != null) {
      StringTokenizer tokenizer = new StringTokenizer(joined, ";");
      while (tokenizer.hasMoreElements()) {
        list.add(tokenizer.nextToken());
      }
    }
    return list;
  }

  /**
   * Stored as a JSON array in this instance's file, and getNotifyChannels reads it back from the
   * same file.
   */
  public void saveNotifyChannels(List<String> channels) {
    String json = new Gson().toJson(channels);
    editor.putString("NOTIFY_CHANNELS", json).apply();
  }

  public void setMainActivityRunning(boolean status) {
    editor.putBoolean("IS_MAIN_ACTIVITY_RUNNING", status).apply();
  }

  public void setUploadCardImgUrl(String url) {
    editor.putString("MY_UPLOAD_CARD_IMG_URL", url).apply();
  }

  public void setOnlyDownloadInWifi(boolean status) {
    editor.putBoolean("IS_ONLY_DOWNLOAD_IN_WIFI", status).apply();
  }

  public void setTokenSavedTime(long time) {
    editor.putLong("TOKEN_SAVED_TIME", time).apply();
  }

  public void setUserId(String userId) {
    editor.putString("USER_ID", userId).apply();
  }

  public void setUserMobile(String number) {
    editor.putString("USER_MOBILE", number).apply();
  }

  public void setUserRole(String role) {
    editor.putString("USER_ROLE", role).apply();
  }

  /**
   * The token is kept Base64-encoded. getUserToken decodes it and returns null when the key is
   * absent.
   */
  public void setUserToken(String token) {
    if (token == null) {
      editor.putString("USER_TOKEN", null).apply();
    } else {
      token = Base64Encoder.encode(token);
      editor.putString("USER_TOKEN", token).apply();
    }
  }

  public void setVibrateNotify(boolean isVibrate) {
    editor.putBoolean("vibrateNotify", isVibrate).apply();
  }

  public void setUserPrivacy(UserPrivacyView privacy) {
    if (privacy != null) {
      String userInfoStr = JSON.toJSONString(privacy);
      editor.putString("USER_PRIVACY", userInfoStr).apply();
    }
  }

  /**
   * Keeps at most 10 values, newest first. With [a, b, c], adding b moves it to the front to give
   * [b, a, c], and adding a changes nothing. Adding a new value to a full list of 10 drops the
   * last entry before prepending.
   */
  public void addRecentItem(String key, String value) {
    List<String> list = this.getList(key);
    int index = list.indexOf(value);
    if (index == 0) {
      return;
    }
    if (index > 0) {
      list.remove(index);
      list.add(0, value);
    } else {
      if (list.size() >= 10) {
        list.remove(list.size() - 1);
      }
      list.add(0, value);
    }
    // Writes to the current user's file, the same file getList read from.
    AppPreferences.forCurrentUser(context).putString(key, AppPreferences.join(list));
  }

  public void removeKey(String key) {
    AppPreferences.forCurrentUser(context).remove(key);
  }

  /**
   * Emits the saved list once, or completes with no items when nothing has been saved.
   */
  public io.reactivex.Observable<List<String>> getNotifyChannels() {
    String json = preferences.getString("NOTIFY_CHANNELS", null);
    if (json != null) {
      return RxUtils.just(new GsonUtil.Factory<String>().deserialize(json, String.class));
    } else {
      return io.reactivex.Observable.empty();
    }
  }

  public String getUploadCardImgUrl() {
    return preferences.getString("MY_UPLOAD_CARD_IMG_URL", "");
  }

  public UserPrivacyView getUserPrivacy() {
    String userInfoStr = preferences.getString("USER_PRIVACY", null);
    return JSON.parseObject(userInfoStr, UserPrivacyView.class);
  }

  public long getTokenSavedTime() {
    return preferences.getLong("TOKEN_SAVED_TIME", 0);
  }

  public String getUserId() {
    return preferences.getString("USER_ID", "default_id");
  }

  public String getUserMobile() {
    return preferences.getString("USER_MOBILE", "");
  }

  public String getUserRole() {
    return preferences.getString("USER_ROLE", "Financial");
  }

  public String getUserToken() {
    String token = preferences.getString("USER_TOKEN", null);
    return (token == null) ? null : Base64Decoder.decode(token);
  }

  public boolean getBoolean(String key) {
    return preferences.getBoolean(key, false);
  }

  public boolean getBooleanWithDefault(String key, boolean defValue) {
    return preferences.getBoolean(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public long getLong(String key, long defValue) {
    return preferences.getLong(key, defValue);
  }

  public String getString(String key) {
    return preferences.getString(key, null);
  }

  public String getStringWithDefault(String key, String defValue) {
    return preferences.getString(key, defValue);
  }

  public String getDecryptedString(String key) {
    String encryptedString = getString(key);
    if (encryptedString == null) {
      return null;
    } else {
      return DownloadUtils.crypt(encryptedString, "");
    }
  }

  public boolean contains(String key) {
    return preferences.contains(key);
  }

  public boolean isOnlyDownloadInWifi() {
    return preferences.getBoolean("IS_ONLY_DOWNLOAD_IN_WIFI", true);
  }

  /**
   * 是否要开启讲座群的引导功能
   */
  public boolean shouldShowLectureGuide() {
    // Only the lowest bit decides. With the default 273, which is odd, the guide shows.
    // dismissLectureGuideTip subtracts 1 to give 272, which is even and hides it.
    int tips = preferences.getInt("Lecture_Guide_Tips", 273);
    int firstTipShow = tips & 1;
    return firstTipShow == 1;
  }

  public void reduceLectureGuideTips() {
    int tips = preferences.getInt("Lecture_Guide_Tips", 273);
    // Subtracting 256 leaves the lowest bit unchanged (273 becomes 17), so shouldShowLectureGuide
    // is not affected.
    editor.putInt("Lecture_Guide_Tips", tips - 256).apply();
  }

  public void dismissLectureGuideTip() {
    int tips = preferences.getInt("Lecture_Guide_Tips", 273);
    // Each call subtracts 1 and so flips the lowest bit, so it is meant to run once while that bit
    // is set.
    editor.putInt("Lecture_Guide_Tips", tips - 1).apply();
  }

  public void putInt(String key, int value) {
    editor.putInt(key, value).apply();
  }

  public AppPreferences(Context context) {
    this.context = context;
    this.preferences =
        context.getSharedPreferences(
            context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    // apply() updates the in-memory values at once and writes to disk asynchronously.
    this.editor = preferences.edit();
  }

  /**
   * The per-user file is named after the id and opened in MODE_PRIVATE.
   */
  public AppPreferences(Context context, String userId) {
    this.context = context;
    this.preferences = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
    this.editor = preferences.edit();
  }
}
