/*
 * Takes the bitmap a loader thread sends in msg.obj, stores it in the dialog's bitmap field for
 * saving, and shows it in the dialog's imageView on this handler's thread.
 */
package app.tribute;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 图片显示对话框消息处理器
 */
final class ImageDialogHandler extends Handler {
    
    /** 声明ImageDialog对象 */
    private ImageDialog dialog;
    
    /**
     * 构造器
     * 
     * @param dia
     *          对话框对象
     */
    ImageDialogHandler(ImageDialog dia) {
        dialog = dia;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        // 加载图片
        dialog.bitmap = (Bitmap) msg.obj;

        // 将其显示到视图上
        dialog.imageView.setImageBitmap(dialog.bitmap);
    }
}
