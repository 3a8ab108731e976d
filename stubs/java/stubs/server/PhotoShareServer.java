// Stands in for the app's photo-share server ("CameraAce" API behind com.alvoro.api.CameraAceApi),
// which can't be had here: a small working HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver)
// keeping real state in memory: users by SNS token, sessions (sid), slideshows with their photos,
// thumbnail, music and share flag, view counts, a per-user storage quota (quotaBytes), and the
// server clock. Answers in the JSON shape com.alvoro.model.ApiResponse parses:
// {code (0 ok, 1 failed, 2 session invalid), description, ...}.
// Point the app at it with the settings KEY_API_HOST and KEY_LOGIN_HOST (pref or System property),
// e.g. System.setProperty("KEY_API_HOST", server.baseUrl()).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PhotoShareServer {

    public static class User {
        public final String id, sns, token;
        public String email, name;
        public JSONObject profile = new JSONObject();

        User(String id, String sns, String token) {
            this.id = id;
            this.sns = sns;
            this.token = token;
            this.email = id + "@photoshare.local";
            this.name = sns + " user " + id;
        }
    }

    public static class Photo {
        public final String photoId;
        public final byte[] data;
        public final JSONObject meta;

        Photo(String photoId, byte[] data, JSONObject meta) {
            this.photoId = photoId;
            this.data = data;
            this.meta = meta;
        }
    }

    public static class Slideshow {
        public final String id, ssid;
        public final User owner;
        public final JSONObject settings;
        public final long createTime;
        public long duration;
        public boolean share = true;
        public int views;
        public String musicId;
        public byte[] thumbnail;
        public final List<Photo> photos = new ArrayList<Photo>();

        Slideshow(String id, String ssid, User owner, JSONObject settings, long createTime) {
            this.id = id;
            this.ssid = ssid;
            this.owner = owner;
            this.settings = settings;
            this.createTime = createTime;
        }
    }

    public static class Music {
        public final byte[] data;
        public final JSONObject meta;

        Music(byte[] data, JSONObject meta) {
            this.data = data;
            this.meta = meta;
        }
    }

    static final String API = "/v0";
    static final long DEFAULT_DURATION = 90L * 24L * 3600000L;

    public final Map<String, User> usersByToken = new LinkedHashMap<String, User>();
    public final Map<String, User> sessions = new HashMap<String, User>();
    public final Map<String, Slideshow> slideshows = new LinkedHashMap<String, Slideshow>();
    public final Map<String, Music> musics = new HashMap<String, Music>();
    /**
     * Storage quota per user: bytes of stored photos and thumbnails. An upload (photo, thumbnail or
     * music) that would pass it is refused with code 1.
     */
    public volatile long quotaBytes = Long.MAX_VALUE;
    private long clockOffset;
    private int nextId = 1;
    private HttpServer server;

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Host part the app settings take (the app appends /v0 itself). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server clock (e.g. to test expiry). */
    public synchronized void setClockOffset(long millis) {
        clockOffset = millis;
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/s/")) {
                serveViewer(ex, path.substring(3));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith(API + "/login")) {
                serveWebLogin(ex, path.substring(API.length()));
                return;
            }
            synchronized (this) {
                out = route(ex, path.startsWith(API) ? path.substring(API.length()) : path);
            }
        } catch (Exception e) {
            out = result(1, "bad request: " + e);
        }
        if (out == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject route(HttpExchange ex, String path) throws Exception {
        String method = ex.getRequestMethod();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        if (path.equals("/time")) {
            return result(0, "ok").put("time", now());
        }
        if (path.equals("/login") && "POST".equals(method)) {
            return login(new JSONObject(body(ex)));
        }
        // Every other route needs a session: the sid header, or the sid query parameter.
        String sid = ex.getRequestHeaders().getFirst("sid");
        if (sid == null) sid = query.get("sid");
        User user = sid == null ? null : sessions.get(sid);
        if (user == null) return result(2, "session is not valid");

        if (path.equals("/logout")) {
            sessions.remove(sid);
            return result(0, "logged out");
        }
        if (path.equals("/users")) {
            if ("POST".equals(method)) {
                JSONObject in = new JSONObject(body(ex));
                for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                    String k = it.next();
                    user.profile.put(k, in.get(k));
                }
            }
            return result(0, "ok").put("email", user.email).put("name", user.name).put("data", user.profile.toString());
        }
        if (path.equals("/expiration")) {
            long expiration = new JSONObject(body(ex)).getLong("expiration");
            for (Slideshow s : slideshows.values()) {
                if (s.owner == user) s.duration = Math.max(0, expiration - s.createTime);
            }
            return result(0, "ok");
        }
        if (path.equals("/musics")) {
            return result(0, "ok").put("data", String.valueOf(musics.containsKey(query.get("musicId"))));
        }
        if (!"slideshows".equals(seg[0])) return null;
        if (seg.length == 1) {
            if ("POST".equals(method)) return create(user, new JSONObject(body(ex)));
            if ("DELETE".equals(method)) {
                JSONArray items = new JSONObject(body(ex)).getJSONArray("data");
                int deleted = 0;
                for (int i = 0; i < items.length(); i++) {
                    Slideshow s = slideshows.get(items.getJSONObject(i).optString("ssfolderId"));
                    if (s != null && s.owner == user && slideshows.remove(s.id) != null) deleted++;
                }
                return result(deleted == items.length() ? 0 : 1, deleted + " deleted");
            }
            return list(user);
        }
        if (seg.length == 3 && "anything".equals(seg[1]) && "musics".equals(seg[2])) {
            return storeMusic(ex, user);
        }
        Slideshow s = slideshows.get(seg[1]);
        if (s == null || s.owner != user) return result(1, "no such slideshow");
        if (seg.length == 2) {
            if ("DELETE".equals(method)) {
                slideshows.remove(s.id);
                return result(0, "deleted");
            }
            if ("POST".equals(method)) {
                s.share = new JSONObject(body(ex)).getBoolean("share");
                return result(0, "ok").put("data", String.valueOf(s.share));
            }
            return describe(s).put("code", 0).put("id", s.id).put("url", viewUrl(s));
        }
        switch (seg[2]) {
            case "thumbnail": {
                Map<String, byte[]> parts = multipart(ex);
                if (parts.get("photo") == null) return result(1, "no photo part");
                if (overQuota(user, parts.get("photo").length)) return result(1, "storage quota exceeded");
                s.thumbnail = parts.get("photo");
                return result(0, "ok").put("url", viewUrl(s) + "/thumbnail");
            }
            case "photos": {
                Map<String, byte[]> parts = multipart(ex);
                if (parts.get("photo") == null) return result(1, "no photo part");
                if (overQuota(user, parts.get("photo").length)) return result(1, "storage quota exceeded");
                JSONObject meta = parts.containsKey("meta") ? new JSONObject(new String(parts.get("meta"), StandardCharsets.UTF_8)) : new JSONObject();
                Photo p = new Photo("p" + (nextId++), parts.get("photo"), meta);
                s.photos.add(p);
                return result(0, "ok").put("photoId", p.photoId);
            }
            case "links": {
                s.musicId = ex.getRequestHeaders().getFirst("musicId");
                return result(0, "ok").put("data", String.valueOf(musics.containsKey(s.musicId)));
            }
            case "musics": {
                JSONObject r = storeMusic(ex, user);
                if (r.getInt("code") == 0) s.musicId = r.getString("id");
                return r;
            }
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject in) throws JSONException {
        String token = in.optString("token", "");
        String sns = in.has("sns") ? in.getString("sns") : "server:" + in.optString("api_server", "");
        if (token.isEmpty()) return result(1, "token is empty");
        String key = sns + "/" + token;
        User user = usersByToken.get(key);
        if (user == null) {
            user = new User("u" + (nextId++), sns, token);
            usersByToken.put(key, user);
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return result(0, "ok").put("sid", sid).put("email", user.email).put("name", user.name);
    }

    private JSONObject create(User user, JSONObject settings) throws JSONException {
        Slideshow s = new Slideshow("f" + (nextId++), UUID.randomUUID().toString().substring(0, 8), user, settings, now());
        s.duration = settings.optLong("duration", DEFAULT_DURATION);
        s.share = settings.optBoolean("share", true);
        s.musicId = settings.optString("ss_music_id", null);
        slideshows.put(s.id, s);
        return result(0, "created").put("id", s.id).put("url", viewUrl(s));
    }

    private JSONObject list(User user) throws JSONException {
        JSONArray array = new JSONArray();
        for (Slideshow s : slideshows.values()) {
            if (s.owner == user) array.put(describe(s));
        }
        return result(0, "ok").put("time", now()).put("slideshows", array);
    }

    private JSONObject describe(Slideshow s) throws JSONException {
        return new JSONObject().put("ssfolderId", s.id).put("ssid", s.ssid)
                .put("name", s.settings.optString("name", null)).put("createTime", String.valueOf(s.createTime))
                .put("thumb_url", viewUrl(s) + "/thumbnail").put("ssUrl", viewUrl(s))
                .put("duration", String.valueOf(s.duration)).put("ssview", String.valueOf(s.views))
                .put("share", String.valueOf(s.share)).put("photos", s.photos.size())
                .put("ss_music_id", s.musicId == null ? "" : s.musicId);
    }

    private boolean overQuota(User user, long more) {
        long used = 0;
        for (Slideshow s : slideshows.values()) {
            if (s.owner != user) continue;
            if (s.thumbnail != null) used += s.thumbnail.length;
            for (Photo p : s.photos) used += p.data.length;
        }
        return used + more > quotaBytes;
    }

    private JSONObject storeMusic(HttpExchange ex, User user) throws Exception {
        Map<String, byte[]> parts = multipart(ex);
        if (parts.get("music") == null) return result(1, "no music part");
        if (overQuota(user, parts.get("music").length)) return result(1, "storage quota exceeded");
        JSONObject meta = parts.containsKey("meta") ? new JSONObject(new String(parts.get("meta"), StandardCharsets.UTF_8)) : new JSONObject();
        String musicId = meta.optString("musicId", "");
        if (musicId.isEmpty()) return result(1, "musicId missing");
        musics.put(musicId, new Music(parts.get("music"), meta));
        return result(0, "ok").put("id", musicId);
    }

    private String viewUrl(Slideshow s) {
        return baseUrl() + "/s/" + s.ssid;
    }

    /** The public viewer: /s/{ssid} counts a view; /s/{ssid}/thumbnail and /s/{ssid}/{n} give images. */
    private void serveViewer(HttpExchange ex, String rest) throws IOException {
        String[] seg = rest.split("/");
        Slideshow found = null;
        byte[] image = null;
        synchronized (this) {
            for (Slideshow s : slideshows.values()) {
                if (s.ssid.equals(seg[0])) found = s;
            }
            if (found != null && (found.share || seg.length > 1) && now() < found.createTime + found.duration) {
                if (seg.length == 1) {
                    found.views++;
                } else if ("thumbnail".equals(seg[1])) {
                    image = found.thumbnail;
                } else if (seg[1].matches("\\d+") && Integer.parseInt(seg[1]) < found.photos.size()) {
                    image = found.photos.get(Integer.parseInt(seg[1])).data;
                }
            } else {
                found = null;
            }
        }
        if (found == null || (seg.length > 1 && image == null)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (image != null) {
            send(ex, 200, "image/jpeg", image);
        } else {
            StringBuilder html = new StringBuilder("<html><body><h1>").append(found.settings.optString("name", "")).append("</h1>");
            for (int i = 0; i < found.photos.size(); i++) html.append("<img src=\"/s/").append(found.ssid).append('/').append(i).append("\"/>");
            send(ex, 200, "text/html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The WebView login (Twitter and others): /login?sns=X asks for the account token, standing in
     * for the SNS's own sign-in page; /login/submit logs in and redirects to /sid?sid=..., the
     * page the app intercepts. Cancel goes to /cancel.
     */
    private void serveWebLogin(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String sns = q.containsKey("sns") ? q.get("sns") : "web";
        if (path.equals("/login/submit")) {
            String sid = null;
            synchronized (this) {
                try {
                    sid = login(new JSONObject().put("sns", sns).put("token", q.containsKey("token") ? q.get("token") : "")).optString("sid", "");
                } catch (JSONException e) {
                    sid = "";
                }
            }
            ex.getResponseHeaders().set("Location", baseUrl() + API + "/sid?sid=" + sid);
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        String html = "<html><body><form action=\"" + API + "/login/submit\"><input type=\"hidden\" name=\"sns\" value=\"" + sns
                + "\"/>" + sns + " account: <input name=\"token\"/><input type=\"submit\" value=\"Sign in\"/></form>"
                + "<a href=\"" + API + "/cancel\">Cancel</a></body></html>";
        send(ex, 200, "text/html", html.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject result(int code, String description) {
        try {
            return new JSONObject().put("code", code).put("description", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new IOException("not multipart");
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int from = headersEnd + 4, to = next - 2; // the part ends with CRLF before the delimiter
                byte[] data = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") || type.endsWith("json") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        PhotoShareServer s = new PhotoShareServer();
        System.out.println(s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
