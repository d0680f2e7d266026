/*
 * Handles the retry button of LoadFailedView for YyLt. A press shows the pressed icon. Any other
 * action restores the normal icon, and a release also reloads the first page.
 */
package app.tribute;

import android.view.MotionEvent;
import android.view.View;

final class RetryTouchListener implements View.OnTouchListener {
	private YyLt tribute;
	RetryTouchListener(YyLt tribute) {
		this.tribute = tribute;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			app.tools.LoadFailedView.retryButton.setBackgroundDrawable(tribute.againClickedIcon);
		} else {
			// A cancelled touch restores the icon but does not reload.
			if (event.getAction() == MotionEvent.ACTION_UP)
				tribute.reloadFirstPage();
			app.tools.LoadFailedView.retryButton.setBackgroundDrawable(tribute.againIcon);
		}
		return false;
	}
}
