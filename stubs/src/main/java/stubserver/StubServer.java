// Stub server: stands in for the app's backend, a JDK HttpServer on loopback (endpoints in Backend).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves envelope A {code: 100 = ok, message, content} under /api/ldx/, envelope B {code: 0 = ok,
 * msg, data} for /dynamicwlpr/* at the root, GET /media/<id>.png|mp4|mp3: an uploaded file, or
 * else the shipped sample of that kind (a byte Range asked for: 206 and that range), and GET
 * /api/ldx/page/agreement|privacy: a plain page.
 * Request fields come from the query, a JSON body (sent as text/plain), a urlencoded form or a
 * multipart form; the token from the authorization header, the device id from the device header.
 */
public final class StubServer {
    private static StubServer running;
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("; filename=\"([^\"]*)\"");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final HttpServer http;
    private final Backend backend;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend("http://127.0.0.1:" + port(), new String(resource("data.json"), UTF_8));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1:port, or on a free port for 0. */
    public static synchronized StubServer start(int port) throws IOException {
        running = new StubServer(port);
        return running;
    }

    /** Runs the server alone: java -cp stubs/target/classes stubserver.StubServer [port, default 8080]. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server: api.base.url=" + s.apiBaseUrl());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the api.base.url system property. */
    public String apiBaseUrl() {
        return "http://127.0.0.1:" + port() + "/api/ldx/";
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests only: marks a pay order of the last started server paid; its user becomes VIP. */
    public static void markPaid(String orderNo) {
        synchronized (running.backend) {
            running.backend.markPaid(orderNo);
        }
    }

    /** The pings recorded so far, each "path {fields}". */
    public List<String> pings() {
        synchronized (backend) {
            return new ArrayList<>(backend.pings);
        }
    }

    /** For tests: the resource ids a user has watched (user/addWatchHis), newest first. */
    public List<String> history(String userId) {
        synchronized (backend) {
            Backend.User u = backend.users.get(userId);
            return u == null ? List.of() : new ArrayList<>(u.history);
        }
    }

    /** For tests: the feedback received so far, each with its fields. */
    public List<Map<String, String>> feedback() {
        synchronized (backend) {
            return new ArrayList<>(backend.feedback);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                String name = path.substring(7), ext = name.substring(name.lastIndexOf('.') + 1);
                byte[] bytes;
                synchronized (backend) {
                    bytes = backend.files.get(name);
                }
                // A name with no uploaded file gets the shipped sample for its extension, so any
                // id answers 200 here. A real file host answers only for files it holds. An
                // extension other than png, mp4 or mp3 finds no sample and gives 404.
                if (bytes == null) bytes = resource("media/" + Map.of("png", "cover.png", "mp4", "clip.mp4", "mp3", "ring.mp3").getOrDefault(ext, "-"));
                String type = Map.of("png", "image/png", "mp4", "video/mp4", "mp3", "audio/mpeg").getOrDefault(ext, "text/plain");
                Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                if (bytes != null && range.matches() && Long.parseLong(range.group(1)) < bytes.length) {
                    // a byte range, as media hosts answer one (download tools split and resume by them)
                    int from = Integer.parseInt(range.group(1));
                    int to = range.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                    send(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
                    return;
                }
                send(ex, bytes == null ? 404 : 200, type, bytes == null ? "not found".getBytes(UTF_8) : bytes);
                return;
            }
            if (path.startsWith("/api/ldx/page/")) {
                String title = Map.of("agreement", "用户协议", "privacy", "隐私政策").get(path.substring(14));
                send(ex, title == null ? 404 : 200, "text/html; charset=utf-8", (title == null ? "not found"
                        : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(UTF_8));
                return;
            }
            boolean a = path.startsWith("/api/ldx/");
            Function<Backend.Req, Object> f = a ? backend.a.get(path.substring(9)) : backend.b.get(path);
            if (f == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(UTF_8));
                return;
            }
            Backend.Req r = request(ex);
            Map<String, Object> env = new LinkedHashMap<>();
            String json;
            synchronized (backend) {
                try {
                    Object content = f.apply(r);
                    env.put("code", a ? 100 : 0);
                    env.put(a ? "message" : "msg", "ok");
                    if (content != null) env.put(a ? "content" : "data", content);
                } catch (Backend.Fail e) {
                    env.put("code", e.code);
                    env.put(a ? "message" : "msg", e.getMessage());
                }
                json = Json.write(env);
            }
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Backend.Req request(HttpExchange ex) throws IOException {
        Backend.Req r = new Backend.Req();
        String auth = ex.getRequestHeaders().getFirst("authorization");
        r.auth = auth == null ? "" : auth;
        String device = ex.getRequestHeaders().getFirst("device");
        r.device = device == null ? "" : device;
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h)), fn = FILE.matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (fn.find()) {
                    r.files.put(n.group(1), value);
                    r.p.put(n.group(1) + ".name", fn.group(1));
                } else {
                    r.p.put(n.group(1), new String(value, UTF_8));
                }
            }
        } else if (!new String(body, UTF_8).trim().startsWith("{")) {
            form(new String(body, UTF_8), r.p);
        } else if (Json.parse(new String(body, UTF_8)) instanceof Map<?, ?> json) {
            for (Map.Entry<?, ?> e : json.entrySet()) {
                if (e.getValue() != null) r.p.put((String) e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }
}
