/*
 * Exposes two methods to page JavaScript through @JavascriptInterface and forwards each to the
 * NativeBridgeBase given at construction: funcCall passes the API name and reference to
 * handleCallback, and getAPINames returns the bridge's getPageName().
 */
package la.xinghui.hailuo.entity.js;

import android.webkit.JavascriptInterface;

import la.xinghui.hailuo.service.jsbridge.NativeBridgeBase;

/**
 * WebView 的 JS 调用入口
 */
public class JsHandler
{
    private NativeBridgeBase funcHandlerManager;
    public JsHandler(NativeBridgeBase funcHanderManager)
    {
        this.funcHandlerManager = funcHanderManager;
    }

    @JavascriptInterface
    public void funcCall(String apiName, String reference)
    {
        funcHandlerManager.handleCallback(apiName,reference);
    }

    @JavascriptInterface
    public String  getAPINames(){
        return funcHandlerManager.getPageName();
    }


}
