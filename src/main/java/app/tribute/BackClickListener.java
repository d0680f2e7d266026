/*
 * Handles back-button taps: sets the button background to button/back02.png, then closes the
 * TributeDialog, which unregisters its reply receiver and cancels it.
 */
package app.tribute;

import android.view.View;

import app.tools.DataLoadThread;

final class BackClickListener implements View.OnClickListener{
	private TributeDialog dialog;
	BackClickListener(TributeDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View arg0) {
	dialog.bottomBar.backButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(dialog.activity,"button/back02.png"));
	dialog.close();
	}
	
}
