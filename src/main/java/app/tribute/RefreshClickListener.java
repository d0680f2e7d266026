/*
 * Handles the refresh button of the square header. It shows the pressed icon and reloads the first
 * page. If a first-page load is already running, it puts the normal icon back at once instead.
 */
package app.tribute;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private YyLt tribute;

	RefreshClickListener(YyLt tribute) {
		this.tribute = tribute;
	}

	@Override
	public final void onClick(View view) {
		tribute.squareHeader.refreshButton
				.setBackgroundDrawable(tribute.refreshClickedIcon);
		if(!tribute.loadingFirstPage) {
			tribute.reloadFirstPage();
		} else {
			tribute.squareHeader.refreshButton
			.setBackgroundDrawable(tribute.refreshIcon);
		}
	}
}
