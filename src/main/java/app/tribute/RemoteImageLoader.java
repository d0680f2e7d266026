/*
 * A background thread that fetches the image at the dialog's full imagePath through
 * ImageCache.getBitmap and passes the bitmap to the dialog's handler in msg.obj.
 */
package app.tribute;

import android.graphics.Bitmap;
import android.os.Message;

import fjl.oofdskl.image.ImageCache;

/**
 * 异步加载远程图片的线程类
 */
final class RemoteImageLoader extends Thread {
    
    /** ImageDialog对象 */
    private ImageDialog dialog;
    
    /** 构造器 */
    RemoteImageLoader(ImageDialog dia) {
        dialog = dia;
    }
    
    @Override
    public final void run() {
        // 加载远程图片
        Bitmap bitmap = ImageCache.getBitmap(dialog.imagePath);

        // 发送通知消息
        Message msg = new Message();
        msg.obj = bitmap;
        dialog.handler.sendMessage(msg);        
    }
}
