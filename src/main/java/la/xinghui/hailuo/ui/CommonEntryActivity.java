/*
 * Handles an incoming link whose Uri has a "content" query parameter holding a JSON object. It
 * reads the object's "url" field, passes it to UrlOpener and closes this screen. If there is no
 * intent, no data Uri or no content parameter, or the content will not parse, it goes to
 * EntrySplashActivity instead.
 */
package la.xinghui.hailuo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import la.xinghui.hailuo.router.UrlOpener;
import la.xinghui.hailuo.ui.entry.EntrySplashActivity;

public class CommonEntryActivity extends AppCompatActivity {

    private void jumpToSplash() {
        // finish() comes before the launch so this pass-through screen does not stay in the back
        // stack under the splash page.
        finish();
        Intent intent = new Intent(this, EntrySplashActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent()!=null) {
            Uri uri = getIntent().getData();
            if (uri!=null) {
                String value = uri.getQueryParameter("content");
                if (value!=null) {
                    // url stays empty when the object has no "url" key or the key holds JSON null.
                    // For example, content={"a":1} still reaches UrlOpener.openUrl with "" rather
                    // than falling back to the splash page.
                    String url="";
                    try {
                        JsonObject jsonObject= new JsonParser().parse(value).getAsJsonObject();
                        if (jsonObject.has("url")&&!jsonObject.get("url").isJsonNull()) {
                            url=jsonObject.get("url").getAsString();
                        }
                    } catch (RuntimeException e) {
                        // content 不是 JSON 对象，或 url 不是字符串：同没有 content，进启动页
                        jumpToSplash();
                        return;
                    }

                    UrlOpener.openUrl(this,url,false);
                    finish();
                }
                else {
                    jumpToSplash();
                }
            }
            else {
                jumpToSplash();
            }
        }
        else {
            jumpToSplash();
        }
    }
}
