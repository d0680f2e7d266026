/*
 * A background thread that decodes the local image at imagePath minus its two-character "sd"
 * prefix and passes the result to the dialog's handler in msg.obj.
 */
package app.tribute;

import android.graphics.Bitmap;
import android.os.Message;

import fjl.oofdskl.image.ImageCache;

/**
 * 异步加载本地路径图片的线程类
 */
final class LocalImageLoader extends Thread {
    
    /** ImageDialog对象 */
    private ImageDialog dialog;
    
    /** 构造器 */
    LocalImageLoader(ImageDialog dia) {
        dialog = dia;
    }
    
    @Override
    public final void run() {
        
        // 加载本地路径图片
        Bitmap bitmap = ImageCache.getBitmap(dialog.imagePath.substring(2));
        
        // 发送通知消息
        Message msg = new Message();
        msg.obj = bitmap;
        dialog.handler.sendMessage(msg);
    }
}
