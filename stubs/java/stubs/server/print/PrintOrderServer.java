// Stands in for the Kodak print order service that com.alvoro.print.kodak.api.OrderApi talks to:
// a small HTTP server on 127.0.0.1 that keeps real state. Stores and retailer prices come from a
// data file (stubs/data/print/stores.json); orders keep their manifest XML, uploaded JPEG assets
// and submitted state. Every answer uses the envelope KodakResult parses:
// {"status":{"code":"OK"|error,"text":...},"count":N,"result":{...}|[...]}.
// Point the app at it with DefaultPrefs "KEY_KODAK_PRINT_SERVER_URL" = getBaseUrl().
package stubs.server.print;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class PrintOrderServer {
	public static final String DEFAULT_DATA_FILE = "stubs/data/print/stores.json";
	/** Stores farther than this from a searched location are not listed. */
	public static final double MAX_DISTANCE_MILES = 50;

	/** One order as the service keeps it. */
	public static class Order {
		public final String orderId;
		public final String vendorId;
		public final String vendorOrderId;
		public String manifestXml;
		public final List<String> declaredAssets = new ArrayList<String>();
		public final Map<String, byte[]> assets = new LinkedHashMap<String, byte[]>();
		public boolean submitted;

		Order(String orderId, String vendorId, String vendorOrderId) {
			this.orderId = orderId;
			this.vendorId = vendorId;
			this.vendorOrderId = vendorOrderId;
		}
	}

	private final JSONObject retailers;
	private final JSONArray stores;
	private final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<String, Order>());
	private final AtomicInteger orderCounter = new AtomicInteger(1000);
	private HttpServer server;

	public PrintOrderServer() throws IOException {
		this(new File(DEFAULT_DATA_FILE));
	}

	public PrintOrderServer(File dataFile) throws IOException {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
			retailers = data.getJSONObject("retailers");
			stores = data.getJSONArray("stores");
		} catch (org.json.JSONException e) {
			throw new IOException("bad data file " + dataFile, e);
		}
	}

	/** Starts on a free port of 127.0.0.1. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, envelope("ERROR", e.toString(), -1, null));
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
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1";
	}

	public List<Order> getOrders() {
		synchronized (orders) {
			return new ArrayList<Order>(orders.values());
		}
	}

	private void handle(HttpExchange ex) throws Exception {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
		if (!path.startsWith("/v1/")) {
			send(ex, 404, envelope("NOT_FOUND", "unknown path " + path, -1, null));
			return;
		}
		String[] p = path.substring(4).split("/");
		byte[] body = readAll(ex.getRequestBody());
		if (p.length == 1 && p[0].equals("stores") && method.equals("GET")) {
			searchStores(ex, query);
		} else if (p.length == 3 && p[0].equals("retailers") && p[2].equals("products") && method.equals("GET")) {
			products(ex, decode(p[1]), codes(query));
		} else if (p.length == 1 && p[0].equals("orders") && method.equals("POST")) {
			createOrder(ex, new JSONObject(new String(body, StandardCharsets.UTF_8)));
		} else if (p.length >= 3 && p[0].equals("orders")) {
			Order order = orders.get(decode(p[1]));
			if (order == null) {
				send(ex, 200, envelope("ORDER_NOT_FOUND", "no order " + p[1], -1, null));
			} else if (p.length == 3 && p[2].equals("manifest") && method.equals("PUT")) {
				uploadManifest(ex, order, new String(body, StandardCharsets.UTF_8));
			} else if (p.length == 4 && p[2].equals("assets") && method.equals("PUT")) {
				uploadAsset(ex, order, decode(p[3]), body);
			} else if (p.length == 3 && p[2].equals("submit") && method.equals("POST")) {
				submit(ex, order);
			} else {
				send(ex, 404, envelope("NOT_FOUND", "unknown path " + path, -1, null));
			}
		} else {
			send(ex, 404, envelope("NOT_FOUND", "unknown path " + path, -1, null));
		}
	}

	/** Stores whose retailer sells every code, matching the zip or city, or near lat/lon. */
	private void searchStores(HttpExchange ex, Map<String, String> q) throws Exception {
		List<String> codes = codes(q);
		String text = q.get("text");
		double lat = parseDouble(q.get("lat"));
		double lon = parseDouble(q.get("lon"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < stores.length(); i++) {
			JSONObject s = stores.getJSONObject(i);
			if (!sellsAll(s.getString("retailerId"), codes)) {
				continue;
			}
			double distance = miles(lat, lon, s.getDouble("lat"), s.getDouble("lon"));
			if (text != null && text.trim().length() > 0) {
				String t = text.trim();
				if (!t.equalsIgnoreCase(s.optString("zip")) && !t.equalsIgnoreCase(s.optString("city"))) {
					continue;
				}
			} else if (distance > MAX_DISTANCE_MILES) {
				continue;
			}
			found.add(storeJson(s, text != null && text.trim().length() > 0 ? 0 : distance));
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.optDouble("distance"), b.optDouble("distance"));
			}
		});
		send(ex, 200, envelope("OK", "stores", found.size(), new JSONArray(found)));
	}

	private JSONObject storeJson(JSONObject s, double distance) throws Exception {
		JSONObject o = new JSONObject();
		for (String key : new String[] { "storeId", "retailerId", "retailerStoreId", "name", "country", "state",
				"city", "zip", "address1", "address2", "address3", "phone", "email", "timezone" }) {
			o.put(key, s.optString(key, ""));
		}
		JSONObject hours = new JSONObject().put("open", s.optString("open")).put("close", s.optString("close"));
		for (String day : new String[] { "mon", "tue", "wed", "thu", "fri", "sat", "sun" }) {
			o.put(day, hours);
		}
		o.put("coords", new JSONObject().put("lat", s.getDouble("lat")).put("lon", s.getDouble("lon")));
		o.put("distance", Math.round(distance * 10) / 10.0);
		o.put("uri", "/v1/stores/" + s.getString("storeId"));
		return o;
	}

	private void products(HttpExchange ex, String retailerId, List<String> codes) throws Exception {
		JSONObject prices = retailers.optJSONObject(retailerId);
		if (prices == null) {
			send(ex, 200, envelope("RETAILER_NOT_FOUND", "no retailer " + retailerId, -1, null));
			return;
		}
		JSONArray result = new JSONArray();
		for (String code : codes) {
			JSONObject price = prices.optJSONObject(code);
			if (price == null) {
				continue;
			}
			JSONObject pricing = new JSONObject().put("priceType", "UNIT").put("tax", "0.00")
					.put("currency", price.getString("currency"))
					.put("pricerange", new JSONArray().put(new JSONObject().put("price", price.getString("price"))));
			result.put(new JSONObject().put("code", code).put("retailer", retailerId)
					.put("attribute", new JSONObject().put("SKU", price.getString("sku"))).put("pricing", pricing));
		}
		send(ex, 200, envelope("OK", "products", result.length(), result));
	}

	private void createOrder(HttpExchange ex, JSONObject req) throws Exception {
		String vendorId = req.optString("vendorId", "");
		if (!retailers.has(vendorId)) {
			send(ex, 200, envelope("RETAILER_NOT_FOUND", "no retailer " + vendorId, -1, null));
			return;
		}
		int n = orderCounter.incrementAndGet();
		Order order = new Order("ORD" + n, vendorId, vendorId.toUpperCase() + "-" + n);
		orders.put(order.orderId, order);
		send(ex, 200, envelope("OK", "created", 1, new JSONObject().put("uri", "/v1/orders/" + order.orderId)
				.put("orderId", order.orderId).put("vendorOrderId", order.vendorOrderId)));
	}

	/** Keeps the Order XML when it parses and names this order; notes the assets it declares. */
	private void uploadManifest(HttpExchange ex, Order order, String xml) throws Exception {
		if (order.submitted) {
			send(ex, 200, envelope("ORDER_SUBMITTED", "order already submitted", -1, null));
			return;
		}
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			send(ex, 200, envelope("BAD_MANIFEST", "not xml: " + e.getMessage(), -1, null));
			return;
		}
		if (!"Order".equals(doc.getDocumentElement().getTagName())
				|| !order.orderId.equals(doc.getDocumentElement().getAttribute("ID"))) {
			send(ex, 200, envelope("BAD_MANIFEST", "manifest is not for order " + order.orderId, -1, null));
			return;
		}
		List<String> declared = new ArrayList<String>();
		NodeList assetList = doc.getElementsByTagName("Asset");
		for (int i = 0; i < assetList.getLength(); i++) {
			NodeList ids = ((org.w3c.dom.Element) assetList.item(i)).getElementsByTagName("AssetID");
			if (ids.getLength() > 0) {
				declared.add(ids.item(0).getTextContent().trim());
			}
		}
		order.manifestXml = xml;
		order.declaredAssets.clear();
		order.declaredAssets.addAll(declared);
		send(ex, 200, envelope("OK", "manifest stored", declared.size(), null));
	}

	/** Takes a JPEG named ASSET_n.jpg for an asset the manifest declares. */
	private void uploadAsset(HttpExchange ex, Order order, String name, byte[] body) throws Exception {
		String assetId = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
		if (order.manifestXml == null || !order.declaredAssets.contains(assetId)) {
			send(ex, 200, envelope("UNKNOWN_ASSET", assetId + " is not in the manifest", -1, null));
		} else if (body.length < 3 || (body[0] & 0xFF) != 0xFF || (body[1] & 0xFF) != 0xD8) {
			send(ex, 200, envelope("BAD_ASSET", assetId + " is not a JPEG", -1, null));
		} else {
			order.assets.put(assetId, body);
			send(ex, 200, envelope("OK", "asset stored", order.assets.size(), null));
		}
	}

	/** Submits only a complete order: manifest stored and every declared asset uploaded. */
	private void submit(HttpExchange ex, Order order) throws Exception {
		if (order.manifestXml == null) {
			send(ex, 200, envelope("INCOMPLETE", "no manifest", -1, null));
			return;
		}
		for (String id : order.declaredAssets) {
			if (!order.assets.containsKey(id)) {
				send(ex, 200, envelope("INCOMPLETE", "missing " + id, -1, null));
				return;
			}
		}
		order.submitted = true;
		send(ex, 200, envelope("OK", "submitted", 1, new JSONObject().put("orderId", order.orderId)
				.put("vendorOrderId", order.vendorOrderId).put("state", "SUBMITTED")));
	}

	private boolean sellsAll(String retailerId, List<String> codes) {
		JSONObject prices = retailers.optJSONObject(retailerId);
		if (prices == null) {
			return false;
		}
		for (String code : codes) {
			if (!prices.has(code)) {
				return false;
			}
		}
		return true;
	}

	private static double miles(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String envelope(String code, String text, int count, Object result) {
		try {
			JSONObject o = new JSONObject();
			o.put("status", new JSONObject().put("code", code).put("text", text));
			o.put("count", count);
			if (result != null) {
				o.put("result", result);
			}
			return o.toString();
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static List<String> codes(Map<String, String> q) {
		String s = q.get("productCodes");
		List<String> list = new ArrayList<String>();
		if (s != null) {
			for (String c : Arrays.asList(s.split(","))) {
				if (c.trim().length() > 0) list.add(c.trim());
			}
		}
		return list;
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) map.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static double parseDouble(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
