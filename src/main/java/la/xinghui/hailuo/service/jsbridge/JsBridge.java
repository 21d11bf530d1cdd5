/*
 * Sends native results back to a page's JavaScript. Each response is an array of [result, error]
 * wrapped with the callback id, escaped, and embedded as a string argument to
 * window.jikeNativeAPI.responseCallback. The script is then posted to the WebView's thread.
 * respondWithResponse turns a Retrofit response into that pair. On a session-expired code it logs
 * out instead of answering.
 */
package la.xinghui.hailuo.service.jsbridge;

import android.os.Build;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.util.HailuoUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class JsBridge {


    public static String buildResponseJson(String id, JsonArray args) {
        JsonObject json = new JsonObject();
        // isNeedRemove is always true, and params is left out when args is null.
        json.addProperty("isNeedRemove", true);
        json.addProperty("blockId", id);
        if (args != null) {
            json.add("params", args);
        }

        // Escapes the JSON so it can sit inside the double-quoted string built in respond(): "
        // becomes \", \n becomes \\n, \" becomes \\\". The quote pass must run last, or its added
        // backslashes would be doubled. Every backslash is doubled first, so \\ becomes \\\\.
        return json.toString().replace("\\", "\\\\")
                .replace("\"", "\\\"");
    }

    public static void evaluateScript(final WebView node, final String scriptBody) {
        if (node == null){
            return;
        }
        try {
            // From KitKat on, the script is evaluated directly. Earlier versions load it as a URL,
            // which needs the "javascript:" prefix that respond() adds. Exceptions are logged and
            // swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                node.evaluateJavascript(scriptBody, null);
            } else {
                node.loadUrl(scriptBody);
            }
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
    }

    public static void postScript(final WebView node, final String scriptBody) {
        if (node == null){
            return;
        }
        // Posting runs evaluation on the view's UI thread, so callers may respond from any thread.
        // A null view drops the response silently.
        node.post(() -> evaluateScript(node, scriptBody));
    }

    public static void respondSuccess(WebView view, String callbackId) {
        // The args become [{"result":true}, null].
        JsonArray args = new JsonArray();
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        args.add(result);
        args.add(JsonNull.INSTANCE);
        respond(view, callbackId, args);
    }

    public static void respond(final WebView view, final String callbackId, JsonArray args) {
        String responseJson = buildResponseJson(callbackId, args);
        String rawScript = "javascript:window.jikeNativeAPI.responseCallback(\"" + responseJson + "\")";
        postScript(view, rawScript);

    }

    public static void respondWithResponse(Response<ResponseBody> response, final WebView view, final String callbackId) throws
            IOException {
        JsonArray args = new JsonArray();
        JsonParser parser = new JsonParser();
        if (response.isSuccessful()) {
            JsonObject result = null;
            // A null body becomes {}. Unlike the error branch, a parse failure or a non-object
            // body throws out of this method here.
            result = response.body() == null ? new JsonObject() : parser.parse(response.body().string()).getAsJsonObject();
            args.add(result);
            args.add(JsonNull.INSTANCE);
            respond(view, callbackId, args);
        } else { // error
            JsonObject body = null;
            if (response.errorBody() == null) {
                body = new JsonObject();
            } else {
                String errorText = response.errorBody().string();
                // Error text that is unparseable or not an object becomes {}.
                try {
                    body = parser.parse(errorText).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    body = new JsonObject();
                }

            }
            // 认证过期
            if (body != null && body.get("code") != null && body.get("code").getAsInt() == ErrorAction.SESSION_EXPIRED) {
                HailuoUtils.logout(App.instance);
                return;
            }
            JsonObject error = new JsonObject();
            error.add("data", body);
            // The args become [{}, {"data": body}].
            args.add(new JsonObject());
            args.add(error);
            respond(view, callbackId, args);
        }
    }

    /**
     * An empty marker type with no methods.
     */
    public interface JsCallback {
    }
}
