/*
 * Drives the message button in the YyLt header. A press stops any running blink timer and shows
 * the pressed icon. A release restores the normal icon and opens a DiscussDialog, which gets
 * tribute.loadType when AppConfig.forumLoggedIn is set and "noLogin" otherwise.
 */
package app.tribute;

import android.view.MotionEvent;
import android.view.View;

final class MessageButtonTouchListener implements View.OnTouchListener {
	private YyLt tribute;
	MessageButtonTouchListener(YyLt tribute) {
		this.tribute = tribute;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The static timer is cancelled, set to null and blinkScheduled is cleared, so the
			// blink stops on the first touch; a null timer means there is nothing to stop.
			if (YyLt.blinkTimer != null) {
				YyLt.blinkTimer.cancel();
				tribute.blinkScheduled = false;
				YyLt.blinkTimer = null;
			}
			tribute.tributeHeader.messageButton.setBackgroundDrawable(tribute.messageClickedIcon);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			tribute.tributeHeader.messageButton.setBackgroundDrawable(tribute.messageIcon);
			if (app.tools.AppConfig.forumLoggedIn) {
				new DiscussDialog(tribute, tribute.tributeHeader.messageButton, tribute.loadType);
			} else {
				new DiscussDialog(tribute, tribute.tributeHeader.messageButton, "noLogin");
			}
		}
		return false;
	}
}
