/*
 * Stand-in for the app's backend servers (www.service.example, api.example, ...): a small HTTP
 * server on loopback that keeps its state in memory, starts from a seed file, answers the
 * endpoints the app's Retrofit services declare with JSON built from that state, and keeps what
 * is posted so later reads show it. The app's RestClient points every API host at it.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Each exchange is parsed into a Request: first the query, then a form, JSON or multipart body
 * chosen by Content-Type, then the user for the bearer token. It is looked up by "METHOD path"
 * among the handlers added through route() while the constructor runs. The handler runs while
 * holding the State's lock, so handlers never overlap even though four threads serve. A byte[]
 * result goes out raw, null as {}, anything else as JSON. An unrouted GET under /files/ serves a
 * stored file. Any other miss is a 404 {"code","msg"}, and any other exception a 500 carrying its
 * text.
 */
public class StandInServer {

    /** A request as the handlers see it: path, query and form fields, JSON body, files, session. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Every value of a multipart field sent more than once (atUsers, ...), in order. */
        public final Map<String, List<String>> repeated = new LinkedHashMap<>();
        public JsonElement json;
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public String token;
        /** Id of the signed-in user the token belongs to, or null. */
        public String userId;

        public String param(String name) {
            return params.get(name);
        }

        /** All values sent under the name (none, one, or each of a repeated field). */
        public List<String> values(String name) {
            if (repeated.containsKey(name)) {
                return repeated.get(name);
            }
            List<String> one = new ArrayList<>();
            if (params.get(name) != null) {
                one.add(params.get(name));
            }
            return one;
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    /** An error answer: HTTP status with {"code":..., "msg":...}. */
    public static class ApiError extends RuntimeException {
        public final int status;
        public final int code;

        public ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** The app sends its session as "Authorization: Bearer TOKEN". */
    public static final String TOKEN_HEADER = "Authorization";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final State state;
    private HttpServer server;

    public StandInServer(JsonObject seed) {
        this.state = new State(seed);
        Routes.register(this, state);
    }

    /**
     * The seed: one JSON file, or a folder of them read in name order, each adding to the state
     * (a later file's answers and files replace an earlier one's of the same name, lists are joined).
     */
    public static StandInServer fromSeedFile(String path) throws IOException {
        Path seed = Paths.get(path);
        List<Path> files = new ArrayList<>();
        if (Files.isDirectory(seed)) {
            try (Stream<Path> list = Files.list(seed)) {
                list.filter(p -> p.toString().endsWith(".json")).sorted().forEach(files::add);
            }
        } else {
            files.add(seed);
        }
        JsonObject state = new JsonObject();
        for (Path file : files) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                merge(state, JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return new StandInServer(state);
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            JsonElement old = into.get(entry.getKey());
            if (old != null && old.isJsonArray() && entry.getValue().isJsonArray()) {
                old.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
            } else if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()
                    && (entry.getKey().equals("responses") || entry.getKey().equals("files"))) {
                for (Map.Entry<String, JsonElement> answer : entry.getValue().getAsJsonObject().entrySet()) {
                    old.getAsJsonObject().add(answer.getKey(), answer.getValue());
                }
            } else {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }

    public State state() {
        return state;
    }

    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Starts on loopback; port 0 takes a free one. Returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** "METHOD path" of each request served, in order; a routed request is listed once its handler is done. */
    public List<String> requests() {
        synchronized (state) {
            synchronized (this) {
                return new ArrayList<>(log);
            }
        }
    }

    private synchronized void log(Request request) {
        log.add(request.method + " " + request.path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Request request = parse(exchange);
            Handler handler = routes.get(request.method + " " + request.path);
            if (handler == null) {
                log(request);
            }
            if (handler == null && request.method.equals("GET") && request.path.startsWith("/files/")) {
                byte[] file = state.file(request.path.substring("/files/".length()));
                if (file == null) {
                    throw new ApiError(404, 404, "not found");
                }
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                if (file.length > LARGE_FILE) {
                    sendSlowly(exchange, file);
                } else {
                    send(exchange, 200, file);
                }
                return;
            }
            if (handler == null) {
                throw new ApiError(404, 404, "no such endpoint: " + request.method + " " + request.path);
            }
            Object result;
            synchronized (state) {
                log(request);
                result = handler.handle(request);
            }
            if (result instanceof byte[]) {
                body = (byte[]) result;
                type = "application/octet-stream";
            } else {
                body = (result == null ? "{}" : result instanceof JsonElement ? result.toString() : gson.toJson(result))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("msg", e.getMessage());
            body = err.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("msg", String.valueOf(e));
            body = err.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        send(exchange, status, body);
    }

    /** Files above this size come over time, about 400 KB a second, as over a network. */
    private static final int LARGE_FILE = 256 * 1024;

    private static void sendSlowly(HttpExchange exchange, byte[] file) throws IOException {
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = 0; at < file.length; at += 16 * 1024) {
                out.write(file, at, Math.min(16 * 1024, file.length - at));
                out.flush();
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String auth = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
        request.token = auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()) : null;
        request.userId = state.userForToken(request.token);
        byte[] bytes = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (bytes.length > 0 && contentType != null) {
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(bytes, StandardCharsets.UTF_8), request.params);
            } else if (contentType.startsWith("application/json") || contentType.startsWith("text/json")) {
                // web pages post text/json (CommonServiceModel.postRequest)
                request.json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                if (request.json.isJsonObject()) {
                    // a page's form as JSON: its plain fields read as form fields
                    for (Map.Entry<String, JsonElement> e : request.json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            request.params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else if (contentType.startsWith("multipart/form-data")) {
                Multipart.parse(contentType, bytes, request);
            }
        }
        return request;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server until the process is stopped: StandInServer SEED_FILE_OR_FOLDER [PORT]. */
    public static void main(String[] args) throws Exception {
        StandInServer server = fromSeedFile(args[0]);
        int port = server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }
}
