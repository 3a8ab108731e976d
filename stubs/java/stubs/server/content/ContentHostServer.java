// Stands in for the app's content hosts that can't be had here: the announcement host
// (/announce/announce.xml, /announce), the about pages (/app_about/*.html) and the pack host
// (/packages/<name>.zip). A small HTTP server on 127.0.0.1 that serves the files of one folder
// (default stubs/data/content) by path.
// Point the app at it with DefaultPrefs "KEY_ANNOUNCEMENT_SERVER_URL", "KEY_ABOUT_SERVER_URL" and
// "KEY_PACK_SERVER_URL" = getBaseUrl().
package stubs.server.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentHostServer {
	public static final String DEFAULT_ROOT = "stubs/data/content";

	private final File root;
	private HttpServer server;

	public ContentHostServer() {
		this(new File(DEFAULT_ROOT));
	}

	public ContentHostServer(File root) {
		this.root = root;
	}

	/** Starts on a free port of 127.0.0.1. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		File file = new File(root, path);
		boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
		if (inside && file.isDirectory()) file = new File(file, "index.html");
		int status;
		if (!method.equals("GET") && !method.equals("HEAD")) {
			status = 405;
			ex.sendResponseHeaders(status, -1);
		} else if (!inside || !file.isFile()) {
			status = 404;
			ex.sendResponseHeaders(status, -1);
		} else {
			status = 200;
			byte[] body = Files.readAllBytes(file.toPath());
			if (file.getName().endsWith(".xml")) {
				// "{{base}}" in an XML file stands for this server's own address.
				body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
			if (method.equals("HEAD")) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				ex.sendResponseHeaders(status, -1);
			} else {
				ex.sendResponseHeaders(status, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
		if (name.endsWith(".zip")) return "application/zip";
		if (name.endsWith(".json")) return "application/json";
		return "application/octet-stream";
	}
}
