/*
 * On message 0, processed on the supplied looper, it sends tributeHandler message 2 at once when
 * pageIndex is 1, then constructs a TributeLoadCallback over the tribute screen. Other messages
 * are ignored.
 */
package app.tribute;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BoardLoadHandler extends Handler {
	private YyLt tribute;

	public BoardLoadHandler(YyLt tribute, Looper looper) {
		super(looper);
		this.tribute = tribute;
	}

	@Override
	public final void handleMessage(Message message) {
		synchronized (this) {
			switch (message.what) {
			case 0:
				if (tribute.pageIndex == 1) {
					tribute.tributeHandler.sendEmptyMessageDelayed(2, 0L);
				}

				new TributeLoadCallback(tribute, tribute);
				break;
			}
		}
	}
}
