/*
 * Reads and writes CacheManager values as UTF-8 JSON through one shared Gson instance.
 */
package la.xinghui.hailuo.cache.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * CacheManager 的存取格式：对象以 JSON 文本写入流、从流读出。
 */
public class JsonCacheConverter {
    private final Gson gson = new Gson();

    public <T> T read(InputStream source, Type type) throws IOException {
        try (Reader reader = new InputStreamReader(source, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty stream, which CacheManager.get treats as a miss.
            return gson.fromJson(reader, type);
        }
    }

    public void write(OutputStream sink, Object data) throws IOException {
        // Closing the writer flushes it and also closes the sink, so the bytes are written when
        // this returns.
        try (Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8)) {
            gson.toJson(data, writer);
        }
    }
}
