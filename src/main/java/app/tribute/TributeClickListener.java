package app.tribute;

import android.view.View;

final class TributeClickListener implements View.OnClickListener {
	private YyLt tribute;

	TributeClickListener(YyLt tribute) {
		this.tribute = tribute;
	}

	@Override
	public final void onClick(View view) {
		tribute.squareHeader.anchorView
				.setBackgroundDrawable(tribute.refreshClickedIcon);
		if(!tribute.loadingFirstPage) {
			YyLt.refresh(tribute);
		} else {
			tribute.squareHeader.anchorView
			.setBackgroundDrawable(tribute.refreshIcon);
		}
	}
}
