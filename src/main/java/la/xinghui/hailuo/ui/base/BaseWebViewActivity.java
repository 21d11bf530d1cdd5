/*
 * Hosts a web page in a CommonWebView with a header title, a progress bar and a LoadingLayout that
 * shows loading, success or error. initWebView builds and configures the view, binds a
 * PageNativeBridge to page script under the name "control" and installs PageWebViewClient. That
 * client's callbacks set loadFailed and the layout status, and they decide whether a link opens
 * natively, in this view or in the WebView itself. Subclasses set url and shareScript, place the
 * view through the container hooks and start loading. The back key walks web history past
 * about:blank entries before finishing, and onDestroy tears the view down before the activity goes
 * away.
 */
package la.xinghui.hailuo.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.facebook.common.util.UriUtil;
import com.yj.gs.R;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.js.JsHandler;
import la.xinghui.hailuo.service.jsbridge.JsBridge;
import la.xinghui.hailuo.service.jsbridge.NativeBridgeBase;
import la.xinghui.hailuo.service.jsbridge.PageNativeBridge;
import la.xinghui.hailuo.ui.view.CommonWebView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.BookrUrls;
import la.xinghui.hailuo.util.DrawableUtils;

public class BaseWebViewActivity extends BaseActivity {

    /**
     * Target page; its host decides whether RestClient headers are sent and whether a loading
     * state is shown.
     */
    protected String url;
    /**
     * Script run on each finished page when non-null; being non-null also decides whether the
     * bundled bridge script is injected.
     */
    protected String shareScript;


    protected CommonWebView webView;
    protected HeaderLayout headerLayout;
    protected ProgressBar progressBar;
    protected LoadingLayout loadingLayout;
    /**
     * Set by onReceivedError and cleared by onRetry; while true, finished pages leave the error
     * status in place.
     */
    public boolean loadFailed = false;
    /**
     * When false, network images are blocked at page start; initWebView sets it to true.
     */
    protected boolean imagesEnabled = false;
    protected NativeBridgeBase webDelegate;

    @Override
    protected void onRetry() {
        // Clears any earlier failure so the next onPageFinished can show success.
        loadFailed = false;
        // Pages outside the app's own hosts skip the loading indicator and show success at once;
        // own-host pages show Loading until a finish or error callback changes it. This only sets
        // state; the subclass does the actual loading.
        if (BookrUrls.isOutsideBookrHost(url)) {
            loadingLayout.setStatus(LoadingLayout.Success);
        } else {
            loadingLayout.setStatus(LoadingLayout.Loading);
        }
    }

    private void onReloadClicked(View view) {
        onRetry();
    }

    private void onBackClicked(View view) {
        finish();
    }

    public static void loadUrlWithHeaders(Context context, WebView view, String url) {
        // Outside hosts get a plain load, so app request headers are only sent to own hosts.
        if (BookrUrls.isOutsideBookrHost(url)) {
            view.loadUrl(url);
        } else {
            view.loadUrl(url, RestClient.buildRequestHeaders());
        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marks the load as failed so onPageFinished, which still follows, doesn't overwrite
            // the error status with success.
            loadFailed = true;
            LogUtils.d("webview errorcode : " + errorCode);
            loadingLayout.setStatus(LoadingLayout.Error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate problem cancels the load rather than proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!imagesEnabled) {
                webView.getSettings().setBlockNetworkImage(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bundled bridge script is read from R.raw.bridge and injected only for pages that
            // loaded and aren't the about:blank placeholder, and only when a share script will
            // follow it.
            if (shareScript != null && !loadFailed && !"about:blank".equals(url)) {
                String bridgeScript = DrawableUtils.readRawText(activityContext, R.raw.bridge);
                String script = "javascript:" + bridgeScript;
                JsBridge.evaluateScript(webView, script);
            }
            super.onPageFinished(view, url);
            // Re-enables network images blocked at page start; webView may already be null after
            // onDestroy.
            if (imagesEnabled && webView!=null) {
                webView.getSettings().setBlockNetworkImage(false);
            }
            if (!loadFailed) {
                loadingLayout.setStatus(LoadingLayout.Success);
            }
            // Runs after the bridge injection above, even when the load failed.
            if (shareScript != null) {
                JsBridge.evaluateScript(webView, shareScript);
            }
        }

        /**
         * Native and system schemes become an ACTION_VIEW intent, and native ones are limited to
         * this app's package. If some activity handles the intent it starts, and with finishAfter
         * this activity fades out and finishes. An unhandled native link prompts an upgrade and
         * returns false. Network URIs reload in this view with headers and return true; anything
         * else returns false so the WebView loads it.
         */
        private boolean handleUrlLoading(WebView view, String url, boolean finishAfter) {
            if (Validator.isNativeSchema(url) || Validator.isSystemSchema(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (Validator.isNativeSchema(url)) {
                    intent.setPackage(getPackageName());
                }
                if (intent.resolveActivity(activityContext.getPackageManager()) != null) {
                    activityContext.startActivity(intent);
                    if (finishAfter) {
                        overridePendingTransition(R.anim.welcome_fade_in, R.anim.welcome_fade_in);
                        finish();
                    }
                    return true;
                } else if (Validator.isNativeSchema(url)) {
                    SysUtils.promptUpgradeApp(activityContext);
                }
            } else if (UriUtil.isNetworkUri(Uri.parse(url))) {
                loadUrlWithHeaders(activityContext, view, url);
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An UNKNOWN_TYPE hit test result makes a successful native or system launch also
            // finish this activity; any other result keeps it open. Both paths pass the activity's
            // webView, not the callback's view.
            WebView.HitTestResult result = view.getHitTestResult();
            if (result != null && result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                return handleUrlLoading(webView, url, true);
            }
            return handleUrlLoading(webView, url, false);
        }
    }

    public void goBackOrFinish() {
        // Walks back from the current entry, skipping about:blank entries. Example: history
        // [about:blank, A, B] at index 2 checks offset -1, finds A and goes back one step. With
        // [about:blank, A] at index 1, offset -1 hits about:blank, offset -2 can't be reached, the
        // loop ends and the activity finishes.
        WebBackForwardList backforwardList = webView.copyBackForwardList();
        int offset = -1;
        String url = null;
        while (webView.canGoBackOrForward(offset)) {
            int steps = backforwardList.getCurrentIndex() + offset;
            String targetUrl = backforwardList.getItemAtIndex(steps).getUrl();
            if (!targetUrl.equals("about:blank")) {
                webView.goBackOrForward(offset);
                url = backforwardList.getItemAtIndex(-offset).getUrl();
                break;
            } else {
                offset--;
            }
        }
        // url stays null only when no non-blank entry was reachable.
        if (url==null) {
            finish();
        }
    }

    @SuppressLint("AddJavascriptInterface")
    protected void initWebView() {
        // The layout must contain headerLayout, web_view_loading_layout and pb_progress, or the
        // casts below yield null.
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        loadingLayout = (LoadingLayout) findViewById(R.id.web_view_loading_layout);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // The view is made in code, so a subclass decides where it goes through
        // addWebViewToContainer.
        webView = new CommonWebView(this);
        webDelegate = new PageNativeBridge(this, webView);
        // Page script reaches PageNativeBridge through the name "control", which onDestroy removes
        // again.
        webView.addJavascriptInterface(new JsHandler(webDelegate), "control");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the web view under the header inside a RelativeLayout parent.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.headerLayout);
        webView.setLayoutParams(layoutParams);
        addWebViewToContainer();
        loadingLayout.setErrorText(getResources().getString(R.string.loading_data_error)).
                setErrorTextSize(16).
                setOnReloadListener(view -> onReloadClicked(view));
        headerLayout.setTitle("");
        headerLayout.setBackClickListener(view -> onBackClicked(view));
        // Remote debugging of page content follows App.debugEnabled.
        WebView.setWebContentsDebuggingEnabled(App.debugEnabled);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets https pages load some http content on Lollipop and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Set before the client is installed, so onPageStarted doesn't block images for pages
        // loaded afterwards.
        imagesEnabled = true;
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebviewInfListener(new CommonWebView.WebViewListener() {
            @Override
            public void onProgress(int newProgress) {
                // At 100 the bar hides; below that it is shown again if hidden and advanced.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onTitle(String title) {
                // Skips the title of the about:blank placeholder so the header doesn't show it.
                if (!"about:blank".equals(title)) {
                    headerLayout.setTitle(title);
                }
            }

        });
    }

    /**
     * Empty hooks; subclasses add webView to their own container here and remove it again.
     */
    protected void addWebViewToContainer() {
    }

    protected void removeWebViewFromContainer() {
    }

    @Override
    protected void onDestroy() {
        // Loads about:blank, stops loading and detaches the view, bridge, listeners and clients
        // before destroy, then drops the reference. onPause and onResume use webView without a
        // null check, so they need initWebView to have run.
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            removeWebViewFromContainer();
            webView.removeJavascriptInterface("control");
            webView.setWebviewInfListener(null);
            webView.clearDisappearingChildren();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroyDrawingCache();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, either going back in web history or finishing.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

}
