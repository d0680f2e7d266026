package app.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.MyTextView;

/*
 * 提示框模块
 */
public final class TipWindow {


	private static TipWindow instance = null;
	public static WindowManager windowManager = null;
	public static LinearLayout layout;
	private TextView textView;
	public static boolean showing = false; // 窗口是否正在显示中
	private WindowManager.LayoutParams layoutParams = null;
	private Activity activity;

	private TipWindow(Activity activity) {
		this.activity = activity;
		windowManager = (WindowManager)this.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		layoutParams.x = 0;
		layoutParams.y = 0; 
		layout = new LinearLayout(this.activity);
		layout.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.activity, "bitmap/textback.png"));
		LayoutParams params = null ;
		if(AppConfig.screenDensity>= 320){
			params = new LayoutParams(LayoutParams.FILL_PARENT,90);
		}else if(AppConfig.screenDensity>= 240&& AppConfig.screenDensity< 320){
			params = new LayoutParams(LayoutParams.FILL_PARENT,68);
		}else if(240> AppConfig.screenDensity&& AppConfig.screenDensity >= 180){
			params = new LayoutParams(LayoutParams.FILL_PARENT,51);
		}else if(AppConfig.screenDensity< 180&& AppConfig.screenDensity > 120){
			params = new LayoutParams(LayoutParams.FILL_PARENT,38);
		}else if(AppConfig.screenDensity<= 120){
			params = new LayoutParams(LayoutParams.FILL_PARENT,28);
		}
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(params);
		textView = new MyTextView(this.activity);
		textView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(20.0F);
		layout.addView(textView);
		
	}

	public static TipWindow getInstance(Activity activity) {
		if (instance == null)
			instance = new TipWindow(activity);
		return instance;
	}
	
	/**退出 TipWindow*/
	public static void destroy(){
		if(showing){
			showing = !showing;
			windowManager.removeView(layout);
		}
		windowManager = null;
		instance = null;
	}

	/** 隐藏显示的提示框 */
	public final void hide() {
		if (showing) {
			windowManager.removeView(layout);
			layoutParams.width = 0;
			layoutParams.height = 0;
			showing = !showing;
		}
	}

	/** 显示提示框 */
	public final void show(String str) {
		if (!showing) {
			textView.setText(str);
			layoutParams.width = AppConfig.screenWidthPixels * 2 / 3;
			layoutParams.height = AppConfig.screenWidthPixels / 11;

			windowManager.addView(layout, layoutParams);
			showing = !showing;
		}
	}


}
