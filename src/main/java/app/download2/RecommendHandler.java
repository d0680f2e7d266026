/*
 * Reacts to the page-loaded signal from the web view by setting the activity title and starting a
 * background report with operate=1 for the shown package.
 */
package app.download2;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

final class RecommendHandler extends Handler{
	
	private YyXxXs activity;

	RecommendHandler(YyXxXs activity){
		
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
			
		super.handleMessage(msg);
		
		// A message that arrives while the current thread is marked interrupted is dropped without
		// any action.
		if(!Thread.currentThread().isInterrupted()){
			
			// Message 1 is sent by PageFinishClient after the first finished page load.
			switch(msg.what){
				
			// Only what 1 is handled; any other code passes through the switch with no effect.
			case 1: 
				
				activity.setTitle("   免费经典应用推荐");
				
				JSONObject jo = new JSONObject();
				try {
					jo.put("para", AppConfig.operateParam);
					jo.put("url","warepck="+activity.packageName+"&operate=1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// noRequestPending is cleared before every report thread starts.
				AppConfig.noRequestPending = false;
				DataLoadThread dataLoadThread = new DataLoadThread(activity,jo.toString());
				dataLoadThread.start();
				break;
			}
		}
	}
}
