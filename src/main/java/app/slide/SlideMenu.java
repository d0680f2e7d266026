/*
 * Shows a four-page image guide in a floating system window above app windows, and closes it when
 * the last page is swiped past. Only one instance exists. getInstance builds the window, the pages
 * and an accelerometer listener; close() tears these down and clears the instance so the next call
 * rebuilds it. frame, windowManager and the sensor fields are static so close() can reach them
 * without a reference.
 */
package app.slide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

/**
 * 主屏滑动菜单控制
 *
 */
public final class SlideMenu {
	
	public static FrameLayout frame;
	ViewFlipper flipper;
	/**
	 * Cleared by close() only after the sensor listener is unregistered, which stops the resize
	 * callbacks that use it.
	 */
	public static WindowManager windowManager = null;
	/**
	 * Shared with OrientationListener, which rewrites width and height and applies them to the
	 * window again.
	 */
	WindowManager.LayoutParams params = null;
	
	// 滑动菜单首、尾视图
	ImageView firstView;
	/**
	 * SwipeListener compares the flipper's current view against firstView and lastView by
	 * reference to detect the two ends.
	 */
	ImageView lastView;
	
	// 滑动菜单Activity上下文引用
	Activity activity;
	
	// 屏幕设置
	Configuration configuration;
	
	// 菜单视图是单例模式
	private static SlideMenu instance = null;
	
	// 传感器监听器相关
	private Sensor sensor;		  
	private static SensorManager sensorManager;
	private static SensorEventListener sensorListener;
	
	private SlideMenu(Activity activity){
		
		this.activity = activity;
		windowManager = (WindowManager) this.activity.getApplicationContext().
			getSystemService(Context.WINDOW_SERVICE);
		
		params = new WindowManager.LayoutParams();
		// TYPE_PHONE puts the window above normal app windows. The flags let touches outside it
		// reach the windows behind, and keep it from taking key focus.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.CENTER;
		params.x = 0;
		params.y = 0;
		
		// 获取屏幕设置，用于横竖屏切换
		configuration = this.activity.getResources().getConfiguration();
		
		// 注册加速度传感器监听器
		sensorManager = (SensorManager) activity.getSystemService(
				Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorListener = new OrientationListener(this);
		// SENSOR_DELAY_FASTEST delivers readings as often as the device allows, and each reading
		// triggers a window layout update.
		sensorManager.registerListener(sensorListener, sensor,
				SensorManager.SENSOR_DELAY_FASTEST);
		
		// 创建框架视图
		frame = new FrameLayout(activity);
		// The flipper is four fifths of the screen wide and full height inside the frame; the
		// window's own size comes from params.
		WindowManager.LayoutParams flipperParams = new WindowManager.LayoutParams(
				AppConfig.screenWidthPixels*4/5 , AppConfig.screenHeightPixels);
		flipper = new ViewFlipper(frame.getContext());
		frame.addView(flipper, flipperParams);
		windowManager.addView(frame, params);
		
		// 向框架视图添加滑动菜单所需视图
		firstView = new ImageView(this.activity);
		// Pages 1 to 4 show in the order they are added, and each page gets its own SwipeListener.
		firstView.setImageBitmap(DataLoadThread.loadAssetBitmap("bitmap/1.png", this.activity));
		setTouchListener(firstView);
		flipper.addView(firstView);
		
		flipper.addView(createImageView(
				DataLoadThread.loadAssetBitmap("bitmap/2.png", this.activity)));
		
		flipper.addView(createImageView(
				DataLoadThread.loadAssetBitmap("bitmap/3.png", this.activity)));
		
		lastView = new ImageView(this.activity);
		lastView.setImageBitmap(DataLoadThread.loadAssetBitmap("bitmap/4.png", this.activity));
		setTouchListener(lastView);
		flipper.addView(lastView);
	}
	
	private ImageView createImageView(Bitmap bitmap){
		
		ImageView view = new ImageView(frame.getContext());
		view.setImageBitmap(bitmap);
		setTouchListener(view);
		return view;
	}
	
	public static SlideMenu getInstance(Activity activity) {
 
	       // The activity is used only on the first call; later calls return the existing menu
	       // whatever activity is passed.
	       if (instance == null) {
	    	   instance = new SlideMenu(activity);
	       }
	       return instance;
	}
	
	public static void close(){
		
		// Unregistering first stops resize callbacks before windowManager is cleared; clearing
		// instance lets getInstance build a new menu.
		sensorManager.unregisterListener(sensorListener);
		windowManager.removeView(frame);
		windowManager = null;
		instance = null;
	}
	
	// 为主屏滑动菜单提供滑动事件监听器
	private void setTouchListener(ImageView view){
		
		view.setOnTouchListener(new SwipeListener(this));
	}
	
	// 滑动菜单切换动画
	protected static Animation getInFromRight() {
		// Slides the incoming page from one parent width to the right into place over 500 ms,
		// speeding up as it goes; it pairs with getOutToLeft for showNext.
		Animation anim = new TranslateAnimation( 
				Animation.RELATIVE_TO_PARENT, 
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 
				0.0f, 	Animation.RELATIVE_TO_PARENT, 
				0.0f 	);  
		anim.setDuration(500);  
		anim.setInterpolator(new AccelerateInterpolator());  
		return anim;  
		}  
	
	protected static Animation getOutToLeft() {  
		Animation anim = new TranslateAnimation( 
				Animation.RELATIVE_TO_PARENT, 0.0f, 	Animation.RELATIVE_TO_PARENT,
				-1.0f, 	Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f );  
		anim.setDuration(500);  
		anim.setInterpolator(new AccelerateInterpolator());  
		return anim;  
		}  
	
	/**
	 * The mirror pair for showPrevious: in from one width to the left, out to one width to the
	 * right.
	 */
	protected static Animation getInFromLeft() {  
		Animation anim = new TranslateAnimation( 
				Animation.RELATIVE_TO_PARENT, 
				-1.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f, 	Animation.RELATIVE_TO_PARENT, 
				0.0f, 	Animation.RELATIVE_TO_PARENT, 0.0f ); 
				
		anim.setDuration(500);  
		anim.setInterpolator(new AccelerateInterpolator());  
		return anim;  
		}  
	
		protected static Animation getOutToRight() {  
		Animation anim = new TranslateAnimation( 
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, +1.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f );  
		anim.setDuration(500);  
		anim.setInterpolator(new AccelerateInterpolator());  
		return anim;  
	}
}
