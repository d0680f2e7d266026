/*
 * Handles two message codes for a YyLt screen on the looper of the thread that created it: 7
 * toggles the message button icon, and 6 starts a reply check.
 */
package app.tribute;

import android.os.Handler;
import android.os.Message;

final class BlinkHandler extends Handler {
	private YyLt tribute;
	BlinkHandler(YyLt tribute) {
		super();
		this.tribute = tribute;
	}
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 7:
			// Even counts show bickerIcon and odd counts show messageIcon, so counts 0, 1, 2 give
			// bicker, message, bicker.
			if (tribute.blinkCount % 2 == 0) {
				tribute.tributeHeader.messageButton.setBackgroundDrawable(tribute.bickerIcon);
			} else {
				tribute.tributeHeader.messageButton.setBackgroundDrawable(tribute.messageIcon);
			}
			tribute.blinkCount = tribute.blinkCount + 1;
			break;
		case 6:
			if (app.tools.AppConfig.forumLoggedIn) {
				new ReplyCheckCallback(tribute, tribute);
			}
			break;
		}
	}
}
