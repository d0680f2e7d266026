/*
 * Handles the back key on the image dialog: it cancels the dialog and then frees the image memory
 * held by the dialog's save button, its image view and its loading and loaded drawables. The
 * listener keeps the ImageDialog it was built with and reads that dialog's fields directly, so
 * those fields must be set before any key arrives.
 */
package app.tribute;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.tools.DataLoadThread;

/**
 * 对话框(图片)返回按钮事件监听器
 */
final class ImageDialogKeyListener implements DialogInterface.OnKeyListener {
    
    /** ImageDialog对象 */
    private ImageDialog dialog;
    
    /** 构造器 */
    ImageDialogKeyListener(ImageDialog dia) {
        dialog = dia;
    }
    
    /**
     * 自定义按键监听
     * 
     * @param dia 对话框
     * @param keyCode 按键码 
     * @param event 事件对象
     * 
     * @return 返回事件是否发生
     */
    @Override
    public final boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
        // 如果是后退键的话，取消当前对话框，关闭图片
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onKey runs for both key down and key up, so this block runs for each. The dialog is
            // cancelled before its bitmaps are recycled, and returning false leaves the key to
            // default handling as well.
            dia.cancel();           
            
            // 回收图片空间
            dialog.saveButton.setBackgroundDrawable(null);
            dialog.imageView.recycleBitmap();
            // Each drawable's bitmap is checked for null first, because a drawable may never have
            // received one; only bitmaps that exist are passed to DataLoadThread.recycleBitmap.
            if(dialog.loadingDrawable.getBitmap() != null){
               DataLoadThread.recycleBitmap(dialog.loadingDrawable.getBitmap()); 
            }
            if(dialog.loadedDrawable.getBitmap() != null){
               DataLoadThread.recycleBitmap(dialog.loadedDrawable.getBitmap()); 
            }
        }

        return false;
    }
}
