/*
 * Offers a trim-with-default helper and a generic Factory that converts between JSON arrays and
 * typed lists through one shared Gson instance.
 */
package com.avoscloud.leanchatlib.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 相关的小工具
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** 去掉首尾空白；为 null 或空时返回 defaultValue */
    public static String removeTrim(String value, String defaultValue) {
        // Null input, or input that trims to empty such as "  ", returns defaultValue.
        if (value == null) {
            return defaultValue;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? defaultValue : trimmed;
    }

    /**
     * 把 JSON 数组反序列化成 List&lt;T&gt;
     */
    public static class Factory<T> {

        public List<T> deserialize(String json, Class<T> clazz) {
            // getParameterized builds the List-of-clazz type at runtime, so elements are
            // deserialized as clazz instances rather than generic maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        }

        public String serialize(List<T> list) {
            return GSON.toJson(list);
        }
    }
}
