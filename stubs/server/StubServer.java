package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (not available here): a small HTTP server on 127.0.0.1 that
 * answers the paths under /app-client/ from the state in {@link Store}. Handlers are registered
 * by path in {@link #route}; each area (common, user, project) registers its own in one class.
 */
public final class StubServer {

    public static final String PREFIX = "/app-client/";

    /** One endpoint: computes a reply from the request. */
    public interface Handler {
        Reply handle(Request request);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    private StubServer(Store store) {
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with state fresh from the seed file. */
    public static StubServer start(int port) {
        StubServer server = new StubServer(Store.load());
        CommonApi.register(server, server.store);
        UserApi.register(server, server.store);
        ProjectApi.register(server, server.store);
        HomeApi.register(server, server.store);
        AccountApi.register(server, server.store);
        SettingApi.register(server, server.store);
        PayApi.register(server, server.store);
        WalletApi.register(server, server.store);
        TaskApi.register(server, server.store);
        NovelApi.register(server, server.store);
        CreateApi.register(server, server.store);
        CommunityApi.register(server, server.store);
        ProfileApi.register(server, server.store);
        ActorApi.register(server, server.store);
        PostApi.register(server, server.store);
        ComicApi.register(server, server.store);
        DramaApi.register(server, server.store);
        FanApi.register(server, server.store);
        MessageApi.register(server, server.store);
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        server.executor = Executors.newFixedThreadPool(4);
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Registers a handler for a path below /app-client/; a path ending in "/" matches as a prefix.
     * A path starting with "/" is one outside /app-client/, matched exactly ("/" is the upload host's).
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler registered for the path, or null. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    private Handler find(String path) {
        Handler handler = routes.get(path);
        int slash = path.lastIndexOf('/');
        if (handler == null && slash >= 0) {
            handler = routes.get(path.substring(0, slash + 1));
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String uriPath = exchange.getRequestURI().getPath();
            String path = uriPath.startsWith(PREFIX) ? uriPath.substring(PREFIX.length()) : uriPath;
            Handler handler = uriPath.startsWith(PREFIX) ? find(path) : routes.get(path);
            if (handler == null) {
                reply = Reply.notFound();
            } else {
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                byte[] body = readAll(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type == null || !type.startsWith("multipart/")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = host == null ? baseUrl() : "http://" + host + PREFIX;
                reply = handler.handle(new Request(path, params, base, type, body));
            }
        } catch (RuntimeException e) {
            reply = Reply.fail("9999", "服务器内部错误");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** The parsed request: path below /app-client/, query and form fields (UTF-8). */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        /** The server's base URL as the client addressed it, ending in "/app-client/". */
        public final String base;
        /** The Content-Type header (null when absent) and the raw body; a multipart body is not parsed into params. */
        public final String contentType;
        public final byte[] body;

        Request(String path, Map<String, String> params, String base, String contentType, byte[] body) {
            this.path = path;
            this.params = params;
            this.base = base;
            this.contentType = contentType;
            this.body = body;
        }

        /** The field's value, or null when absent or empty. */
        public String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A seed link made absolute: "res/x.png" becomes base + "res/x.png"; full URLs stay. */
        public String url(String link) {
            if (link == null || link.isEmpty() || link.startsWith("http://") || link.startsWith("https://")) {
                return link;
            }
            return base + link;
        }

        /** Makes every string "res/..." in the tree absolute (see {@link #url}); returns the tree. */
        public JsonElement links(JsonElement tree) {
            if (tree.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                    entry.setValue(links(entry.getValue()));
                }
            } else if (tree.isJsonArray()) {
                JsonArray array = tree.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    array.set(i, links(array.get(i)));
                }
            } else if (tree.isJsonPrimitive() && tree.getAsJsonPrimitive().isString()
                    && tree.getAsString().startsWith("res/")) {
                return new JsonPrimitive(url(tree.getAsString()));
            }
            return tree;
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** The app's envelope {"Result":"0","Desc":...,"Data":data}. */
        public static Reply ok(JsonElement data) {
            JsonObject envelope = envelope("0", "成功");
            envelope.add("Data", data);
            return json(envelope);
        }

        /** The envelope with a non-"0" Result and no Data. */
        public static Reply fail(String result, String desc) {
            return json(envelope(result, desc));
        }

        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        }

        private static JsonObject envelope(String result, String desc) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("Result", result);
            envelope.addProperty("Desc", desc);
            return envelope;
        }
    }

    /** Runs the server for a person: port 18080, or args[0]; run from /work/main for the seed file. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer server = start(port);
        System.out.println("Stub server at " + server.baseUrl() + " (seed " + Store.seedPath() + ")");
    }
}
