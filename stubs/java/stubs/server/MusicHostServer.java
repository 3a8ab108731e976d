// Stands in for the music download host (https://music.example/list/music-list.txt and the track
// URLs it lists), which can't be had here: a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) serving the tracks found in a folder. GET /list/music-list.txt gives
// {"musics":[{"id","title","desc","url"}]} built from the folder's files named
// "<id>-_-_-<title>.<ext>"; GET /files/<name> gives a file. Point the app at it with the setting
// KEY_MUSIC_LIST_URL (pref or System property) = listUrl().
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class MusicHostServer {
    private final File folder;
    private HttpServer server;

    public MusicHostServer(File folder) {
        this.folder = folder;
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. Returns the list URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return listUrl();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String listUrl() {
        return baseUrl() + "/list/music-list.txt";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/list/music-list.txt")) {
                PhotoShareServer.send(ex, 200, "text/plain", list().toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/")) {
                File f = new File(folder, URLDecoder.decode(path.substring(7), "UTF-8"));
                // Only plain files directly inside the folder are served.
                if (f.isFile() && f.getParentFile().getCanonicalFile().equals(folder.getCanonicalFile())) {
                    PhotoShareServer.send(ex, 200, "audio/mpeg", Files.readAllBytes(f.toPath()));
                    return;
                }
            }
            PhotoShareServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            PhotoShareServer.send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject list() throws Exception {
        JSONArray musics = new JSONArray();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName();
                int sep = name.indexOf("-_-_-");
                if (!f.isFile() || sep <= 0) continue;
                int dot = name.lastIndexOf('.');
                String title = name.substring(sep + 5, dot > sep ? dot : name.length()).replace('-', ' ');
                musics.put(new JSONObject().put("id", name.substring(0, sep)).put("title", title)
                        .put("desc", f.length() + " bytes")
                        .put("url", baseUrl() + "/files/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")));
            }
        }
        return new JSONObject().put("musics", musics);
    }
}
