// Stand-in for the LeanCloud SDK's AVUtils: the string helper the app calls.
package com.avos.avoscloud;

public class AVUtils {
    public static boolean isBlankString(String str) {
        return str == null || str.trim().length() == 0;
    }
}
