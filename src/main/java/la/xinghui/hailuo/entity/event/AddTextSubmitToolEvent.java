package la.xinghui.hailuo.entity.event;

import android.webkit.WebView;
import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;

/**
 * Asks the web page screen to show a text submit tool described by textSubmitModel; the result goes back to the page through responseId.
 */
public class AddTextSubmitToolEvent {
    public WebView webView;
    public String responseId;
    public TextSubmitModel textSubmitModel;

    public AddTextSubmitToolEvent(WebView webView, String responseId, TextSubmitModel textSubmitModel) {
        this.webView = webView;
        this.responseId = responseId;
        this.textSubmitModel = textSubmitModel;
    }
}
