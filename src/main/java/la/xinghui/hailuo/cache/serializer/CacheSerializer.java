/*
 * Turns values into UTF-8 JSON bytes and back for RxCache's disk files, using one Gson instance.
 */
package la.xinghui.hailuo.cache.serializer;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 缓存内容的序列化：对象与 UTF-8 编码的 JSON 字节互转。
 */
public class CacheSerializer {
    private final Gson gson = new Gson();

    public byte[] serialize(Object value) {
        return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    public <T> T deserialize(byte[] data, Type type) {
        // The type must match what was written, such as a parameterized List type; empty input
        // gives null.
        return gson.fromJson(new String(data, StandardCharsets.UTF_8), type);
    }
}
