/*
 * Keeps decoded bitmaps in memory, keyed by URL or path. A missing bitmap is loaded on a new
 * background thread, and the result reaches the caller's callback on the main thread through a
 * Handler bound to the main looper. The map is guarded by its own lock because background threads
 * write to it while callers read it. getBitmap, saveBitmap and compressBitmap are static helpers
 * that work without an instance.
 */
package fjl.oofdskl.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.tools.DataLoadThread;

/**
 * 图片缓存：内存中保留已下载的图片，未取得时在后台下载，完成后在主线程回调
 */
public class ImageCache {
	/**
	 * Soft references let the system reclaim bitmaps when memory runs low; a cleared or recycled
	 * entry counts as missing and is loaded again.
	 */
	private Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageCache() {
	}

	/** 已缓存时直接返回图片；否则返回 null，下载完成后调用 callback */
	public Bitmap loadBitmap(final ImageView imageView, final String url, final ImageCallback callback) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			if (ref != null && ref.get() != null && !ref.get().isRecycled()) {
				return ref.get();
			}
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// When loading fails, nothing is cached and the callback is never called.
				if (bitmap == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					public void run() {
						callback.onImageLoaded(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	/** 读取本地文件或下载网络图片（阻塞），失败时返回 null */
	public static Bitmap getBitmap(String pathOrUrl) {
		try {
			if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(pathOrUrl).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(15000);
				// Any status other than 200 returns null without reading the body.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				byte[] data = DataLoadThread.readAll(conn.getInputStream());
				conn.disconnect();
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			return BitmapFactory.decodeFile(pathOrUrl);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 以 JPEG 格式保存到 dir + name，目录不存在时创建 */
	public static void saveBitmap(String dir, String name, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// An existing file with the same name is overwritten. Quality 100 keeps the most
			// detail.
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 逐步降低 JPEG 质量，直到不超过 maxKb 千字节，返回压缩后的图片 */
	public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops in steps of 10 while the size in whole kilobytes exceeds maxKb, and stops
		// at 10. For example, with maxKb 50, 80 KB at quality 100 and then 48 KB at 90 ends at 90.
		// Because of integer division, 50.9 KB counts as 50 and passes.
		while (out.toByteArray().length / 1024 > maxKb && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The result is a new bitmap decoded from the final JPEG bytes; the input bitmap is not
		// changed.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
	}
}
