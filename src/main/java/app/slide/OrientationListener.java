/*
 * Resizes the floating slide menu window on every accelerometer reading, using the screen
 * orientation and fixed fractions of the screen size from AppConfig.
 */
package app.slide;

import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.tools.AppConfig;

/**
 * 传感器Listener，针对不同的屏幕方向设置不同的弹出框大小
 *
 */
final class OrientationListener implements SensorEventListener {

	private SlideMenu owner;
	
	OrientationListener(SlideMenu owner) {
		
		this.owner = owner;
		
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy){
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// configuration was captured when the menu was built. params is changed, then applied to the overlay.
		if(owner.configuration.orientation == 
			Configuration.ORIENTATION_LANDSCAPE){// 横屏
			
			// Multiplication comes before division. A 1920x1080 landscape screen gives 1920*1/3 =
			// 640 wide and 1080*6/7 = 925 high after truncation.
			owner.params.width=AppConfig.screenWidthPixels*1/3;
			owner.params.height=AppConfig.screenHeightPixels*6/7;
		}else{// 竖屏
			
			
			// A 1080x1920 portrait screen gives 864 by 1536.
			owner.params.width=AppConfig.screenWidthPixels*4/5;
			owner.params.height=AppConfig.screenHeightPixels*4/5;
		}
		SlideMenu.windowManager.updateViewLayout(SlideMenu.frame, owner.params);
	}	
}
