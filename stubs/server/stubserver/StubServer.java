package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stub server (test code): the stand-in for the app's backend (main, dispatch and ecode servers
 * in one process), on the JDK's com.sun.net.httpserver. HTTPS on localhost:18443 with
 * stubs/server/localhost.p12 (the app trusts it through assets/testHttpsJDWg.cer); plain HTTP on
 * localhost:18080 serves the placeholder images under /img/ for Glide. State is in memory, seeded
 * from stubs/server/seed.json (see {@link State}). Paths are those the app calls.
 *
 * How to add an area:
 * <ul>
 * <li>Write one class per area in this package implementing {@link Area}; in
 * {@link Area#register} call {@link #route(String, Handler)} for each path (matched lower-cased,
 * so the app's casing differences need no care) and {@link #service(String, String, Handler)} for
 * each {@code /tagBaseApp/baseService} serviceName + serviceAction pair.</li>
 * <li>Add one line {@code SomeApi::new} to {@link #AREAS}.</li>
 * <li>Shared rows (users, sessions, tasks, packages) are in {@link State}; an area keeps its own
 * rows in its own fields, read from its own key of seed.json with
 * {@link State#seedList(String, Class)}; tests reach it with {@link #area(Class)}.</li>
 * <li>Handlers return a JsonObject (use {@link #ok}, {@link #err}, {@link #noLogin}), a page from
 * {@link #page} (it carries the JS bridge snippet; {@link #esc} and {@link #js} quote values), or a
 * {@link Raw} for another HTTP status. {@link Req#user()} is the user of the request's
 * {@code appst}; handlers run one at a time (under the server's lock).</li>
 * <li>Image URLs: {@link #img(String)} for a name in seed.json's "images" (solid colour, size) or
 * one an upload gave to {@link #putImage}.</li>
 * </ul>
 * Tests call {@link #startDefault()} in their setup (it also takes over from a copy of this class
 * in another Robolectric sandbox) and may call {@link #reset()}; {@link #lastSmsCode(String)} and
 * {@link #state()} let them see what the server did.
 */
public class StubServer {
    public static final int HTTPS_PORT = 18443;
    public static final int IMG_PORT = 18080;
    public static final String BASE = "https://localhost:" + HTTPS_PORT;
    public static final String IMG_BASE = "http://localhost:" + IMG_PORT + "/img/";

    /** The areas, one line each. */
    static final List<Supplier<Area>> AREAS = Arrays.<Supplier<Area>>asList(
            AccountApi::new,
            ConfigApi::new,
            HallApi::new,
            TaskDetailApi::new,
            MyTaskApi::new,
            PagesApi::new,
            UserApi::new,
            PcLoginApi::new,
            AuditApi::new,
            TaggingApi::new,
            CollectionApi::new,
            MoneyApi::new
    );

    /** Answers one request. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply with its own HTTP status, content type and body. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static final Gson GSON = new Gson();
    private static StubServer running;

    private final File root;
    private final Properties cfg = new Properties();
    private final Des3 des3;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> services = new HashMap<>();
    private final Map<Class<?>, Area> areas = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private State state;
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService pool;
    private Thread owner;
    private static final String OWNER = "stubserver-owner";

    /** Runs the server from a project checkout at {@code root}; call {@link #start()}. */
    public StubServer(File root) throws Exception {
        this.root = root;
        try (InputStream in = new FileInputStream(new File(root, "src/main/assets/config.properties"))) {
            cfg.load(in);
        }
        des3 = new Des3(cfg);
        reset();
    }

    /**
     * Starts the server once on the checkout in the working directory and returns it. Robolectric
     * loads this class once per sandbox (one per SDK/graphics mode...), each with its own static
     * field; an instance of another sandbox's copy holds the ports, so it is stopped through its
     * owner thread (a JDK type both copies share) and this copy starts afresh from the seed.
     */
    public static synchronized StubServer startDefault() throws Exception {
        if (running == null) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (OWNER.equals(t.getName())) {
                    t.interrupt();
                    t.join(5000);
                }
            }
            StubServer s = new StubServer(new File(System.getProperty("user.dir")));
            s.start();
            running = s;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        startDefault();
        log("running: " + BASE + " and " + IMG_BASE + " (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    /** Forgets all changes: state from seed.json again, areas new, SMS codes and uploads gone. */
    public synchronized void reset() throws Exception {
        routes.clear();
        services.clear();
        areas.clear();
        smsCodes.clear();
        images.clear();
        state = new State(new File(root, "stubs/server/seed.json"), des3);
        route("/tagBaseApp/baseService", this::baseService);
        for (Supplier<Area> make : AREAS) {
            Area a = make.get();
            areas.put(a.getClass(), a);
            a.register(this);
        }
    }

    public void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        InetAddress lo = InetAddress.getLoopbackAddress();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress(lo, HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.setExecutor(pool);
        https.start();
        http = HttpServer.create(new InetSocketAddress(lo, IMG_PORT), 50);
        http.createContext("/", this::serveImage);
        http.setExecutor(pool);
        http.start();
        owner = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                stop();
            }
        }, OWNER);
        owner.setDaemon(true);
        owner.start();
        log("listening on " + BASE + " and " + IMG_BASE);
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        pool.shutdownNow();
        if (owner != Thread.currentThread()) {
            owner.interrupt();
        }
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
        log("stopped");
    }

    private SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(root, "stubs/server/localhost.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- extension points

    /** Registers a path (any method); matching ignores case. */
    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** Registers one {@code /tagBaseApp/baseService} call by serviceName and serviceAction. */
    public void service(String serviceName, String serviceAction, Handler h) {
        services.put(serviceName + "/" + serviceAction, h);
    }

    public State state() {
        return state;
    }

    /** The running instance of an area class, for tests that look into its state. */
    public <T extends Area> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    public Des3 des3() {
        return des3;
    }

    /** A setting of src/main/assets/config.properties. */
    public String cfg(String key) {
        return cfg.getProperty(key);
    }

    // ---------------------------------------------------------------- SMS gateway stand-in

    /** Sends a new 6-digit code to the phone: the server's log is the gateway. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** The last code sent to the phone and not used up, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized boolean smsCodeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    /** Uses the phone's code up (after a registration or binding with it). */
    public synchronized void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- envelope and pages

    public static JsonObject ok(Object data) {
        JsonObject o = envelope("ok", 0, "成功");
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok() {
        return envelope("ok", 0, "成功");
    }

    public static JsonObject err(String state, int code, String msg) {
        return envelope(state, code, msg);
    }

    /** The expired/absent session reply: {@code userNoLogin} / 1000. */
    public static JsonObject noLogin() {
        return envelope("userNoLogin", 1000, "登录信息失效，请重新登录");
    }

    private static JsonObject envelope(String state, int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /**
     * The JS side of the app's bridge (the JsBridge stand-in in stubs/android/com/github/lzyzsd/jsbridge):
     * {@code callApp(name, data, cb)}.
     */
    public static final String BRIDGE_JS = "var _n=0,_cbs={};function callApp(name,data,cb){var id='cb'+(++_n);_cbs[id]=cb;"
            + "ShuashuaBridge.callHandler(name,typeof data==='string'?data:JSON.stringify(data),id);}"
            + "window.bridgeCallback=function(id,d){if(_cbs[id]){_cbs[id](d);delete _cbs[id];}};";

    /** A minimal H5 page: the bridge snippet, a heading and the given body (HTML). */
    public static Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><script>" + BRIDGE_JS + "</script></head><body>"
                + "<h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** HTML-escapes text (null as ""). */
    public static String esc(Object text) {
        if (text == null) {
            return "";
        }
        return text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A JS value for an inline script, HTML-attribute safe (string as JSON literal). */
    public static String js(Object value) {
        return esc(value instanceof JsonElement ? value.toString() : GSON.toJson(value));
    }

    /** URL of a placeholder or uploaded image. */
    public static String img(String name) {
        return IMG_BASE + name + ".png";
    }

    /** Serves {@code bytes} as {@code /img/<name>.png} from now on. */
    public synchronized void putImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    public static void log(String text) {
        System.out.println("[stubserver] " + text);
    }

    // ---------------------------------------------------------------- plumbing

    private Object baseService(Req req) throws Exception {
        Handler h = services.get(req.param("serviceName") + "/" + req.param("serviceAction"));
        if (h == null) {
            return new Raw(404, "text/plain", "no such service".getBytes(StandardCharsets.UTF_8));
        }
        return h.handle(req);
    }

    private void serve(HttpExchange ex) {
        try {
            Req req = new Req(this, ex);
            Object res;
            synchronized (this) {
                Handler h = routes.get(req.path.toLowerCase(Locale.ROOT));
                log(req.method + " " + req.path + " " + req.params.keySet());
                res = h == null ? new Raw(404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8)) : h.handle(req);
            }
            if (res instanceof Raw) {
                send(ex, (Raw) res);
            } else {
                String json = res.toString();
                log("-> " + (json.length() > 300 ? json.substring(0, 300) + "…" : json));
                send(ex, new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, new Raw(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private void serveImage(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] png = null;
            if (path.startsWith("/img/")) {
                png = image(path.substring(5));
            }
            send(ex, png == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "image/png", png));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, new Raw(500, "text/plain", new byte[0]));
        }
    }

    /**
     * The PNG for {@code /img/<rest>}: an uploaded image, or a solid-colour placeholder from the
     * seed's {@code images} (name → {color, w, h}); extra resize text around the name (the app
     * wraps image URLs with Util.getJFSImage) is tolerated by matching the longest known name.
     */
    private synchronized byte[] image(String rest) throws Exception {
        String name = rest.endsWith(".png") ? rest.substring(0, rest.length() - 4) : rest;
        if (images.containsKey(name)) {
            return images.get(name);
        }
        String best = null;
        List<String> known = new ArrayList<>(images.keySet());
        known.addAll(state.images.keySet());
        for (String k : known) {
            if (rest.contains(k) && (best == null || k.length() > best.length())) {
                best = k;
            }
        }
        if (best == null) {
            return null;
        }
        if (!images.containsKey(best)) {
            State.ImageSpec spec = state.images.get(best);
            BufferedImage bi = new BufferedImage(spec.w, spec.h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = bi.createGraphics();
            g.setColor(Color.decode(spec.color));
            g.fillRect(0, 0, spec.w, spec.h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(bi, "png", out);
            images.put(best, out.toByteArray());
        }
        return images.get(best);
    }

    private static void send(HttpExchange ex, Raw r) {
        try {
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        } catch (Exception e) {
            log("send failed: " + e);
        } finally {
            ex.close();
        }
    }
}
