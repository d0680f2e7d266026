/*
 * Loads app icons off the UI thread and keeps them in a map of soft references keyed by url, so
 * the collector can reclaim icons when memory runs short.
 */
package app.download2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fjl.oofdskl.image.ImageCache;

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
		// Both checks are needed because a soft reference can stay in the map after its drawable
		// has been collected; that case falls through and loads the icon again.
		if (ref != null && ref.get() != null)
		{
			return ref.get();
		}
		// Each miss starts its own thread, so two requests for the same url made before the first
		// finishes load it twice.
		new ImageLoadThread(this, url, new DrawableHandler(this, updater, url)).start();
		return null;
	}

	/** 下载图标（在工作线程中调用），失败时返回 null */
	static Drawable loadDrawable(String url)
	{
		Bitmap bitmap = ImageCache.getBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
