// Stand-in for the LeanCloud SDK's Base64Decoder: Base64 text back to UTF-8 text.
package com.avos.avoscloud.signature;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Decoder {
    public static String decode(String data) {
        return new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
    }

    public static byte[] decodeToBytes(String data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
