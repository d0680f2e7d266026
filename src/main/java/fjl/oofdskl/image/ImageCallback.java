/*
 * Receives a loaded bitmap together with the ImageView it was requested for.
 */
package fjl.oofdskl.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** 图片加载完成后的回调，在主线程上调用 */
public interface ImageCallback {
	void onImageLoaded(ImageView imageView, Bitmap bitmap);
}
