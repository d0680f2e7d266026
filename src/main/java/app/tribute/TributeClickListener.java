package app.tribute;

import android.view.View;

final class TributeClickListener implements View.OnClickListener {
	private YyLt tribute;

	TributeClickListener(YyLt tribute) {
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
