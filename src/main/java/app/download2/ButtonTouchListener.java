/*
 * Swaps the activity's download button background between two asset images: the pressed image on
 * touch-down and the normal image on release.
 */
package app.download2;

import android.view.MotionEvent;
import android.view.View;

import app.tools.DataLoadThread;

final class ButtonTouchListener implements View.OnTouchListener{
	private YyXxXs activity;
	
	ButtonTouchListener(YyXxXs activity){
		
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View arg0, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			
			activity.downloadButton.setBackgroundDrawable(
					DataLoadThread.loadAssetDrawable(activity, "button/down02.png"));
			
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			
			activity.downloadButton.setBackgroundDrawable(
					DataLoadThread.loadAssetDrawable(activity, "button/down01.png"));
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs after the image swap.
		return false;
	}
}
