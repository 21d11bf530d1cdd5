/*
 * Opens a URL taken from the intent, or from a data URI, in the base web view placed inside
 * web_view_container. The view first loads about:blank, and then onRetry loads the real page with
 * headers. EventBus events add a comment bar or a text submit dialog for this activity's own web
 * view, and replies go back to the page through JsBridge with the event's responseId. onResume
 * runs a pending script once, or reloads when the refresh query flag is set.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.UMShareAPI;
import com.yj.gs.R;
import com.yunji.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.model.CommonServiceModel;
import la.xinghui.hailuo.entity.event.AddBottomBarEvent;
import la.xinghui.hailuo.entity.event.AddTextSubmitToolEvent;
import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;
import la.xinghui.hailuo.service.jsbridge.JsBridge;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.dialog.SubmitTextDialog;
import la.xinghui.hailuo.util.BookrUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonWebviewActivity extends BaseWebViewActivity implements JsBridge.JsCallback {

    private ViewGroup webContainer;
    private CustomShareBoard shareBoard;
    /**
     * False until the first onResume finishes, so refresh-on-resume skips the first resume.
     */
    private boolean resumed = false;
    private boolean refreshOnResume;
    private boolean hidePrevious;
    /**
     * Script posted to the page on the next onResume and then cleared.
     */
    private String pendingScript;




    @Override
    protected void addWebViewToContainer() {
        // Index 0 puts the web view below any later children, such as the bottom bar.
        if (webView != null) {
            webContainer.addView(webView, 0);
        }
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        if (webDelegate != null) {
            webDelegate.setCallback(this);
        }
        // Loads a blank placeholder before the real URL; the client and the title listener skip
        // about:blank.
        webView.loadUrl("about:blank");
        onRetry();
    }

    @Override
    protected void removeWebViewFromContainer() {
        if (webView != null) {
            webContainer.removeView(webView);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The base method sets the loading state first, then the URL is loaded into the same view.
        loadUrlWithHeaders(activityContext, webView, url);
    }


    private void readIntentParams() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL_KEY");
            shareScript = getIntent().getStringExtra("SHARE_JS_KEY");
            // Without a URL extra, a native-scheme data URI supplies the page in its url query
            // parameter, and any other data URI is the page itself.
            if (url == null && dataUri != null) {
                if (Validator.isNativeSchema(dataUri.toString())) {
                    url = queryParams.get("url");
                } else {
                    url = dataUri.toString();
                }
            }
            // Boolean.valueOf gives true only for "true" in any case, so a missing parameter is
            // false.
            refreshOnResume = Boolean.valueOf(queryParams.get("refresh"));
            hidePrevious = Boolean.valueOf(queryParams.get("hidePrevious"));
            // With hidePrevious set the activity finishes right away, though onCreate still goes
            // on to build the web view.
            if (hidePrevious){
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go both to the share SDK and to the page bridge, which may have started the
        // other activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (webDelegate != null) {
            webDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webContainer is found before initWebView because addWebViewToContainer adds the view to
        // it. readIntentParams runs first so url is set when onRetry loads it.
        setContentView(R.layout.common_webview_activity);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.app_header_bg_color));
        setStatusBarDark(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webContainer = (ViewGroup) findViewById(R.id.web_view_container);
        EventBus.getDefault().register(this);
        readIntentParams();
        initWebView();
    }

    @Override
    public void onDestroy() {
        // The base class destroys the web view first; unregistering afterwards still stops later
        // events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void onBottomBarClicked(AddBottomBarEvent event, View view) {
        JsonArray arr = new JsonArray();
        // A click answers the page's request with an empty argument array.
        JsBridge.respond(webView, event.responseId, arr);
    }



    @Subscribe
    public void onEvent(AddBottomBarEvent event) {
        // Every registered activity gets the event, so only the one owning that web view acts.
        if (webView.equals(event.webView)) {
            View bottomView = LayoutInflater.from(activityContext).inflate(R.layout.comment_bottom_view, null);
            ((TextView) bottomView.findViewById(R.id.bottom_bar_tv)).setText(event.placeHolderName);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(52.0f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomView.setLayoutParams(layoutParams);
            webContainer.addView(bottomView);
            ((RelativeLayout.LayoutParams) webView.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.commment_bottom_view);
            bottomView.setOnClickListener(view -> onBottomBarClicked(event, view));
        }
    }


    private void onSubmitSuccess(AddTextSubmitToolEvent event, retrofit2.Response response) throws Exception {
        hideLoading();
        JsBridge.respondWithResponse(response, webView, event.responseId);
    }

    private void onSubmitError(AddTextSubmitToolEvent event, Throwable throwable) throws Exception {
        hideLoading();
        // String.valueOf turns a null message into "null" rather than throwing.
        Toast.makeText(activityContext, String.valueOf(throwable.getMessage()), Toast.LENGTH_SHORT).show();
        // Errors are sent as [{}, {message}], so the page's request gets its answer.
        JsonArray args = new JsonArray();
        JsonObject error = new JsonObject();
        error.addProperty("message", String.valueOf(throwable.getMessage()));
        args.add(new JsonObject());
        args.add(error);
        JsBridge.respond(webView, event.responseId, args);
    }

    private void submitText(SubmitTextDialog dialog, TextSubmitModel submitFormModel, AddTextSubmitToolEvent event, String text, boolean anonymous) {
        dialog.dismiss();
        // The text goes under the key named by contextName, and the anonymous flag goes under
        // isAnonymous only when that key is given.
        submitFormModel.parameters.addProperty(submitFormModel.contextName, text);
        if (submitFormModel.isAnonymous != null) {
            submitFormModel.parameters.addProperty(submitFormModel.isAnonymous, anonymous);
        }
        showProgress();
        // Posts the parameters as JSON to the submit path under the app version URL; the
        // subscription is held in disposables with the activity's other subscriptions.
        Disposable disposable = CommonServiceModel.postRequest(BookrUrls.getAppVersionUrl() + "/" + submitFormModel.submitUrl, submitFormModel.parameters.toString()).subscribe(
                (response) -> {
                    onSubmitSuccess(event, response);
                },
                throwable -> {
                    onSubmitError(event, throwable);
                }
        );
        disposables.add(disposable);
    }

    @Subscribe
    public void onEvent(AddTextSubmitToolEvent event) {
        if (webView.equals(event.webView)) {
            TextSubmitModel textSubmitModel = event.textSubmitModel;
            SubmitTextDialog dialog = new SubmitTextDialog(activityContext, textSubmitModel);
            dialog.setCallback((text,anonymous) -> { submitText(dialog, textSubmitModel, event, text, anonymous);
            });
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending script takes priority: it runs once, an open share board is dismissed and no
        // reload happens on that resume.
        if (pendingScript!=null) {
            JsBridge.postScript(webView, pendingScript);
            pendingScript = null;
            if (shareBoard!=null && shareBoard.isShowing()) {
                shareBoard.dismiss();
            }
        } else if (refreshOnResume && resumed) {
            onRetry();
        }
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = true;
    }

}
