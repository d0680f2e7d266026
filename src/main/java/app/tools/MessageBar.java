/*
 * Semi-transparent red bar whose pixel height and text size follow AppConfig.screenDensity, with a
 * centred white label whose text setMessage replaces.
 */
package app.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 按屏幕密度调整高度的红色消息提示栏
 */
public final class MessageBar extends RelativeLayout {
	private TextView label;
    private RelativeLayout.LayoutParams lParams = null;
	private Context context;
	
	public MessageBar(Context context) {
		super(context);
		this.context = context;
		label = new TextView(this.context);
		
		// Density 320 and up gives 100 pixels, 240–319 gives 75, 180–239 gives 57, 121–179 gives
		// 48 and 120 or below gives 33. Text size is 23 only in the 121–179 range and 27
		// otherwise. The ranges leave no gaps between them.
		if(AppConfig.screenDensity>=320){
    		lParams = new LayoutParams(LayoutParams.FILL_PARENT,100);
    		label.setTextSize(27);
    	}else if (AppConfig.screenDensity >=240&&AppConfig.screenDensity<320){
    		lParams = new LayoutParams(LayoutParams.FILL_PARENT,75);
    		label.setTextSize(27);
    	}else if(240>AppConfig.screenDensity&&AppConfig.screenDensity>=180){
    		lParams = new LayoutParams(LayoutParams.FILL_PARENT,57);
    		label.setTextSize(27);
    	}
    	else if(AppConfig.screenDensity<180&&AppConfig.screenDensity>120){
    		lParams = new LayoutParams(LayoutParams.FILL_PARENT,48);
    		label.setTextSize(23);
    	}
    	else if(AppConfig.screenDensity<=120){
    		lParams = new LayoutParams(LayoutParams.FILL_PARENT,33);
    		label.setTextSize(27);
    	}
		
		setLayoutParams(lParams);
		setPadding(10,8, 0, 0);
		// Alpha 200 of 255 keeps the red partly see-through.
		setBackgroundColor(Color.argb(200, 250, 6, 19));
		
		label.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.WHITE);
		addView(label);
	}
	
	public final void setMessage(String message) {
		label.setText(message);
	}
}
