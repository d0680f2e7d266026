/*
 * Performs one HTTP GET per thread. The JSON request names a path ("para") and an optional query
 * ("url"), the server base comes from manifest meta-data, and the UTF-8 body is posted to the main
 * looper for the callback. Any failure leaves the body empty, and noRequestPending is reset either
 * way. The static helpers cover asset and zip images, rounded bitmaps, connectivity checks,
 * full-width text, app install state, and parsing of server list arrays, where items skips the
 * trailing {"flag":n} element before the rows become maps.
 */
package app.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向服务器发送一个请求 {"para": 请求类型, "url": 查询串}，结果在主线程交给回调；
 * 另有资源、网络、安装与列表解析的工具方法。
 */
public class DataLoadThread extends Thread {
	private Context context;
	private ResultCallback callback;
	private String json;
	private String server;

	public DataLoadThread(Context context, String json) {
		this(context, null, json, null);
	}

	public DataLoadThread(Context context, String json, String server) {
		this(context, null, json, server);
	}

	public DataLoadThread(Context context, ResultCallback callback, String json) {
		this(context, callback, json, null);
	}

	/**
	 * callback and server may be null. A null callback drops the result, and any server other than
	 * "discuss" uses APP_SERVER.
	 */
	public DataLoadThread(Context context, ResultCallback callback, String json, String server) {
		this.context = context;
		this.callback = callback;
		this.json = json;
		this.server = server;
	}

	@Override
	public void run() {
		String body = "";
		try {
			JSONObject request = new JSONObject(json);
			String base = AppConfig.readMetaData(context,
					"discuss".equals(server) ? "DISCUSS_SERVER" : "APP_SERVER");
			// For example {"para":"login","url":"a=1"} becomes the base address followed by
			// login?a=1.
			String address = base + request.optString("para");
			if (request.has("url")) {
				address += "?" + encodeQuery(request.getString("url"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// A non-200 status leaves body as "", the same result a thrown exception gives.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				body = new String(readAll(conn.getInputStream()), "UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			printUnlessExempt(AppConfig.imei, "request failed: " + e);
		}
		// This is cleared after success and failure alike, before the callback runs.
		AppConfig.noRequestPending = true;
		if (callback != null) {
			final String result = body;
			// Posting to the main looper lets the callback touch views, and result is copied to a
			// final local so the anonymous Runnable can use it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.deliver(context, result);
				}
			});
		}
	}

	/** 查询串中的空格与非 ASCII 字符按 UTF-8 转义，其余原样发送 */
	private static String encodeQuery(String query) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Java bytes are signed, so every byte of a multi-byte UTF-8 sequence is negative. For
		// example é encodes as C3 A9 and is written %C3%A9, while a space becomes %20. Characters
		// such as & and = pass through, so the query keeps its own separators.
		for (byte b : query.getBytes("UTF-8")) {
			if (b < 0 || b == ' ') {
				sb.append('%').append(String.format("%02X", b & 0xFF));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	/** 读完并关闭输入流 */
	public static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// The loop ends only at end of stream, so the whole response is held in memory.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static BitmapDrawable loadAssetDrawable(Context context, String path) {
		return new BitmapDrawable(context.getResources(), loadAssetBitmap(path, context));
	}

	public static Bitmap loadAssetBitmap(String path, Context context) {
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			printUnlessExempt(AppConfig.imei, "asset " + path + ": " + e);
			// A missing or unreadable asset yields null, which loadAssetDrawable wraps without a
			// check.
			return null;
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** 圆角图片 */
	public static BitmapDrawable roundCorners(Bitmap bitmap, int radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the source pixels only
		// where the mask is opaque, so the corners come out transparent.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return new BitmapDrawable(out);
	}

	/** 从 assets 中的 zip 文件里读出一张图片 */
	public static Bitmap loadZipEntryBitmap(Context context, String zipAsset, String entry) {
		try {
			ZipInputStream zip = new ZipInputStream(context.getAssets().open(zipAsset));
			ZipEntry e;
			while ((e = zip.getNextEntry()) != null) {
				if (e.getName().equals(entry)) {
					// The zip stream is positioned at this entry's data, so it is decoded
					// directly.
					Bitmap bitmap = BitmapFactory.decodeStream(zip);
					zip.close();
					return bitmap;
				}
			}
			zip.close();
		} catch (Exception e) {
			printUnlessExempt(AppConfig.imei, "zip " + entry + ": " + e);
		}
		// Null when the entry is not found or reading fails.
		return null;
	}

	public static boolean isNetworkAllowed(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// On top of isNetworkAllowed's test, this also requires the active network to be Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void printUnlessExempt(String key, String msg) {
		Log.d("panda", key + " " + msg);
	}

	/** 全角字符转为半角 */
	public static String toHalfWidth(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 maps to an ASCII space. U+FF01 to U+FF5E shift down by
			// 65248 (0xFEE0), so full-width 'Ａ' U+FF21 becomes 'A' U+0041.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static String randomId() {
		return UUID.randomUUID().toString();
	}

	/** true：未安装或已安装的版本较旧（显示详情）；false：已是最新，由调用者打开 */
	public static boolean checkInstalled(Context context, String pkg, int versionCode, String mode) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
			// For example, an installed versionCode of 3 against a server value of 5 gives true.
			return info.versionCode < versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	public static void launchApp(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static Intent apkInstallIntent(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		return intent;
	}

	public static void saveJsonList(Context context, String json, String listKey) {
		SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putString(listKey, json);
		editor.commit();
	}

	/** 读出保存的一页应用，并按本机安装情况给出 install 状态 */
	public static List<Map<String, Object>> loadAppListMap(Context context, String listKey) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// An unsaved key reads as "[]", so the list is empty.
			for (JSONObject o : items(context.getSharedPreferences("data", Context.MODE_PRIVATE).getString(listKey, "[]"))) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (String key : new String[] { "title", "logo", "uil", "apk", "setpkg", "size", "appKeyWord" }) {
					// getString throws on a missing key, which ends the whole loop, but rows built
					// before it are still returned.
					row.put(key, o.getString(key));
				}
				int versionCode = o.getInt("versionCode");
				row.put("versionCode", versionCode);
				String install = "installno";
				try {
					PackageInfo info = context.getPackageManager().getPackageInfo(o.getString("setpkg"), 0);
					// installno stays when the package is absent. Otherwise an older installed
					// version gives updateyes, and an equal or newer one gives installyes.
					install = info.versionCode < versionCode ? "updateyes" : "installyes";
				} catch (PackageManager.NameNotFoundException e) {
				}
				row.put("install", install);
				list.add(row);
			}
		} catch (Exception e) {
			printUnlessExempt(AppConfig.imei, "app list: " + e);
		}
		return list;
	}

	/** 列表的各项；最后一个 {"flag":n} 不是列表项 */
	private static List<JSONObject> items(String json) throws org.json.JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws if an element is not an object, which aborts the whole parse in
			// the caller.
			if (!array.getJSONObject(i).has("flag")) {
				items.add(array.getJSONObject(i));
			}
		}
		return items;
	}

	/** 帖子列表，解析失败时为 null */
	public static List<Map<String, Object>> parseQuestionList(String json, String type) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			for (JSONObject o : items(json)) {
				Map<String, Object> note = new HashMap<String, Object>();
				for (String key : new String[] { "name", "who", "rank", "date", "time", "note", "count", "noteID", "imgUrl" }) {
					// optString gives "" for absent keys, so missing fields do not abort the
					// parse.
					note.put(key, o.optString(key));
				}
				note.put("loadBitmap", "");
				note.put("ifport", o.optString("ifport", "0"));
				if ("loadSquare".equals(type)) {
					note.put("support", o.optInt("support"));
					note.put("nonsupport", o.optInt("nonsupport"));
				}
				list.add(note);
			}
		} catch (Exception e) {
			printUnlessExempt(AppConfig.imei, "notes: " + e);
			// Unlike parseNameList, a failure returns null rather than a partial list, so callers
			// must check for it.
			return null;
		}
		return list;
	}

	/** 回帖列表 */
	public static List<Map<String, Object>> parseNameList(String json) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			for (JSONObject o : items(json)) {
				Map<String, Object> reply = new HashMap<String, Object>();
				for (String key : new String[] { "nameInfo", "userNum", "noteInfo" }) {
					reply.put(key, o.optString(key));
				}
				list.add(reply);
			}
		} catch (Exception e) {
			printUnlessExempt(AppConfig.imei, "replies: " + e);
		}
		// On failure the rows parsed so far are returned, possibly none.
		return list;
	}
}
