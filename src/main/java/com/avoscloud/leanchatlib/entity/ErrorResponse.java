/*
 * Holds a server error's numeric code and message; the empty constructor leaves code at 0 and msg
 * null.
 */
package com.avoscloud.leanchatlib.entity;

/**
 * 服务端返回的错误内容：{"code": ..., "msg": ...}
 */
public class ErrorResponse {
    public int code;
    public String msg;

    public ErrorResponse() {
    }

    public ErrorResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
