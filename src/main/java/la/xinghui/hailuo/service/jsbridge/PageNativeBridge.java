/*
 * handleCallback posts each call to the WebView's UI thread. There, dispatch parses blockId and
 * params, rejects unknown names and any page that BookrUrls.isOutsideBookrHost flags, and routes
 * the call to one handler. Handlers reply through JsBridge with the same blockId so the page can
 * match each answer to its call. request and upload go through CommonServiceModel, the bar and
 * tool calls go to the hosting screen as EventBus events, openUrl goes through UrlOpener, and
 * closePage finishes the activity.
 */
package la.xinghui.hailuo.service.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.api.model.CommonServiceModel;
import la.xinghui.hailuo.entity.event.AddBottomBarEvent;
import la.xinghui.hailuo.entity.event.AddTextSubmitToolEvent;
import la.xinghui.hailuo.entity.js.UploadFileBean;
import la.xinghui.hailuo.router.UrlOpener;
import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;
import la.xinghui.hailuo.util.BookrUrls;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页调用原生的桥：页面(res/raw/bridge.js)通过 "control" 接口的 funcCall(apiName, json) 调到这里，
 * json 为 {blockId, params}；结果经 JsBridge.respond 回到页面的 responseCallback，
 * 参数为 [结果, 错误]。
 */
public class PageNativeBridge extends NativeBridgeBase {

    /** 页面可调用的接口 */
    public static final String API_REQUEST = "request";
    public static final String API_UPLOAD_FILE = "uploadFile";
    public static final String API_ADD_BOTTOM_BAR = "addBottomBar";
    public static final String API_ADD_TEXT_SUBMIT_TOOL = "addTextSubmitTool";
    public static final String API_OPEN_URL = "openUrl";
    public static final String API_CLOSE = "closePage";

    /**
     * The whitelist checked in dispatch and also the array reported by getPageName, in this order.
     */
    private static final List<String> API_NAMES = Arrays.asList(API_REQUEST, API_UPLOAD_FILE,
            API_ADD_BOTTOM_BAR, API_ADD_TEXT_SUBMIT_TOOL, API_OPEN_URL, API_CLOSE);

    private final Activity activity;
    private final WebView webView;
    private final Gson gson = new Gson();
    private JsBridge.JsCallback callback;

    public PageNativeBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 页面可调用的接口名，JSON 数组
     */
    @Override
    public String getPageName() {
        // For example
        // ["request","uploadFile","addBottomBar","addTextSubmitTool","openUrl","closePage"].
        return gson.toJson(API_NAMES);
    }

    @Override
    public void setCallback(JsBridge.JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 页面的调用在 JS 线程到达，转到界面线程处理
     */
    @Override
    public void handleCallback(String action, String params) {
        webView.post(() -> dispatch(action, params));
    }

    private void dispatch(String action, String reference) {
        String blockId = null;
        JsonObject params = new JsonObject();
        try {
            JsonObject call = JsonParser.parseString(reference).getAsJsonObject();
            // A missing blockId stays null. Missing or non-object params stay an empty object, so
            // handlers see each absent key as null.
            blockId = call.has("blockId") ? call.get("blockId").getAsString() : null;
            if (call.has("params") && call.get("params").isJsonObject()) {
                params = call.getAsJsonObject("params");
            }
        } catch (RuntimeException e) {
            LogUtils.logException(e);
            // When the JSON cannot be parsed there is no reliable blockId, so the call is logged
            // and gets no answer.
            return;
        }
        if (!API_NAMES.contains(action)) {
            respondError(blockId, "unsupported api: " + action);
            return;
        }
        // 只应答应用自己主机的网页：外部链接打开的其它网页调不到接口
        if (BookrUrls.isOutsideBookrHost(webView.getUrl())) {
            respondError(blockId, "not allowed: " + action);
            return;
        }
        switch (action) {
            case API_REQUEST:
                request(blockId, params);
                break;
            case API_UPLOAD_FILE:
                upload(blockId, params);
                break;
            case API_ADD_BOTTOM_BAR:
                // placeHolder may be null when the page leaves it out.
                EventBus.getDefault().post(new AddBottomBarEvent(webView, blockId, string(params, "placeHolder")));
                break;
            case API_ADD_TEXT_SUBMIT_TOOL:
                EventBus.getDefault().post(new AddTextSubmitToolEvent(webView, blockId, gson.fromJson(params, TextSubmitModel.class)));
                break;
            case API_OPEN_URL:
                // fromApp is true, so the login check and home stacking in openUrl are skipped.
                if (UrlOpener.openUrl(activity, string(params, "url"), true)) {
                    JsBridge.respondSuccess(webView, blockId);
                } else {
                    respondError(blockId, "cannot open: " + string(params, "url"));
                }
                break;
            // closePage sends no response; the page goes away with the activity.
            case API_CLOSE:
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 调应用自己的接口：params 为 {url: 相对接口地址, method: GET|POST, parameters: {...}}
     */
    private void request(String blockId, JsonObject params) {
        String path = string(params, "url");
        if (path == null) {
            respondError(blockId, "url is required");
            return;
        }
        // A relative path is joined to the app API base with leading slashes removed: "/a/b"
        // becomes base + "/a/b". A value starting with "http" is used as given.
        String url = path.startsWith("http") ? path : BookrUrls.getAppVersionUrl() + "/" + path.replaceAll("^/+", "");
        JsonObject parameters = params.has("parameters") && params.get("parameters").isJsonObject()
                ? params.getAsJsonObject("parameters") : new JsonObject();
        // Any method other than POST, including a missing one, is sent as GET.
        if ("POST".equalsIgnoreCase(string(params, "method"))) {
            // For POST the parameters are sent as one JSON string; for GET the JsonObject itself
            // is passed.
            CommonServiceModel.postRequest(url, parameters.toString()).subscribe(
                    response -> JsBridge.respondWithResponse(response, webView, blockId),
                    throwable -> respondError(blockId, String.valueOf(throwable.getMessage())));
        } else {
            CommonServiceModel.getRequest(url, parameters).subscribe(
                    response -> JsBridge.respondWithResponse(response, webView, blockId),
                    throwable -> respondError(blockId, String.valueOf(throwable.getMessage())));
        }
    }

    /**
     * 上传本地文件：params 为 UploadFileBean
     */
    private void upload(String blockId, JsonObject params) {
        UploadFileBean bean = gson.fromJson(params, UploadFileBean.class);
        if (bean.url == null || bean.files == null || bean.files.isEmpty()) {
            respondError(blockId, "url and files are required");
            return;
        }
        // A relative url is joined to the API base. An absolute url is accepted only when its host
        // equals the base host, ignoring case.
        if (!bean.url.startsWith("http")) {
            bean.url = BookrUrls.getAppVersionUrl() + "/" + bean.url.replaceAll("^/+", "");
        } else {
            String host = Uri.parse(bean.url).getHost();
            if (host == null || !host.equalsIgnoreCase(Uri.parse(BookrUrls.getAppVersionUrl()).getHost())) {
                respondError(blockId, "url not allowed: " + bean.url);
                return;
            }
        }
        // An empty header map replaces null before the bean is handed to the uploader.
        if (bean.header == null) {
            bean.header = new java.util.HashMap<>();
        }
        CommonServiceModel.uploadFile(activity, bean, null).subscribe(
                response -> JsBridge.respondWithResponse(response, webView, blockId),
                throwable -> respondError(blockId, String.valueOf(throwable.getMessage())));
    }

    private void respondError(String blockId, String message) {
        JsonArray args = new JsonArray();
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        // An error reply is [{}, {message}], an empty result object followed by the error.
        args.add(new JsonObject());
        args.add(error);
        JsBridge.respond(webView, blockId, args);
    }

    private static String string(JsonObject params, String name) {
        JsonElement value = params.get(name);
        // An absent key or JSON null gives null; a number or boolean comes back as its string
        // form.
        return value == null || value instanceof JsonNull ? null : value.getAsString();
    }
}
