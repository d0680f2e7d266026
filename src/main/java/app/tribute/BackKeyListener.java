/*
 * When the registration form gets a back key event and was opened from an anchor view, makes that
 * view clickable again and resets its background to the register image.
 */
package app.tribute;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.tools.DataLoadThread;

/**
 * 
 * 注册对话框上的back键的监听，恢复anchorView的状态
 * 
 *
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	
	private RegisterDialog dialog;
	
	BackKeyListener(RegisterDialog dialog){
		this.dialog=dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && (this.dialog.anchorView != null)){
			this.dialog.anchorView.setClickable(true);
			this.dialog.anchorView.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.dialog.activity, "discuss/register01.png"));
		}
		// Returning false leaves the key unconsumed, so the dialog still handles back as usual.
		return false;
	}

}
