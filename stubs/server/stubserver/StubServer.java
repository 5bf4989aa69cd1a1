package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's HTTP server (the backend behind EnviromentConfig.serviceUrl() and the
 * live-room server of TUtils). Endpoints are registered by path: the Api classes' apiURI strings
 * ("v2/ecapi.auth.signin.moblie", "sj/tszj.*", "zb/zb.*") and the live svc calls
 * ("live/?svc=live&cmd=roomlist"). Every reply is the envelope
 * {"error_code":0,"error_info":"", ...payload} with the code and the URL-encoded description also
 * in the X-ECAPI-ErrorCode / X-ECAPI-ErrorDesc headers. Settings come from
 * src/main/res/values/config.xml, the state from stubs/server/data.json (paths relative to the
 * working directory, the project root).
 */
public class StubServer {
    static final File CONFIG = new File("src/main/res/values/config.xml");
    static final File DATA = new File("stubs/server/data.json");
    /** The live-room server's calls (TUtils) go without SecurityInterceptor, so without a sign. */
    static final String LIVE = "live/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Set<String> userOnly = ConcurrentHashMap.newKeySet();
    /** Files fetched with a plain GET (theme packages), by path. */
    private final Map<String, Function<Store, byte[]>> downloads = new ConcurrentHashMap<>();
    private final String secret = setting("sign_secret");
    private final Store store = new Store(DATA);
    private final HttpServer server;

    private StubServer(int port) throws IOException {
        routes();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        // One thread an exchange: a request whose client went away half-sent must not hold up the others.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /** Listens on the server_port setting. */
    public static StubServer start() {
        return start(Integer.parseInt(setting("server_port")));
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public Store store() {
        return store;
    }

    /**
     * Registers the endpoint at uri (an apiURI string, or "live/?svc=..&cmd=.."). With needsUser a
     * call without a valid token is answered with ApiError.TOKEN_EXPIRED.
     */
    public void on(String uri, boolean needsUser, Handler handler) {
        handlers.put(uri, handler);
        if (needsUser) {
            userOnly.add(uri);
        } else {
            userOnly.remove(uri);
        }
    }

    /** The endpoints, area by area. */
    private void routes() {
        StartEndpoints.register(this);
        LoginEndpoints.register(this);
        OrderEndpoints.register(this);
        MessageEndpoints.register(this);
        UserEndpoints.register(this);
        CommunityEndpoints.register(this);
        TopicEndpoints.register(this);
        PeopleEndpoints.register(this);
        HomeEndpoints.register(this);
        GoodsEndpoints.register(this);
        CartEndpoints.register(this);
        WalletEndpoints.register(this);
        LiveEndpoints.register(this);
    }

    /**
     * Registers a file at path (e.g. "theme/1.zip"), fetched with a plain GET, without sign or
     * envelope: the reply is the bytes made from the state, 404 when there are none.
     */
    public void onDownload(String path, Function<Store, byte[]> download) {
        downloads.put(path, download);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Function<Store, byte[]> download = downloads.get(exchange.getRequestURI().getRawPath().substring(1));
        if (download != null) {
            byte[] bytes;
            synchronized (store) {
                bytes = download.apply(store);
            }
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        int code = 0;
        String info = "";
        JsonObject payload = null;
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            String uri = query == null ? path : path + "?" + query;
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Handler handler = handlers.get(uri);
            if (handler == null) {
                throw new ApiError(ApiError.NOT_FOUND, "unknown api: " + uri);
            }
            if (!uri.startsWith(LIVE)) {
                // SecurityFileInterceptor (multipart) signs the timestamp alone.
                boolean multipart = type != null && type.toLowerCase().startsWith("multipart/");
                String signed = multipart ? "" : Sign.sorted(new String(body, StandardCharsets.UTF_8));
                if (!Sign.check(exchange.getRequestHeaders().getFirst("X-ECAPI-Sign"), signed, secret)) {
                    throw new ApiError(ApiError.SIGN, "sign error");
                }
            }
            Request request = new Request(uri, type, body,
                    exchange.getRequestHeaders().getFirst("X-ECAPI-Authorization"));
            synchronized (store) {
                request.user = store.userByToken(request.token);
                if (request.user == null && userOnly.contains(uri)) {
                    throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已过期，请重新登录");
                }
                payload = handler.handle(request);
            }
        } catch (ApiError e) {
            code = e.code;
            info = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = ApiError.FAILED;
            info = String.valueOf(e);
        }
        reply(exchange, code, info, payload);
    }

    private void reply(HttpExchange exchange, int code, String info, JsonObject payload) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("error_code", code);
        envelope.addProperty("error_info", info);
        if (payload != null) {
            for (Map.Entry<String, JsonElement> member : payload.entrySet()) {
                envelope.add(member.getKey(), member.getValue());
            }
        }
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("X-ECAPI-ErrorCode", String.valueOf(code));
        exchange.getResponseHeaders().set("X-ECAPI-ErrorDesc", URLEncoder.encode(info, "UTF-8"));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A <string name="..."> of config.xml, the settings that ship with the app. */
    static String setting(String name) {
        try {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(CONFIG)
                    .getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element element = (Element) strings.item(i);
                if (name.equals(element.getAttribute("name"))) {
                    return element.getTextContent().trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + CONFIG.getAbsolutePath(), e);
        }
        throw new IllegalStateException("no setting " + name + " in " + CONFIG.getAbsolutePath());
    }

    /** Starts the server alone on the configured port and keeps it running. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(setting("server_port"));
        start(port);
        System.out.println("stub server listening on http://localhost:" + port + "/");
        Thread.currentThread().join();
    }
}
