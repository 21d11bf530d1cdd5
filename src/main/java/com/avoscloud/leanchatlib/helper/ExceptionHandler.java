/*
 * Turns any error raised while making a request into one ResponeThrowable that carries a numeric
 * code and a message for the user. handleException tests the error's type from top to bottom, and
 * the first test that matches decides the code. For a retrofit HttpException it first asks
 * parseErrorBody to read the server's JSON error body with Gson, and only falls back to a plain
 * HTTP error when that reading yields nothing. ResponeThrowable keeps the original error as its
 * cause, and its getMessage prefers the message set here.
 */
package com.avoscloud.leanchatlib.helper;

import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 把请求过程中的各种异常统一转成 ResponeThrowable：
 * 服务端返回了错误内容时 code 为 API_ERROR(2000)，apiError 是服务端的 code/msg；
 * 其它情况 code 是下面的本地错误码，message 是给用户看的说明。
 */
public class ExceptionHandler {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int HTTP_ERROR = 1002;
    public static final int NETWORK_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;
    public static final int API_ERROR = 2000;

    /**
     * An error that is already a ResponeThrowable comes back as the same instance, so converting a
     * result twice never wraps it again. A null e falls through to UNKNOWN, because every
     * instanceof test is false for null.
     */
    public static ResponeThrowable handleException(Throwable e) {
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        ResponeThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // For example, an HTTP 500 whose body parses to a code or msg becomes API_ERROR with
            // the server's msg. A 500 with an empty or unreadable body becomes HTTP_ERROR with the
            // status code shown in brackets.
            ErrorResponse apiError = parseErrorBody(httpException);
            if (apiError != null) {
                ex = new ResponeThrowable(e, API_ERROR);
                ex.apiError = apiError;
                ex.message = apiError.msg;
            } else {
                ex = new ResponeThrowable(e, HTTP_ERROR);
                ex.message = "网络错误(" + httpException.code() + ")";
            }
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException
                || e instanceof com.alibaba.fastjson.JSONException) {
            // Parse failures from Gson, org.json, java.text and fastjson all map to the same
            // PARSE_ERROR.
            ex = new ResponeThrowable(e, PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            // A refused connection and a host name that can't be resolved both count as
            // NETWORK_ERROR.
            ex = new ResponeThrowable(e, NETWORK_ERROR);
            ex.message = "网络连接失败，请检查网络";
        } else if (e instanceof SSLException) {
            ex = new ResponeThrowable(e, SSL_ERROR);
            ex.message = "证书验证失败";
        } else {
            // Any type not listed above, including runtime exceptions from callers, ends here.
            ex = new ResponeThrowable(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * Returns null in four cases: there is no response, there is no error body, reading or parsing
     * throws, or the parsed object has code 0 and a null msg. errorBody().string() reads the
     * OkHttp body stream, so the body can't be read a second time afterwards.
     */
    private static ErrorResponse parseErrorBody(HttpException httpException) {
        try {
            if (httpException.response() == null || httpException.response().errorBody() == null) {
                return null;
            }
            String body = httpException.response().errorBody().string();
            ErrorResponse errorResponse = new Gson().fromJson(body, ErrorResponse.class);
            // A body such as "{}" parses into an object with default fields, and this test makes
            // it count as "no API error".
            if (errorResponse == null || (errorResponse.code == 0 && errorResponse.msg == null)) {
                return null;
            }
            return errorResponse;
        } catch (Exception parseError) {
            // Every exception is swallowed here so that the caller always falls back to HTTP_ERROR
            // instead of failing while it converts an error.
            return null;
        }
    }

    /**
     * Its fields are public and mutable: handleException sets message and apiError after
     * construction, and callers read code to tell the cases apart.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;
        public ErrorResponse apiError;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

        @Override
        public String getMessage() {
            // When no local message was set, super.getMessage() gives what Exception(Throwable)
            // built from the cause, which is the cause's toString().
            return message != null ? message : super.getMessage();
        }
    }
}
