/*
 * Shows each bitmap that an image loader delivers in its target ImageView, first scaled to the
 * adapter's density-based imageSize, so images that arrive late match the size NoteAdapter.getView
 * uses.
 */
package app.tribute;

import android.graphics.Bitmap;
import android.widget.ImageView;

import fjl.oofdskl.image.ImageCallback;
import app.tools.ScaledImageView;

/**
 * 图片加载回调函数声明
 */
final class BitmapCallback implements ImageCallback {
    
    /** 声明帖子列表适配器对象 */
    private NoteAdapter adapter;

    /**
     * 构造器
     * @param board
     *         帖子列表适配器对象
     */
    BitmapCallback(NoteAdapter board) {
        adapter = board;
    }
    
    /**
     * 加载图片的回调方法
     * @param imageView
     *            需要显示图片的ImageView
     * @param bitmap
     *            需要显示的bitmap
     */
    @Override
    public final void onImageLoaded(ImageView imageView, Bitmap bitmap) {
        // 设置图片，并且压缩大小以适应屏幕
        imageView.setImageBitmap(ScaledImageView.scaleToHeight(bitmap, adapter.imageSize));
    }
}
