/*
 * Dialog key handler: on the back key it resets the anchor view's background to the tribute_home
 * asset, cancels the dialog and starts the profile thread; it returns false, so the key is never
 * reported as consumed.
 */
package app.tribute;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private ProfileDialog owner;

    DialogKeyListener(ProfileDialog profiledialog) {
        this.owner = profiledialog;
    }

    public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.anchorView.setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(this.owner.activity, "discuss/tribute_home.png"));
            dialoginterface.cancel();
            ProfileDialog.startProfileThread(this.owner);
        }
        return false;
    }
}
