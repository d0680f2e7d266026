/*
 * On the back key, makes the login dialog's anchor view clickable again and restores its login
 * image.
 */
package app.tribute;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener implements android.content.DialogInterface.OnKeyListener {
	private LoginDialog holder;
	KeyDismissListener(LoginDialog holder) {
		this.holder = holder;
	}
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			holder.anchorView.setClickable(true);
			holder.anchorView.setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(holder.act, "discuss/tribute_login.png"));
		}
		// Returning false lets the dialog run its own back handling; the key action isn't checked,
		// so this runs on both key down and key up.
		return false;
	}
}
