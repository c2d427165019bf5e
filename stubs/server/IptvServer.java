// Stand-in for the app's IPTV server (the real one cannot be had): HTTPS on 127.0.0.1, routing, images and the stream playlist.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class IptvServer {

    /** How long a mailed code stays valid; a test may shorten it to see 20103. */
    public static volatile long codeValidMs = 30 * 60 * 1000L;
    /** The client's address lies outside the served region (streams answer 20108); a test may set it. */
    public static volatile boolean outsideRegion;
    static String base;
    private static Catalogue cat;
    private static Store store;
    private static HttpServer http;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8280);
        System.out.println("IPTV server replacement on " + base);
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start(int port) {
        if (http != null) {
            return;
        }
        try {
            base = "https://127.0.0.1:" + port;
            cat = new Catalogue(base);
            store = new Store(cat);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    try {
                        route(ex);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                    }
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            http = server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TLS with the self-signed key in server.p12 (for 127.0.0.1), which the test JVM is told to trust. */
    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "iptvstub".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new ByteArrayInputStream(Catalogue.read("server.p12")), password);
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        return tls;
    }

    /** Forgets every session, as when they time out: the next request with one answers 20005. */
    public static void expireSessions() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    /** The mail log: one line "<to> <code>" per mailed verification or reset code. */
    public static List<String> mailLog() {
        synchronized (store) {
            return new ArrayList<String>(store.mail);
        }
    }

    /** The catalogue data (catalogue.json); a test may change a setting and put it back. */
    public static JsonObject data() {
        return cat.data;
    }

    /** The ids of the ads whose action_url the app called, in order. */
    public static final List<String> adsShown = java.util.Collections.synchronizedList(new ArrayList<String>());

    /** Takes a channel down while the app runs (lists leave it out, its stream answers 20101), or puts it back. */
    public static void takeDown(String channelId, boolean down) {
        synchronized (store) {
            cat.find("channels", "_id", channelId).addProperty("removed", down);
        }
    }

    /** The last code mailed to an account, or null. */
    public static String lastCode(String to) {
        String code = null;
        for (String line : mailLog()) {
            if (line.startsWith(to + " ")) {
                code = line.substring(to.length() + 1);
            }
        }
        return code;
    }

    private static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex);
        JsonObject reply;
        if (path.startsWith("/api/msg/")) {
            List<String> args = new ArrayList<String>();
            for (int i = 0; form.containsKey("a" + i); i++) {
                args.add(form.get("a" + i));
            }
            String token = ex.getRequestHeaders().getFirst("X-Session");
            String device = ex.getRequestHeaders().getFirst("X-Device");
            reply = store.handle(Integer.parseInt(path.substring(9)), args.toArray(new String[0]),
                    token == null ? "" : token, device == null || device.isEmpty() ? null : device);
        } else if (path.equals("/api/mall_product_list")) {
            reply = cat.mallList();
        } else if (path.equals("/api/live_groups")) {
            reply = cat.liveGroups();
        } else if (path.equals("/api/vod_groups")) {
            reply = cat.vodGroups();
        } else if (path.equals("/api/live_channels")) {
            reply = cat.items("channels", String.valueOf(form.get("groupid")));
        } else if (path.equals("/api/vods_by_group")) {
            reply = cat.items("vods", String.valueOf(form.get("groupid")));
        } else if (path.equals("/api/ads")) {
            if (form.containsKey("shown")) {
                adsShown.add(form.get("shown"));
            }
            reply = form.containsKey("shown") ? new JsonObject() : cat.ads();
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            file(ex, path.substring(5), "image/png");
            return;
        } else if (path.startsWith("/hls/") && path.endsWith(".m3u8")) {
            file(ex, "live.m3u8", "application/vnd.apple.mpegurl");
            return;
        } else if (path.startsWith("/order/")) {
            String[] order;
            synchronized (store) {
                order = store.orders.get(path.substring(7));
            }
            byte[] page = ("<html><body><h1>訂單</h1><p>" + (order == null ? null : order[0] + "（" + order[1] + "）")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            send(ex, order == null ? 404 : 200, "text/html; charset=UTF-8", page);
            return;
        } else {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The query string and a form-encoded body, decoded. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        String query = ex.getRequestURI().getRawQuery();
        String text = (query == null ? "" : query) + "&" + body.toString("UTF-8");
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void file(HttpExchange ex, String name, String type) throws IOException {
        byte[] data = name.contains("/") || name.contains("..") ? null : Catalogue.read(name);
        send(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
