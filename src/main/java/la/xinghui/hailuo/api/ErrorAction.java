/*
 * Decides, for any error from an Rx request, whether to log out, show the server's message or show
 * a generic one, then hands the original throwable to subclasses. accept is final, so the order
 * log, convert, session check, toast, onHandledError, onError cannot be changed.
 */
package la.xinghui.hailuo.api;

import android.content.Context;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

import la.xinghui.hailuo.util.HailuoUtils;

/**
 * 请求出错时的统一处理：把异常转成 ResponeThrowable，服务端返回的错误弹出其 msg，
 * 登录过期(403)退出登录回到登录页，网络等其它错误弹出异常说明。
 * toastError 为 false 时不弹任何提示。这些都在 onError 之前、之外做完：
 * 子类覆盖 onError 只做自己的事(关加载框、通知调用方)，不必调 super；
 * 覆盖 failure / toastErrorResponse / onHandledError 可改其中一步。
 */
public class ErrorAction implements Consumer<Throwable> {
    /** 服务端错误：ResponeThrowable.code 为此值时 apiError 有内容 */
    public static final int API_ERROR = 2000;
    /** 登录过期 */
    public static final int SESSION_EXPIRED = 403;

    protected Context context;
    protected boolean toastError;

    public ErrorAction(Context context) {
        this(context, true);
    }

    public ErrorAction(Context context, boolean toastError) {
        this.context = context;
        this.toastError = toastError;
    }

    /**
     * 先提示(或登录过期时退出登录)，再交给 onError。登录过期不再交给 onError。
     */
    @Override
    public final void accept(Throwable throwable) {
        LogUtils.logException(throwable);
        ExceptionHandler.ResponeThrowable error = ExceptionHandler.handleException(throwable);
        // A raw HTTP 403 is caught here directly; a 403 code inside the server's error body is
        // caught as well.
        boolean expired = throwable instanceof HttpException && ((HttpException) throwable).code() == SESSION_EXPIRED;
        if (expired || (error.apiError != null && error.apiError.code == SESSION_EXPIRED)) {
            // 认证过期：清掉登录状态回到登录页
            HailuoUtils.logout(context);
            // Returning skips failure, onHandledError and onError, so subclasses get no notice of
            // an expired session.
            return;
        }
        // An API_ERROR code without an apiError falls to the next branch: it shows error.message
        // when toastError is true, and nothing when it is false.
        if (error.code == API_ERROR && error.apiError != null) {
            failure(error.apiError);
        } else if (toastError) {
            ToastUtils.showToast(context, error.message);
        }
        // Runs whether or not a toast was shown, so a subclass can show its own message when
        // toastError is false.
        onHandledError(error);
        onError(throwable);
    }

    /**
     * 提示之后调用，默认不做事。
     */
    public void onError(Throwable throwable) {
    }

    /**
     * 服务端返回的错误(已排除登录过期)。默认按 toastError 弹出 msg。
     */
    public void failure(ErrorResponse errorResponse) {
        if (toastError) {
            toastErrorResponse(errorResponse);
        }
    }

    protected void toastErrorResponse(ErrorResponse errorResponse) {
        ToastUtils.showToast(context, errorResponse.msg);
    }

    /**
     * 提示之后收到转换好的异常，默认不做事。
     */
    public void onHandledError(ExceptionHandler.ResponeThrowable throwable) {
    }
}
