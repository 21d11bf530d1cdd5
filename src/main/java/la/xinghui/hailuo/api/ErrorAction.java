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
 * toastError 为 false 时不弹任何提示。子类可覆盖 onError 整体接管，或覆盖
 * onHandledError / failure / toastErrorResponse 只处理其中一步。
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
     * 登录过期(403)不论子类怎样覆盖 onError 都退出登录回到登录页(不再交给 onError)，其它错误交给 onError。
     */
    @Override
    public final void accept(Throwable throwable) {
        // 只看 HTTP 状态码：错误体只能读一次，留给 onError 解析
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == SESSION_EXPIRED) {
            LogUtils.logException(throwable);
            HailuoUtils.logout(context);
            return;
        }
        onError(throwable);
    }

    public void onError(Throwable throwable) {
        LogUtils.logException(throwable);
        ExceptionHandler.ResponeThrowable error = ExceptionHandler.handleException(throwable);
        if (error.code == API_ERROR && error.apiError != null) {
            if (error.apiError.code == SESSION_EXPIRED) {
                // 认证过期：清掉登录状态回到登录页
                HailuoUtils.logout(context);
                return;
            }
            failure(error.apiError);
        } else if (toastError) {
            ToastUtils.showToast(context, error.message);
        }
        onHandledError(error);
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
