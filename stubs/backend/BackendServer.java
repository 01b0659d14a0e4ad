// Stand-in for the game's back end (the real one can't be had here): a small HTTP server on this machine.
// Each area registers its routes (LoginRoutes, PayRoutes, ImageRoutes, ReportRoutes); state is kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {
    public static final int PORT = 18765;
    private static BackendServer running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply other than a plain JSON text: status, content type, headers and raw bytes. */
    public static final class Response {
        public final int status;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            if (contentType != null) headers.put("Content-Type", contentType);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final byte[] body;
        private final Map<String, List<String>> headers;
        private final Map<String, String> query;
        private Map<String, String> form;

        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            this.path = uri.getPath();
            this.body = body;
            this.headers = exchange.getRequestHeaders();
            this.query = parse(uri.getRawQuery());
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public Map<String, String> query() {
            return query;
        }

        /** Query parameters merged with a url-encoded body, or with the fields of a JSON object body. */
        public Map<String, String> form() {
            if (form == null) {
                form = new LinkedHashMap<>(query);
                String text = text().trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, Object> e : json().entrySet()) {
                        Object v = e.getValue();
                        form.put(e.getKey(), v instanceof Double && (Double) v == Math.floor((Double) v)
                                ? String.valueOf(((Double) v).longValue()) : String.valueOf(v));
                    }
                } else {
                    form.putAll(parse(text));
                }
            }
            return form;
        }

        public String param(String name) {
            return form().get(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public Map<String, Object> json() {
            Map<String, Object> map = new Gson().fromJson(text(), new TypeToken<Map<String, Object>>() {}.getType());
            return map == null ? new LinkedHashMap<>() : map;
        }

        private static Map<String, String> parse(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    private BackendServer(int port) throws IOException {
        System.setProperty("sun.net.httpserver.nodelay", "true"); // answer small requests without Nagle's delay
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        LoginRoutes.register(this);
        PayRoutes.register(this);
        ImageRoutes.register(this);
        ReportRoutes.register(this);
        server.start();
    }

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("back-end stand-in could not listen on 127.0.0.1:" + PORT, e);
            }
            log("listening on http://127.0.0.1:" + PORT);
        }
        return running;
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    /** Registers a handler for an exact path, or for every path under a prefix that ends with "/". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private Handler find(String path) {
        Handler h = routes.get(path);
        String best = null;
        if (h == null) {
            for (String key : routes.keySet()) {
                if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            if (best != null) h = routes.get(best);
        }
        return h;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            Request request = new Request(exchange, buf.toByteArray());
            Handler handler = find(request.path);
            Response response;
            if (handler == null) {
                response = new Response(404, "application/json", "{\"code\":404,\"message\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                try {
                    Object out = handler.handle(request);
                    response = out instanceof Response ? (Response) out
                            : new Response(200, "application/json;charset=utf-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    log("error on " + request.path + ": " + e);
                    response = new Response(500, "application/json", ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8));
                }
            }
            for (Map.Entry<String, String> e : response.headers.entrySet()) {
                exchange.getResponseHeaders().set(e.getKey(), e.getValue());
            }
            boolean empty = response.body.length == 0 || "HEAD".equals(request.method);
            exchange.sendResponseHeaders(response.status, empty ? -1 : response.body.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } finally {
            exchange.close();
        }
    }
}
