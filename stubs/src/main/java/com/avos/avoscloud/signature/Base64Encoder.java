// Stand-in for the LeanCloud SDK's Base64Encoder: UTF-8 text to Base64 text.
package com.avos.avoscloud.signature;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Encoder {
    public static String encode(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
