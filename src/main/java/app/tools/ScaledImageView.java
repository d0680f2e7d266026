/*
 * ImageView with two static helpers that return a new scaled Bitmap through a Matrix. One keeps
 * the aspect ratio from a target height, and the other stretches to an exact width and height.
 */
package app.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * 提供位图缩放方法的ImageView
 */
public final class ScaledImageView extends ImageView {

	public ScaledImageView(Activity activity) {
		super(activity);
	}

	/**
	 * Uses one factor, height divided by the original height, on both axes: 200x100 with height 50
	 * gives scale 0.5 and a 100x50 result. A null bitmap returns null.
	 */
	public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
		if (null == bitmap) {
			// 如果为空，必然会erro，造成程序崩溃
			return null;
		}
		int width = bitmap.getWidth();
		int heightN = bitmap.getHeight();
		float scale = height / (float) heightN;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Passing true filters the pixels while scaling.
		return Bitmap.createBitmap(bitmap, 0, 0, width, heightN, matrix, true);
	}

	/**
	 * Scales each axis separately, so 200x100 to 50x50 uses 0.25 across and 0.5 down; map must not
	 * be null.
	 */
	public static Bitmap scaleTo(Bitmap map, int width, int height) {
		int originWidth = map.getWidth();
		int originHeight = map.getHeight();
		float scaleWidth = ((float)width)/originWidth;
		float scaleHeight = ((float)height)/originHeight;
		Matrix m = new Matrix();
		m.postScale(scaleWidth,scaleHeight);
		return Bitmap.createBitmap(map,0,0,originWidth,originHeight,m,true);
	}
}
