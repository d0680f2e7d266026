/*
 * Broadcast receiver tied to a YyLb activity. The "AppListActivityDestroy" action makes it call
 * releaseAndFinish, and any other action refreshes whichever of the app and game adapters exist.
 */
package app.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionReceiver extends BroadcastReceiver
{
	private YyLb activity;
	
	ActionReceiver(YyLb activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		
		if (intent.getAction().equals("AppListActivityDestroy")) 
		{
			activity.releaseAndFinish();
		} 
		else
		{
			// Either adapter can still be null here, because the handler creates each one only
			// when its list first loads.
			if(activity.appAdapter!=null)
			{
				activity.appAdapter.notifyDataSetChanged();
			}
			
			if(activity.gameAdapter!=null)
			{
				activity.gameAdapter.notifyDataSetChanged();
			}
			
		}
	}
}
