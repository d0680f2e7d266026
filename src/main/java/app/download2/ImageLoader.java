package app.download2;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用图标的异步加载，已加载的图标以软引用缓存
 */
final class ImageLoader
{
	/** 由加载线程写入 */
	Map<String, SoftReference<Drawable>> cache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	ImageLoader()
	{
	}

	/** 已缓存的图标立即返回；否则返回 null，加载完成后由 updater 放到带有该 url 标记的 ImageView 上 */
	Drawable loadDrawable(String url, ImageViewUpdater updater)
	{
		SoftReference<Drawable> ref = cache.get(url);
		if (ref != null && ref.get() != null)
		{
			return ref.get();
		}
		new ImageLoadThread(this, url, new DrawableHandler(this, updater, url)).start();
		return null;
	}

	/** 下载图标（在工作线程中调用），失败时返回 null */
	static Drawable loadDrawable(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Drawable drawable = Drawable.createFromStream(in, url);
			in.close();
			conn.disconnect();
			return drawable;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
