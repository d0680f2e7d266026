/*
 * Loads one image on its own thread and caches it in the loader's shared map. It then posts the
 * image to a handler, so the view update runs on that handler's thread.
 */
package app.download2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * 加载图标线程
 */
final class ImageLoadThread extends Thread {
	
	private ImageLoader imageLoader;
	private final Handler handler;
	private final String url;
	
	ImageLoadThread(ImageLoader imageLoader,String url , Handler handler){
		this.imageLoader = imageLoader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Drawable drawable = ImageLoader.loadDrawable(url);	
		// The image is cached before the message is posted, so later lookups for this url can find
		// it; the soft reference lets the garbage collector reclaim it under memory pressure.
		imageLoader.cache.put(url, new SoftReference<Drawable>(drawable));
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
