package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the shop's backend, for running and testing the app here (the real one cannot be had): a plain JDK
 * HTTP server on 127.0.0.1 (default port 8080, the app's R.string.server_url).
 * <ul>
 * <li>POST /uae/&lt;route&gt; and /ksa/&lt;route&gt;: the shop API for store 1 (UAE) and store 2 (KSA), e.g.
 * /uae/connector/customer/get_cart; JSON body (empty = {}), any Token header; answers the envelope of {@link Reply}.</li>
 * <li>POST /config/get-theme, /config/get-version: theme and version (same envelope).</li>
 * <li>GET /config/languages.json (the translations) and /media/&lt;name&gt;.png (images).</li>
 * </ul>
 * Sessions by the host-only cookie {@link #COOKIE} (Path=/), created on the first request that has none. Every answer
 * carries Cache-Control: no-store. Data: the JSON files of stubs/server/data (or the directory in -Dshopserver.data).
 * Start: {@code java -cp <test classes>:<gson> shopserver.ShopServer [port]}; tests: {@link #shared()}.
 */
public final class ShopServer {

    static final String[] COUNTRIES = {"uae", "ksa"};
    static final String COOKIE = "shop_session";
    static final int DEFAULT_PORT = 8080;

    private static ShopServer shared;

    final State state;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Map<String, Endpoint> api = new HashMap<>();
    private final Map<String, Endpoint> config = new HashMap<>();
    private final Map<String, Endpoint> gets = new LinkedHashMap<>();

    private ShopServer(int port) throws IOException {
        state = new State(findDataDir());
        // Part 1: store setup, theme, catalogue, content.
        Setup.register(this);
        Catalogue.register(this);
        Content.register(this);
        Media.register(this);
        // Part 2: customers, addresses, cart, checkout, wishlist, referrals, beauty profile.
        CustomerEndpoints.register(this);
        AddressEndpoints.register(this);
        CartEndpoints.register(this);
        CheckoutEndpoints.register(this);
        WishlistEndpoints.register(this);
        ProfileEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ShopServer.this.handle(exchange);
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Shop server on http://127.0.0.1:" + server.port() + "/ (data: " + server.state.dataDir + ")");
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    /** The server on the default port for the tests of this JVM, started at the first call. */
    public static synchronized ShopServer shared() throws IOException {
        if (shared == null) {
            shared = start(DEFAULT_PORT);
        }
        return shared;
    }

    public void stop() {
        http.stop(0);
        synchronized (ShopServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** An API route, served under /uae/ and /ksa/: api("connector/customer/get_cart", ...). */
    void api(String path, Endpoint endpoint) {
        api.put(path, endpoint);
    }

    /** A route under /config/: config("get-theme", ...). */
    void config(String path, Endpoint endpoint) {
        config.put(path, endpoint);
    }

    /** A GET route: an exact path ("/config/languages.json") or, ending with "/", a prefix ("/media/"). */
    void get(String path, Endpoint endpoint) {
        gets.put(path, endpoint);
    }

    private static File findDataDir() {
        String configured = System.getProperty("shopserver.data");
        if (configured != null) {
            return new File(configured);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found from " + new File("").getAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            Reply reply;
            String cookie = null;
            synchronized (state) {
                Endpoint endpoint = null;
                String rest = null;
                String country = null;
                boolean post = "POST".equals(exchange.getRequestMethod());
                if ("GET".equals(exchange.getRequestMethod())) {
                    for (Map.Entry<String, Endpoint> route : gets.entrySet()) {
                        String key = route.getKey();
                        if (key.endsWith("/") ? path.startsWith(key) && path.length() > key.length() : path.equals(key)) {
                            endpoint = route.getValue();
                            rest = key.endsWith("/") ? path.substring(key.length()) : path;
                        }
                    }
                }
                if (endpoint == null && path.length() > 1) {
                    int slash = path.indexOf('/', 1);
                    String prefix = slash < 0 ? path.substring(1) : path.substring(1, slash);
                    rest = slash < 0 ? "" : path.substring(slash + 1);
                    if ("config".equals(prefix)) {
                        endpoint = config.get(rest);
                    } else if ("uae".equals(prefix) || "ksa".equals(prefix)) {
                        endpoint = api.get(rest);
                        country = prefix;
                    }
                    if (endpoint != null && !post) {
                        endpoint = null;
                        status = 405;
                    }
                }
                if (endpoint == null) {
                    reply = Reply.failed(status == 405 ? "Use POST" : "Unknown endpoint " + path);
                    status = status == 405 ? 405 : 404;
                } else if (!post) {
                    reply = answer(endpoint, new Call(this, exchange, null, rest, new JsonObject(), null));
                } else {
                    Session session = session(exchange);
                    if (session == null) {
                        session = state.newSession();
                        cookie = COOKIE + "=" + session.id + "; Path=/";
                    }
                    JsonObject body = body(exchange);
                    reply = body == null ? Reply.failed("The request body is not a JSON object")
                            : answer(endpoint, new Call(this, exchange, country, rest, body, session));
                }
            }
            send(exchange, status, reply, cookie);
        } catch (Throwable e) {
            e.printStackTrace();
            send(exchange, 500, Reply.failed("Server error: " + e), null);
        } finally {
            exchange.close();
        }
    }

    private Reply answer(Endpoint endpoint, Call call) throws Exception {
        try {
            Object result = endpoint.handle(call);
            return result instanceof Reply ? (Reply) result : Reply.ok("Success", result);
        } catch (Reply.Failed failed) {
            return Reply.failed(failed.getMessage());
        }
    }

    private Session session(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        for (String header : headers == null ? Collections.<String>emptyList() : headers) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE) && state.sessions.containsKey(pair[1])) {
                    return state.sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement body = new JsonParser().parse(text);
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private void send(HttpExchange exchange, int status, Reply reply, String cookie) throws IOException {
        byte[] bytes;
        String type;
        if (reply.bytes != null) {
            bytes = reply.bytes;
            type = reply.contentType;
        } else {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("status", reply.status);
            envelope.put("message", Collections.singletonList(reply.message));
            if (reply.data != null) {
                envelope.put("data", reply.data);
            }
            if (reply.forceUpdate) {
                envelope.put("force_update", "1");
            }
            bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
