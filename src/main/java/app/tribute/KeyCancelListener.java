/*
 * Handles keys in the message dialog: the back key restores the anchor view's default message
 * background and cancels the dialog.
 */
package app.tribute;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.tools.DataLoadThread;

/**
 * Dialog 中返回键监听 返回为撤销事件
 */
final class KeyCancelListener implements DialogInterface.OnKeyListener {
    private DiscussDialog tribute;

    KeyCancelListener(DiscussDialog dialog) {
        tribute = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In the allnotes mode the anchor background is left unchanged.
            if (!tribute.loginState.equals("allnotes"))
                tribute.anchorView.setBackgroundDrawable(DataLoadThread
                        .loadAssetDrawable(tribute.activity, "discuss/tribute_message.png"));
            dialog.cancel();
        }
        // Returning true for every key, not only back, marks all key events as consumed.
        return true;
    }
}
