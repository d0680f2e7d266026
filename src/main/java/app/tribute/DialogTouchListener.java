/*
 * Handles touches on the image and the save button of an ImageDialog, telling them apart by the
 * ids ImageDialog gives them. Pressing the image slides the dialog's bottom bar down by
 * buttonHeight + 10 pixels over 500 ms, and releasing slides it back. Pressing the save button
 * swaps in loadedDrawable; releasing makes it unclickable and writes the dialog's bitmap into
 * AppConfig.imageDir.
 */
package app.tribute;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import fjl.oofdskl.image.ImageCache;
import app.tools.AppConfig;

/**
 * 对话框(图片)触摸事件监听器
 */
final class DialogTouchListener implements View.OnTouchListener {
    
    /** ImageDialog对象 */
    private ImageDialog dialog;
    
    /** 构造器 */
    DialogTouchListener(ImageDialog dia) {
        dialog = dia;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 39321 and 34952 are the ids ImageDialog sets on imageView and saveButton; any other view
        // falls through to return false.
        switch (view.getId()) {
                // 如果是图片视图
                case 39321:           
                    if (event.getAction() == MotionEvent.ACTION_DOWN) { 
                        
                        // 按钮栏慢慢向下移出
                        TranslateAnimation ta = new TranslateAnimation(0, 0,
                                0, dialog.buttonHeight + 10);
                        ta.setDuration(500);
                        // setFillAfter keeps the bar at its end offset after the animation, so it
                        // stays hidden while the finger is down and the release animation starts
                        // from that same offset.
                        ta.setFillAfter(true);
                        dialog.bottomBar.setAnimation(ta);
                        ta.startNow();
                        
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {                       
                        
                        // 按钮栏慢慢移回原位
                        TranslateAnimation ta = new TranslateAnimation(0, 0,
                                dialog.buttonHeight + 10, 0);
                        ta.setDuration(500);
                        ta.setFillAfter(true);
                        dialog.bottomBar.setAnimation(ta);
                        ta.startNow();
                        
                    }
                    break;
                //如果是保存图片按钮
                case 34952:   
                    
                    // On release the file name is the text after the last '/' in imagePath, e.g.
                    // "sd/pics/a.jpg" gives "a.jpg". The bitmap saved is the one
                    // ImageDialogHandler stored.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dialog.saveButton.setBackgroundDrawable(dialog.loadedDrawable);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 禁用保存按钮的点击
                        dialog.saveButton.setClickable(false);                       
                        
                        // 储存图片
                        ImageCache.saveBitmap(AppConfig.imageDir, 
                                dialog.imagePath.substring(dialog.imagePath.lastIndexOf("/") + 1),
                                dialog.bitmap);

                        // 显示提示
                        Toast.makeText(dialog.activity, "图片已经保存到" + AppConfig.imageDir + "文件夹中！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // receives it.
            return false;
    }
}
