package app.tribute;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener2 implements DialogInterface.OnKeyListener{
	private TributeDialog dialog;
	KeyDismissListener2(TributeDialog dialog){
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
