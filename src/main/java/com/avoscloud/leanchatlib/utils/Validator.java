/*
 * Checks user input with precompiled regular expressions and tests the schemes of URLs parsed by
 * Uri. Every check returns false for null input. SysUtils uses isNativeSchema to decide whether a
 * link it cannot resolve should prompt an upgrade.
 */
package com.avoscloud.leanchatlib.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、邮箱、密码、链接
 */
public class Validator {

    /** 应用自己的 scheme，由应用内页面处理 */
    public static final String[] NATIVE_SCHEMAS = {"bookr", "yunji"};
    /** 交给系统处理的 scheme */
    public static final String[] SYSTEM_SCHEMAS = {"tel", "sms", "smsto", "mailto", "market", "geo"};

    /**
     * Exactly eleven digits starting with 1. For example, 13812345678 matches and 23812345678 does
     * not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 6-16 位，不含空白 */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");
    private static final Pattern URL = Pattern.compile("^(https?)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isPassword(String pwd) {
        // The password is not trimmed and the pattern forbids whitespace, so leading or trailing
        // spaces fail.
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    public static boolean isNativeSchema(String url) {
        return schemeIn(url, NATIVE_SCHEMAS);
    }

    public static boolean isSystemSchema(String url) {
        return schemeIn(url, SYSTEM_SCHEMAS);
    }

    private static boolean schemeIn(String url, String[] schemes) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A string with no scheme gives a null scheme and is rejected.
        String scheme = Uri.parse(url.trim()).getScheme();
        if (scheme == null) {
            return false;
        }
        for (String s : schemes) {
            // The comparison ignores case, so an upper-case scheme still counts.
            if (s.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }
}
