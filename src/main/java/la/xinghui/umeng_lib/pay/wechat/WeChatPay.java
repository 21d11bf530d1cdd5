package la.xinghui.umeng_lib.pay.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the WeChat payment module: no WeChat SDK is available here, so every payment is
 * answered as unpaid (error NO_OR_LOW_WX, "WeChat not installed") on the main thread.
 */
public class WeChatPay {

    /** 参数错误 */
    public static final int WEIXIN_PAY_PARAM_ERROR = 6;
    /** 未安装微信或版本过低 */
    public static final int NO_OR_LOW_WX = 4;
    /** 用户取消 */
    public static final int CANCEL = -2;
    /** 支付失败 */
    public static final int FAILED = -1;

    private static WeChatPay instance;

    public interface WeChatPayCallback {
        void onSuccess();

        void onError(int errCode);
    }

    public static synchronized void init(Context context, String appId) {
        instance = new WeChatPay();
    }

    public static synchronized WeChatPay getInstance() {
        return instance;
    }

    /**
     * 发起支付：这里没有微信，总是回调 onError(NO_OR_LOW_WX)
     */
    public void pay(String payParams, WeChatPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(NO_OR_LOW_WX));
    }
}
