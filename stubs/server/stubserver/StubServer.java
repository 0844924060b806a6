/*
 * Every request goes through handle(). Bodies under /files/ and /images/ are generated on the fly.
 * Everything else is parsed as JSON and routed by answer() while the shared data object is locked.
 * Edits that update_profile and update_story_status make in place therefore last as long as this
 * server instance.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, which can't be had here. It listens on 127.0.0.1 only and works
 * on the data in stubs/server/data.json (or the file the "stub.data" property names): POST
 * /enf_redesign/BNKP/app_base_url_get.php and POST /V3/API/&lt;endpoint&gt; with JSON bodies, answering
 * {"status", "msg", "data"}; GET /files/&lt;name&gt; (an update APK) and /images/&lt;name&gt; (a PNG). Any
 * "{host}" in the data is answered as the Host the request was sent to, so URLs point back here.
 */
public class StubServer {

    private final HttpServer http;
    private final JsonObject data;

    private StubServer(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of(System.getProperty("stub.data", "stubs/server/data.json")))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0 = a free one) with a fresh copy of the data file. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live data the endpoints read and change. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stub server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        try (ex) {
            if (path.startsWith("/files/")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(7)));
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", png(path.substring(8)));
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // An empty body becomes an empty object, so every field then reads as an empty
                // string through str().
                JsonObject req = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonObject res;
                synchronized (data) {
                    res = answer(path, req);
                }
                String json = res == null ? "{\"status\":false,\"msg\":\"Not found\"}" : res.toString();
                // The replacement runs on the serialized text, so {host} is swapped wherever it
                // appears. Without a Host header it falls back to the loopback address and this
                // port.
                send(ex, res == null ? 404 : 200, "application/json; charset=utf-8",
                        json.replace("{host}", host == null ? "127.0.0.1:" + port() : host).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private JsonObject answer(String path, JsonObject req) throws Exception {
        if (path.equals("/enf_redesign/BNKP/app_base_url_get.php")) {
            JsonObject res = reply(true, "Success", keyData());
            res.add("url_data", data.get("base_urls"));
            return res;
        }
        if (!path.startsWith("/V3/API/")) return null;
        // find() never matches an empty value, so a request without user_id leaves user null and
        // fails loggedIn().
        JsonObject user = find("users", "user_id", str(req, "user_id"));
        switch (path.substring(8)) {
            case "splash_key":
                return reply(true, "Success", keyData());
            case "app_data_list": {
                JsonObject res = reply(true, "Success", null);
                JsonObject checkApp = data.getAsJsonObject("check_app").deepCopy();
                checkApp.addProperty("app_key", encrypt(str(data, "app_key")));
                res.add("check_app", checkApp);
                if (loggedIn(user, req)) res.add("user_data", view(user));
                for (String key : new String[]{"dynamic_key", "menu_list", "sport_list", "support_tel_no"}) {
                    res.add(key, data.get(key));
                }
                return res;
            }
            case "login": {
                JsonObject u = find("users", "phone_no", str(req, "phone_no"));
                if (u == null || !str(u, "password").equals(str(req, "password"))) {
                    return reply(false, "Invalid mobile number or password", null);
                }
                JsonObject d = new JsonObject();
                d.addProperty("id", str(u, "user_id"));
                d.addProperty("token_no", str(u, "token_no"));
                JsonObject res = reply(true, "Login successful", d);
                res.add("dynamic_key", data.get("dynamic_key"));
                return res;
            }
            case "user_detail":
                return loggedIn(user, req) ? reply(true, "Success", view(user)) : reply(false, "Session expired, please login again", null);
            case "more_list":
                return reply(true, "Success", data.get("more_list"));
            case "state_list":
                return reply(true, "Success", data.get("states"));
            case "live_matches":
            case "completed_matches": {
                String status = path.endsWith("live_matches") ? "live" : "completed";
                JsonArray list = new JsonArray();
                for (JsonElement m : data.getAsJsonArray("matches")) {
                    JsonObject match = m.getAsJsonObject();
                    if (str(match, "sports_id").equals(str(req, "sports_id")) && str(match, "status").equals(status)) list.add(match);
                }
                if (status.equals("live")) return reply(true, "Success", list);
                // Only completed matches are paged. With 25 of them, offset 10 and no limit give
                // indexes 10 to 19, and an offset past the end gives an empty page.
                int offset = req.has("offset") ? req.get("offset").getAsInt() : 0;
                int end = Math.min(list.size(), offset + (req.has("limit") ? req.get("limit").getAsInt() : 10));
                JsonArray page = new JsonArray();
                for (int i = offset; i < end; i++) page.add(list.get(i));
                return reply(true, "Success", page);
            }
            case "update_profile": {
                if (user == null) return reply(false, "User not found", null);
                JsonObject other = find("users", "email_id", str(req, "email_id"));
                if (other != null && other != user) return reply(false, "This email is already registered", null);
                if (find("states", "id", str(req, "state_id")) == null) return reply(false, "Please select a valid state", null);
                // Missing fields are stored as empty strings. state_id cannot be empty, because
                // the lookup above rejects it.
                for (String key : new String[]{"email_id", "dob", "state_id"}) user.addProperty(key, str(req, key));
                return reply(true, "Profile updated successfully", view(user));
            }
            case "update_story_status":
                for (JsonElement u : data.getAsJsonArray("status_users")) {
                    for (JsonElement s : u.getAsJsonObject().getAsJsonArray("stories")) {
                        JsonObject story = s.getAsJsonObject();
                        if (str(story, "story_id").equals(str(req, "story_id"))) {
                            story.addProperty("unread_count", "0");
                            story.addProperty("read_count", "1");
                            return reply(true, "Story viewed", story);
                        }
                    }
                }
                return reply(false, "Story not found", null);
            default:
                return null;
        }
    }

    private static JsonObject reply(boolean status, String msg, JsonElement d) {
        JsonObject res = new JsonObject();
        res.addProperty("status", status);
        res.addProperty("msg", msg);
        if (d != null) res.add("data", d);
        return res;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (!value.isEmpty() && str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean loggedIn(JsonObject user, JsonObject req) {
        return user != null && str(user, "token_no").equals(str(req, "token_no"));
    }

    /** The user as the app sees it: everything but the password. */
    private static JsonObject view(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject keyData() throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("app_key", encrypt(str(data, "app_key")));
        return d;
    }

    /** AES/CBC/PKCS5Padding with the data's secret_key, sent as Base64(iv || ciphertext). */
    private String encrypt(String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The secret_key must be 16, 24 or 32 bytes in UTF-8, or init throws and handle() only
        // prints the error.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(str(data, "secret_key").getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[16 + enc.length];
        System.arraycopy(iv, 0, all, 0, 16);
        System.arraycopy(enc, 0, all, 16, enc.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /** A small APK-shaped zip: a manifest entry naming the app and the version from check_app. */
    private byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.daltebex\" versionCode=\"" + str(data.getAsJsonObject("check_app"), "v")
                    + "\" file=\"" + name + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A 48x48 PNG of one colour, taken from the name so that different images differ. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        // Only the low 8 bits of the hash pick the hue, so there are 256 colours and different
        // names can share one.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
