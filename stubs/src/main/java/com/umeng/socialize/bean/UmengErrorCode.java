/*
 * Stand-in for com.umeng.socialize.bean.UmengErrorCode (Umeng share SDK, not served by a
 * registry): the error kinds a share or sign-in reports; callers compare getMessage() with the
 * Throwable message they receive.
 */
package com.umeng.socialize.bean;

public enum UmengErrorCode {
    UnKnowCode(2000, "未知错误"),
    AuthorizeFailed(2002, "授权失败"),
    ShareFailed(2003, "分享失败"),
    NotInstall(2008, "没有安装应用");

    private final int code;
    private final String desc;

    UmengErrorCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return "错误码：" + code + " 错误信息：" + desc;
    }
}
