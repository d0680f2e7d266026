/*
 * Posts message 7 on each timer tick so the icon swap runs on the handler's thread.
 */
package app.tribute;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {
	private YyLt tribute;
	BlinkTask(YyLt tribute) {
		this.tribute = tribute;
	}
	@Override
	public final void run() {
		tribute.blinkHandler.sendEmptyMessage(7);
	}
}
