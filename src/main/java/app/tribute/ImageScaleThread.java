package app.tribute;

import android.graphics.BitmapFactory;

import fjl.oofdskl.image.ImageCache;
import app.tools.AppConfig;

final class ImageScaleThread extends Thread {
	private PostEditActivity activity;

	ImageScaleThread(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String file = AppConfig.zoomImageDir;
		// The file name after the last '/' is the key. PostEditTouchListener rebuilds the same path
		// for square uploads.
		String key = this.activity.imagePath.substring(this.activity.imagePath.lastIndexOf("/") + 1);
		String path = this.activity.imagePath;
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This first decode reads only the size and allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inJustDecodeBounds = false;
		int width = o.outWidth;
		int height = o.outHeight;
		float maxHeight = AppConfig.screenHeightPixels;
		float maxWidth = AppConfig.screenWidthPixels;
		int scale = 1;
	
			// downsample so the longer side fits the screen
			if (width > height && width > maxWidth) {
				// Integer ratio, e.g. 3000 wide on a 1080 screen gives 2. Square images are never
				// downsampled.
				scale = (int) (o.outWidth / maxWidth);
			} else if (width < height && height > maxHeight) {
				scale = (int) (o.outHeight / maxHeight);
			}
		
			if (scale <= 0) {
			scale = 1;
		}
		// The decoder rounds inSampleSize down to a power of two.
		o.inSampleSize = scale;
			ImageCache.saveBitmap(file, key,
					ImageCache.compressBitmap(BitmapFactory.decodeFile(path, o), 100));
	}
}
