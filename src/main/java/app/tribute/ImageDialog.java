/*
 * Builds a full-screen white dialog that shows one post image with a save button in a bottom bar,
 * and shows itself from the constructor. A placeholder asset is displayed first while a
 * LocalImageLoader or RemoteImageLoader thread fetches the real bitmap. That thread posts the
 * bitmap to this dialog's handler, which stores it in bitmap and sets it on imageView.
 * DialogTouchListener reads bottomBar, buttonHeight, saveButton, loadedDrawable, imagePath, bitmap
 * and activity from here, and the back key is handled by ImageDialogKeyListener.
 */
package app.tribute;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ZoomImageView;

/**
 * 查看图片的对话框类，包含加载并显示图片的功能
 */
public final class ImageDialog extends Dialog{
    
    /** Handler声明 */
    final Handler handler = new ImageDialogHandler(this);
    
    /** 声明布局变量 */
    LinearLayout bottomBar;
    private FrameLayout root;
    
    /** 按钮宽度 */
    private int buttonWidth = 0;
    
    /** 按钮高度 */
    int buttonHeight = 0;   
    
    /** 声明按钮 */
    Button saveButton;
    
    /** 当前Activity对象 */
    Activity activity;
    
    /** 声明按键监听对象 */
    private DialogInterface.OnKeyListener keyListener = new ImageDialogKeyListener(this);
    
    /** 声明控件对象 */
    ZoomImageView imageView;
    
    /** 读取的图片的路径或地址 */
    String imagePath;
    
    /** 声明辅助变量 */
    Bitmap bitmap;
    BitmapDrawable loadingDrawable;
    BitmapDrawable loadedDrawable;

    /**
     * 构造器，初始化对话框，显示图片
     * @param act    
     *          当前Activity对象所处的上下文
     * @param imgPath
     *          图片地址
     */
    public ImageDialog(Activity act, String imgPath) {
        
        // 调用父类的构造函数
        super(act, android.R.style.Theme);
        
        //设置当前对话框所属的Activity对象
        setOwnerActivity(act);
      
        // 初始化属性值
        activity = act;
        // imagePath needs at least two characters because the source check below reads its first
        // two; a leading "sd" selects the local loader.
        imagePath = imgPath;
        
        // 初始化按钮图片
        loadingDrawable = DataLoadThread.loadAssetDrawable(activity, "discuss/img_load.png");
        loadedDrawable = DataLoadThread.loadAssetDrawable(activity, "discuss/img_load_ok.png");
        
        // 初始化根节点
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // 初始化根节点参数信息
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        
        // 初始化图片视图
        imageView = new ZoomImageView(activity, AppConfig.screenWidthPixels, AppConfig.screenHeightPixels);

        // This id and 34952 on saveButton are the values DialogTouchListener switches on, so both
        // places must change together.
        imageView.setId(39321);
        imageView.setOnTouchListener(new DialogTouchListener(this));
        
        // The placeholder stays until ImageDialogHandler receives the loader's message and
        // replaces it.
        imageView.setImageBitmap(DataLoadThread.loadAssetBitmap("bitmap/squareBitmapBig.png", activity));
        
        // The loader thread starts before the rest of the layout is built, but its result arrives
        // as a message, so it is applied only when the handler's looper processes it.
        param.gravity = Gravity.CENTER;
        
        //判断照片来源
        if ((("" + imagePath.charAt(0) + imagePath.charAt(1))).equals("sd")) {             
            // 加载本地路径图片
            new LocalImageLoader(this).start();    
        } else { 
            // 开始加载远程图片
            new RemoteImageLoader(this).start();
        }
        
        // 初始化水平线性布局
        bottomBar = new LinearLayout(activity);
        // bottomBar fills the root and gravitates its content to the bottom centre, so the button
        // sits 7 pixels above the bottom edge.
        bottomBar.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        ViewGroup.LayoutParams param2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        bottomBar.setPadding(0, 0, 0, 7);
        
        bottomBar.setLayoutParams(param2);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        
        // 根据屏幕密度设置按钮尺寸
        if (AppConfig.screenDensity >= 320) {
            
            // Each density falls into exactly one tier, so the size is never left at 0. For
            // example, 240 gives 151x58, 160 gives 84x32 and 120 gives 67x26.
            buttonWidth = 168;
            buttonHeight = 64;
            
        } else if (AppConfig.screenDensity >= 240
                && AppConfig.screenDensity < 320) {
            
            buttonWidth = 151;
            buttonHeight = 58;
            
        } else if (240 > AppConfig.screenDensity
                && AppConfig.screenDensity >= 180) {
            
            buttonWidth = 117;
            buttonHeight = 45;
            
        } else if (AppConfig.screenDensity < 180
                && AppConfig.screenDensity > 120) {
            
            buttonWidth = 84;
            buttonHeight = 32;
            
        } else if (AppConfig.screenDensity <= 120) {
            
            buttonWidth = 67;
            buttonHeight = 26;

        }
        
        // 初始化图片保存按钮，并设置触摸事件的监听
        saveButton = new Button(activity);
        saveButton.setId(34952);
        saveButton.setOnTouchListener(new DialogTouchListener(this));
        saveButton.setBackgroundDrawable(loadingDrawable);
        
        // The button size comes from the density tier chosen above.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        bottomBar.addView(saveButton,params);
        
        // 根节点添加子节点
        root.addView(imageView, param);
        // bottomBar is added after imageView so the FrameLayout draws it over the image.
        root.addView(bottomBar);
        
        // 设置界面效果和属性
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removing the title has to come before setContentView below. Touches outside do not
        // cancel the dialog, so only the back key in ImageDialogKeyListener closes it.
        setCanceledOnTouchOutside(false);
        
        // 为页面添加按钮侦听器
        setOnKeyListener(keyListener);
        
        // 显示视图
        show();
        
        // 加载视图
        setContentView(root);        
    }
}
