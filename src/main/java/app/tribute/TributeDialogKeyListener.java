/*
 * Closes the TributeDialog on the back key. It returns true for every key, so the dialog's own key
 * handling never runs while this listener is set.
 */
package app.tribute;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class TributeDialogKeyListener implements DialogInterface.OnKeyListener{
	private TributeDialog dialog;
	TributeDialogKeyListener(TributeDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		this.dialog.close();
		}
	return true;
	}
	
}
