/*
 * Reports friend-request failures. It is built with toastError false, so the base class shows no
 * generic toast, but server errors still show through failure.
 */
package la.xinghui.hailuo.api;

import android.content.Context;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.utils.ToastUtils;

/**
 * 发送好友请求失败：服务端的原因直接提示，其它错误提示发送失败。
 */
public class AddFriendErrorAction extends ErrorAction {

    public AddFriendErrorAction(Context context) {
        super(context, false);
    }

    @Override
    public void failure(ErrorResponse errorResponse) {
        toastErrorResponse(errorResponse);
    }

    @Override
    public void onHandledError(ExceptionHandler.ResponeThrowable throwable) {
        // API_ERROR results that carried an apiError were already toasted by failure, so skipping
        // them avoids a second toast.
        if (throwable.code != API_ERROR) {
            ToastUtils.showToast(context, "发送请求失败!");
        }
    }
}
