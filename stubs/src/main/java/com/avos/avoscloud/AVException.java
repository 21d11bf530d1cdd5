// Stand-in for the LeanCloud SDK's AVException: an error with a numeric code.
package com.avos.avoscloud;

/**
 * Only the cause-only constructor copies a wrapped AVException's code; otherwise a cause gives
 * UNKNOWN.
 */
public class AVException extends Exception {
    public static final int UNKNOWN = 999;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int TIMEOUT = 124;

    private int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AVException(String message, Throwable cause) {
        super(message, cause);
        this.code = UNKNOWN;
    }

    public AVException(Throwable cause) {
        super(cause);
        if (cause instanceof AVException) {
            this.code = ((AVException) cause).getCode();
        } else {
            this.code = UNKNOWN;
        }
    }

    public int getCode() {
        return code;
    }
}
