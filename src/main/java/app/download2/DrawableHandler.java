/*
 * Runs on the handler's thread and passes the drawable carried in each message's obj to the
 * updater, along with the tag fixed at construction for one image view.
 */
package app.download2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * 应用图标下载成功之后的消息处理句柄
 */
final class DrawableHandler extends Handler {
	
	private final ImageViewUpdater updater;
	private final String tag;
	
	DrawableHandler(ImageLoader imageLoader, ImageViewUpdater updater,String tag){
		this.updater = updater;
		this.tag = tag;
	}

	@Override
	public final void handleMessage(Message msg) {
		updater.setDrawable((Drawable)msg.obj,tag);
	}
}
