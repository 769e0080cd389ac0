// Stand-in for the app's backend servers (the class API under /app/, its remote-config download, and
// later the sign-in and billing services), for the start and the tests on this machine only. It serves
// on 127.0.0.1 from the data file stubdata/backend.json and the config files stubdata/xpage/*.json,
// computes each answer from the request and that data, and keeps what is posted for the run.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    /** One request as the handlers see it: method, path below /app/, query and form values, headers. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }
    }

    /** What a handler answers: a JSON body, or raw bytes with their content type. */
    public static class Response {
        final int status;
        final String type;
        final byte[] bytes;

        Response(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static BackendServer running;

    private final HttpServer server;
    // concurrent: routes are added while serving (each uploaded file gets its own)
    private final Map<String, Function<Request, Response>> routes = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    final JSONObject data;
    private volatile boolean offline;

    /** The server of this JVM, started on first use (the app reads its hosts once per process). */
    public static synchronized BackendServer get() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    private BackendServer() throws IOException {
        data = JSON.parseObject(new String(resource("backend.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 0)), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        ClassApi.register(this);
        PassportApi.register(this);
        PayApi.register(this);
        UploadApi.register(this);
        WebApi.register(this);
        CourseApi.register(this);
        VideoApi.register(this);
        LogHotfixApi.register(this);
        server.start();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The API host the app reads from server_host_address. */
    public String apiUrl() {
        return baseUrl() + "app/";
    }

    /** For tries: while offline, each request's connection is dropped unanswered, as with no network. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    void route(String path, Function<Request, Response> handler) {
        routes.put(path, handler);
    }

    public static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("stubdata/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** The app's envelope: code 200 with data, or the code and tips of a refusal. */
    static Response ok(Object payload) {
        JSONObject body = new JSONObject();
        body.put("code", 200);
        body.put("tips", "");
        body.put("data", payload);
        return json(body);
    }

    static Response fail(int code, String tips) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("tips", tips);
        return json(body);
    }

    static Response json(JSONObject body) {
        return new Response(200, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static Response zip(Map<String, String> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Response(200, "application/zip", out.toByteArray());
    }

    JSONArray array(String name) {
        JSONArray array = data.getJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            data.put(name, array);
        }
        return array;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        request.path = path.startsWith("/app/") ? path.substring(5) : path.substring(1);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = exchange.getRequestBody().readAllBytes();
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(request.body, type, request.params);
        }
        Function<Request, Response> handler = routes.get(request.path);
        Response response;
        try {
            response = handler == null ? new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : handler.apply(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        synchronized (this) {
            log.add(request.method + " " + path + " " + request.params + " -> " + response.status);
        }
        if (Boolean.getBoolean("stub.verbose")) {
            System.out.println("[backend] " + request.method + " " + path + " " + request.params + " -> " + response.status);
        }
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.bytes);
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }
}
