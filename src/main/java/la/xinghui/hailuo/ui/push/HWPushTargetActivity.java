/*
 * Acts as the landing screen for a tapped push notification: it parses the "content" extra as
 * JSON, opens its "url" as a VIEW intent limited to this app's own package, and then finishes. A
 * missing intent, extras bundle or content string sends the user to the splash screen instead.
 * Links that no activity here can handle, and conversation-room links, open the home screen. Other
 * links get the home screen stacked beneath them when home is not already alive.
 */
package la.xinghui.hailuo.ui.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import la.xinghui.hailuo.ui.entry.EntrySplashActivity;
import la.xinghui.hailuo.util.ViewUtils;

/**
 * 华为推送消息点击后的中转Activity，按消息中的 url 转发。
 */
public class HWPushTargetActivity extends AppCompatActivity {

  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        String bundleStr = bundle.getString("content");
        if (bundleStr != null) {
          JsonObject msgBundle = new JsonParser().parse(bundleStr).getAsJsonObject();
          String url;
          if (msgBundle.has("url")  && !msgBundle.get("url").isJsonNull()) {
            url = msgBundle.get("url").getAsString();
          }else {
            url = "";
          }
          ArrayList<Intent> intents = new ArrayList<>();
          Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          target.setPackage(getPackageName());
          // A null result means no activity inside this package accepts the URI, so the home
          // screen is used instead.
          boolean isViewAction = target.resolveActivity(getPackageManager()) != null;
          if (!isViewAction || url.startsWith("bookr://club.bookr/conversationRoom")) {
            target = ViewUtils.getHomeIntent(this);
          } else {
            if (!ViewUtils.isHomeActivityAlive(this)) {
              intents.add(ViewUtils.getHomeIntent(this).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
          }
          target.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          intents.add(target);
          // startActivities pushes the list in order, so the home intent, when added, sits below
          // the target and Back returns to it.
          startActivities(intents.toArray(new Intent[intents.size()]));
          finish();
        }else {
          launchSplash();
        }
      } else {
        launchSplash();
      }
    } else {
      launchSplash();
    }
  }

  private void launchSplash() {
    finish();
    startActivity(new Intent(this, EntrySplashActivity.class));
  }
}
