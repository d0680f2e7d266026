/*
 * A dialog button listener that only dismisses the dialog; the panel argument is not kept.
 */
package app.tribute;

import android.content.DialogInterface;

/**
 * 
 * 只关闭对话框的监听处理类。用于TributePanel<br>
 * 
 *         
 */
final class DismissListener implements DialogInterface.OnClickListener {
	
	DismissListener(TributePanel mainScreen) {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
