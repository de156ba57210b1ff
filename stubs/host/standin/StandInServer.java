// Stand-in for the app's server (<base>/adm/api.php?action=NAME), its IP lookup (/get) and the update APK (/apk/NAME):
// a small loopback HTTP server whose answers come from the state it loads from stubs/host/server-data.json.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    public interface Action {
        JsonObject handle(Request req) throws Exception;
    }

    public static final class Request {
        public final JsonObject body;
        public final Map<String, String> query;
        public final String remoteAddress;
        public final String baseUrl;

        Request(JsonObject body, Map<String, String> query, String remoteAddress, String baseUrl) {
            this.body = body;
            this.query = query;
            this.remoteAddress = remoteAddress;
            this.baseUrl = baseUrl;
        }

        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }
    }

    private final HttpServer http;
    private final File dataFile;
    private final Map<String, Action> actions = new HashMap<>();
    public JsonObject data;

    private StandInServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/adm/api.php", this::api);
        http.createContext("/get", this::ipLookup);
        http.createContext("/apk/", this::apk);
        AccountActions.register(this);
        WalletActions.register(this);
        AdActions.register(this);
        http.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer(new File(System.getProperty("standin.data", "stubs/host/server-data.json")));
    }

    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiBase() {
        return baseUrl() + "/adm/api.php?action=";
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    public synchronized JsonObject account(String phone) {
        JsonElement e = data.getAsJsonObject("accounts").get(phone == null ? "" : phone);
        return e == null ? null : e.getAsJsonObject();
    }

    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("success", false);
        return o;
    }

    public static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    private Request request(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        return new Request(body, query, ex.getRemoteAddress().getAddress().getHostAddress(), baseUrl());
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            Request req = request(ex);
            String name = req.query.getOrDefault("action", "");
            Action action = actions.get(name);
            log(name + " " + req.body);
            if (action == null) {
                status = 404;
                answer = fail("unknown action: " + name);
            } else {
                synchronized (this) {
                    answer = action.handle(req);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = fail("server error: " + e);
        }
        send(ex, status, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void ipLookup(HttpExchange ex) throws IOException {
        String ip = ex.getRemoteAddress().getAddress().getHostAddress();
        JsonObject place;
        synchronized (this) {
            JsonElement known = data.getAsJsonObject("ip_locations").get(ip.substring(0, ip.lastIndexOf('.')));
            place = known == null ? new JsonObject() : known.getAsJsonObject().deepCopy();
        }
        for (String key : new String[]{"country", "prov", "city", "area", "isp", "big_area"}) {
            if (!place.has(key)) place.addProperty(key, "");
        }
        place.addProperty("ip", ip);
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 200);
        answer.add("data", place);
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void apk(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/apk/".length());
        JsonObject update;
        synchronized (this) {
            update = data.getAsJsonObject("update");
        }
        if (!name.equals(update.get("apk_name").getAsString())) {
            send(ex, 404, "no such file".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        // The answer body is only apk_size bytes of a repeating pattern, not an APK archive that
        // an installer could open, so just the name, length and content type stand in for the real
        // update file.
        byte[] apk = new byte[update.get("apk_size").getAsInt()];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + name.length());
        send(ex, 200, apk, "application/vnd.android.package-archive");
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
