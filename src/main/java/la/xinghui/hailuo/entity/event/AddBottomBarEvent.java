package la.xinghui.hailuo.entity.event;

import android.webkit.WebView;

/**
 * Asks the web page screen to show a bottom bar with the given placeholder; a tap answers the page through responseId.
 */
public class AddBottomBarEvent {
    public WebView webView;
    public String responseId;
    public String placeHolderName;

    public AddBottomBarEvent(WebView webView, String responseId, String placeHolderName) {
        this.webView = webView;
        this.responseId = responseId;
        this.placeHolderName = placeHolderName;
    }
}
