/*
 * Worker thread that writes the activity's bitmap into AppConfig.zoomImageDir under the given file
 * name.
 */
package app.tribute;

import fjl.oofdskl.image.ImageCache;
import app.tools.AppConfig;

final class BitmapSaveThread extends Thread {

	private PostEditActivity activity;
	private final String fileName;

	BitmapSaveThread(PostEditActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		// activity.bitmap is read when run starts, not when the thread is built.
		ImageCache.saveBitmap(AppConfig.zoomImageDir, fileName,activity.bitmap);
	}
}
