/*
 * Part of the stand-in server (see StandInServer): reads a multipart/form-data body into the
 * request's fields and files; a field or file sent several times keeps every value.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class Multipart {

    private Multipart() {
    }

    static void parse(String contentType, byte[] body, StandInServer.Request request) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            // Only a lowercase "boundary=" is found here, while the multipart format treats
            // parameter names such as boundary as case-insensitive.
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    // several files under one name (file, file, ...) are kept as file, file#2, ...
                    String key = name;
                    for (int n = 2; request.files.containsKey(key); n++) {
                        key = name + "#" + n;
                    }
                    request.files.put(key, content);
                    request.fileNames.put(key, fileName);
                } else {
                    String value = new String(content, StandardCharsets.UTF_8);
                    if (request.params.containsKey(name)) {
                        // a repeated field (atUsers, ...): all its values, the first stays the param
                        request.repeated.computeIfAbsent(name, k -> new java.util.ArrayList<>(request.values(k))).add(value);
                    } else {
                        request.params.put(name, value);
                    }
                }
            }
            pos = next;
        }
    }

    /**
     * Only quoted values (name="...") are read here, though Content-Disposition also allows an
     * unquoted token; a part with an unquoted name is skipped, and one with an unquoted filename
     * becomes a plain field.
     */
    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
