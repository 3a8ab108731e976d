/*
 * Builds and sends the print service's HTTP requests, one blocking call per method, and wraps each
 * response in a KodakResult. Every URL starts from getBaseUrl, which takes the server URL pref
 * when it is non-empty and otherwise the host of the current phase. createOrder, updateOrder,
 * uploadAsset and completeOrder follow the order steps, while searchStores and getProducts look up
 * stores and prices. Failures before sending come back through error and network results through
 * send, so callers always get a result with errorMessage set on failure.
 */
package com.alvoro.print.kodak.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alvoro.photogram.util.DefaultPrefs;
import com.alvoro.photogram.util.UtilBmp;
import com.alvoro.print.kodak.catalog.PrintImageUtil;
import com.alvoro.print.kodak.data.CartItem;
import com.alvoro.print.kodak.result.KodakResult;
import com.alvoro.util.ApiResult;
import com.alvoro.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * The print order service. Each call sends one blocking HTTP request and returns the parsed
 * envelope; AsyncApiCaller runs them off the UI thread.
 * The phase (KEY_KODAK_PRINT_PHASE_INFO, a position in kodak_print_phases) picks the host; 2 is the
 * live phase that release builds force, the others are test phases. The pref
 * KEY_KODAK_PRINT_SERVER_URL, when set, replaces the host of every phase.
 */
public class OrderApi {
	public static final String TAG = "OrderApi";

	public static final String SERVER_URL_KEY = "KEY_KODAK_PRINT_SERVER_URL";
	public static final int LIVE_PHASE = 2;
	private static final String[] PHASE_NAMES = { "Development", "Staging", "Production" };
	private static final String[] PHASE_HOSTS = {
		"https://dev.print.example/v1", "https://stage.print.example/v1", "https://print.example/v1" };

	public static int getPhase() {
		int phase = DefaultPrefs.getIntOr("KEY_KODAK_PRINT_PHASE_INFO", LIVE_PHASE);
		// A stored phase outside the name table falls back to the live phase; e.g. a stored 5
		// gives 2.
		return (phase < 0 || phase >= PHASE_NAMES.length) ? LIVE_PHASE : phase;
	}

	public static String getPhaseName() {
		return PHASE_NAMES[getPhase()];
	}

	public static boolean isTestMode() {
		return getPhase() != LIVE_PHASE;
	}

	public static String getBaseUrl() {
		String url = DefaultPrefs.getStringOr(SERVER_URL_KEY, null);
		if (url == null || url.length() == 0) {
			url = PHASE_HOSTS[getPhase()];
		}
		// Drops one trailing slash, since every path appended below starts with '/'.
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	/** Creates an empty order at the vendor; the result object holds uri, orderId, vendorOrderId. */
	public static KodakResult createOrder(String vendorId) {
		HttpPost req = new HttpPost(getBaseUrl() + "/orders");
		try {
			JSONObject json = new JSONObject();
			json.put("vendorId", vendorId);
			json.put("phase", getPhaseName());
			req.setEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (Exception e) {
			// JSON or encoding failures return an error result without any request being sent.
			return error(e.toString());
		}
		req.setHeader("Content-Type", "application/json; charset=UTF-8");
		return send(req);
	}

	/** Uploads the order manifest (the Order XML). */
	public static KodakResult updateOrder(String orderId, String orderXml) {
		if (orderXml == null) {
			return error("no order xml");
		}
		HttpPut req = new HttpPut(getBaseUrl() + "/orders/" + encode(orderId) + "/manifest");
		try {
			req.setEntity(new StringEntity(orderXml, "UTF-8"));
		} catch (Exception e) {
			return error(e.toString());
		}
		req.setHeader("Content-Type", "application/xml; charset=UTF-8");
		return send(req);
	}

	/**
	 * Uploads the print-ready JPEG of one asset as ASSET_n.jpg. On success the result's errorMessage
	 * carries the asset id, so the caller knows which asset is done.
	 */
	public static KodakResult uploadAsset(Context context, String orderId, OrderAsset asset) {
		HttpPut req = new HttpPut(getBaseUrl() + "/orders/" + encode(orderId) + "/assets/"
				+ encode(asset.getAssetId() + ".jpg"));
		// The rendered JPEG is preferred; when rendering fails, the original photo file is sent as
		// it is, without the crop.
		byte[] jpeg = renderAsset(context, asset.cartItem);
		if (jpeg != null) {
			req.setEntity(new ByteArrayEntity(jpeg));
		} else {
			File file = new File(asset.cartItem.photo.getPath());
			if (!file.exists()) {
				return error("asset file not found: " + file);
			}
			req.setEntity(new FileEntity(file, "image/jpeg"));
		}
		req.setHeader("Content-Type", "image/jpeg");
		KodakResult result = send(req);
		if (result.isOk()) {
			// Only a successful result has its errorMessage replaced; a failed one keeps the
			// failure text.
			result.errorMessage = asset.getAssetId();
		}
		return result;
	}

	/** Submits the order for printing. */
	public static KodakResult completeOrder(String orderId) {
		// No body is sent; the order id in the path selects the order.
		return send(new HttpPost(getBaseUrl() + "/orders/" + encode(orderId) + "/submit"));
	}

	/** Stores that sell all the product codes, near lat/lon or matching a zip code or city. */
	public static KodakResult searchStores(ArrayList<String> productCodes, String text, double lat, double lon) {
		StringBuilder url = new StringBuilder(getBaseUrl()).append("/stores?productCodes=")
				.append(encode(join(productCodes)));
		// A non-empty search text wins over the coordinates; lat and lon are sent only when there
		// is no text.
		if (text != null && text.length() > 0) {
			url.append("&text=").append(encode(text));
		} else {
			url.append("&lat=").append(lat).append("&lon=").append(lon);
		}
		return send(new HttpGet(url.toString()));
	}

	/** The prices of the product codes at one retailer. */
	public static KodakResult getProducts(String retailerId, ArrayList<String> productCodes) {
		return send(new HttpGet(getBaseUrl() + "/retailers/" + encode(retailerId) + "/products?productCodes="
				+ encode(join(productCodes))));
	}

	/** Renders the photo the way the preview shows it: fitted (crop 1) or cropped to cropRect. */
	static byte[] renderAsset(Context context, CartItem item) {
		Bitmap src = null;
		Bitmap print = null;
		try {
			String path = item.photo.getPath();
			src = UtilBmp.loadBitmapDefault(context, path);
			if (src == null) {
				return null;
			}
			// Orientation is applied before scaling or cropping, so both work on the turned
			// bitmap.
			src = UtilBmp.applyExifOrientation(path, src);
			boolean border = PrintImageUtil.hasBorder(item.paperSize, item.paperType);
			Rect crop = item.cropRect;
			// A null or empty cropRect also falls back to the fitted rendering, even when
			// defaultCrop is not 1.
			if (item.defaultCrop == 1 || crop == null || crop.isEmpty()) {
				print = PrintImageUtil.scaleBitmap(src, item.paperSize, border);
			} else {
				print = PrintImageUtil.renderBitmap(src, item.paperSize, crop, border);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			print.compress(Bitmap.CompressFormat.JPEG, 95, out);
			return out.toByteArray();
		} catch (Throwable t) {
			HttpUtil.logDebug(TAG + " renderAsset failed: " + t);
			return null;
		} finally {
			// print may be the very same bitmap as src, so it is recycled only when distinct, to
			// avoid recycling one bitmap twice.
			if (print != src) {
				UtilBmp.safeRecycle2(print);
			}
			UtilBmp.safeRecycle2(src);
		}
	}

	private static KodakResult send(HttpRequestBase req) {
		ApiResult apiResult = HttpUtil.execute(req);
		KodakResult result = new KodakResult(apiResult);
		// A failed result keeps its own errorMessage if it has one, else takes the transport
		// error, else the response text.
		if (!result.isOk() && result.errorMessage == null) {
			result.errorMessage = apiResult.errorMessage != null ? apiResult.errorMessage : result.text;
		}
		return result;
	}

	private static KodakResult error(String message) {
		KodakResult result = new KodakResult();
		result.errorMessage = message;
		return result;
	}

	/**
	 * Comma-joins the non-null values; e.g. A, null, B gives A,B, and a null list gives an empty
	 * string.
	 */
	private static String join(ArrayList<String> values) {
		StringBuilder sb = new StringBuilder();
		if (values != null) {
			for (String v : values) {
				if (v == null) continue;
				if (sb.length() > 0) sb.append(',');
				sb.append(v);
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			// A null value encodes as an empty string, as does an encoding failure.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
