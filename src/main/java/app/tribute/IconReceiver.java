/*
 * On each broadcast, loads the image named by the intent's "icon" extra from the icon/ folder of
 * icon.dat, rounds its corners by 15 and shows it as the panel's avatar.
 */
package app.tribute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tools.DataLoadThread;

final class IconReceiver extends BroadcastReceiver{
	private TributePanel mainScreen;
	
	IconReceiver(TributePanel mainScreen){
		this.mainScreen=mainScreen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mainScreen.avatar.setImageDrawable(DataLoadThread.roundCorners(DataLoadThread.loadZipEntryBitmap(mainScreen.context,"icon.dat", "icon/"+ intent.getStringExtra("icon")),15));		
	}

}
