/*
 * Runs page loads on the dialog's "follownote" background looper: message 0 starts a ReplyLoader,
 * and on pageNumber 1 first swaps the list for the spinner.
 */
package app.tribute;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class LoadingHandler extends Handler{
	private TributeDialog dialog;
	public LoadingHandler(TributeDialog dialog,Looper looper) {
		super(looper);
		this.dialog = dialog;
	}
	@Override
	public final void handleMessage(Message msg) {
		synchronized (this) {
			switch (msg.what) {
			case 0:
				if (dialog.pageNumber == 1) {
					// View changes go through dialog.handler because this looper is not the UI
					// thread.
					dialog.handler.post(new Runnable() {
						public void run() {
							dialog.progressView.setVisibility(View.VISIBLE);
							dialog.listView.setVisibility(View.GONE);
						}
					});
				}
				new ReplyLoader(dialog,dialog.activity);
				break;
			default:
				break;
			}
		}
	}

}
