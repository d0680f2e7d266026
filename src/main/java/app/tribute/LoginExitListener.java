/*
 * Handles the logout choice in a panel dialog: closes the dialog first, then broadcasts a
 * "loginexit" intent from the panel's context for any registered receivers.
 */
package app.tribute;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 
 * 对话框中用户登录后，所点选退出的监听处理类。用于TributePanel<br>
 * 
 *
 */
final class LoginExitListener implements DialogInterface.OnClickListener {
	private TributePanel mainScreen;	

	LoginExitListener(TributePanel mainScreen) {
		this.mainScreen=mainScreen;		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent=new Intent("loginexit");
		mainScreen.context.sendBroadcast(intent);		
	}
}
