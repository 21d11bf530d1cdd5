/*
 * Base type for page bridges with page-name, activity-result, callback and callback-setter
 * methods; every method body executes `throw null`, which raises NullPointerException unless a
 * subclass overrides it.
 */
package la.xinghui.hailuo.service.jsbridge;

import android.content.Intent;

public class NativeBridgeBase {
    public String getPageName() {
        throw null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw null;
    }

    public void handleCallback(String action, String params) {
        throw null;
    }

    public void setCallback(JsBridge.JsCallback callback) {
        throw null;
    }


}
