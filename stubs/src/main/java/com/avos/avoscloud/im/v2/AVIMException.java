// Stand-in for the LeanCloud SDK's AVIMException: an IM error with a numeric code.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {
    public AVIMException(int code, String message) {
        super(code, message);
    }

    public AVIMException(Throwable cause) {
        super(cause);
    }

    public AVIMException(String message, Throwable cause) {
        super(message, cause);
    }
}
