/*
 * Wraps WebView with JavaScript, DOM storage, database storage, file access and an app cache under
 * the package's data cache directory switched on. It passes page-load progress and titles to a
 * single optional listener through an inner chrome client. The cache mode is chosen once, at
 * construction: normal loading when online, cache first when no network is reported.
 */
package la.xinghui.hailuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.NetworkUtils;

public class CommonWebView extends WebView {

	public interface WebViewListener {

		void onTitle(String title);

		void onProgress(int progress);
	}

	private WebViewListener listener;

	@SuppressLint("SetJavaScriptEnabled")
	public CommonWebView(Context context) {
		// Passes null attributes so that both constructors share the same setup.
		this(context, null);
	}

	private void configureSettings(Context context) {
		getSettings().setDomStorageEnabled(true);
		getSettings().setAppCachePath(
				String.format("/data/data/%s/cache", context.getPackageName()));

		getSettings().setAllowFileAccess(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Checked only at construction, so a view created offline keeps preferring the cache after
		// the network returns.
		if (!NetworkUtils.isNetworkConnected(context)) {
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		if (Build.VERSION.SDK_INT >= 26) {
			// 关闭安全浏览检查
			getSettings().setSafeBrowsingEnabled(false);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (CommonWebView.this.listener != null) {
				// Each callback reads the listener field at call time, so it may be null or
				// swapped at any point.
				CommonWebView.this.listener.onProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (CommonWebView.this.listener != null) {
				// Passes the view's current title rather than the title argument.
				CommonWebView.this.listener.onTitle(view.getTitle());
			}
		}
	}

	public void setWebviewInfListener(WebViewListener webViewListener) {
		// Passing null stops both callbacks.
		listener = webViewListener;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new ProgressChromeClient());
		getSettings().setJavaScriptEnabled(true);
		configureSettings(context);
	}

}
