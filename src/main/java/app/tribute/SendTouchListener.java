package app.tribute;

import android.view.MotionEvent;
import android.view.View;

final class SendTouchListener implements View.OnTouchListener {
	private YyLt tribute;
	SendTouchListener(YyLt tribute) {
		this.tribute = tribute;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == 0) {
			if (YyLt.refreshTimer != null) {
				YyLt.refreshTimer.cancel();
				YyLt.setBlinking(tribute, false);
				YyLt.refreshTimer = null;
			}
			tribute.tributeHeader.anchorView.setBackgroundDrawable(tribute.messageClickedIcon);
		} else if (event.getAction() == 1) {
			tribute.tributeHeader.anchorView.setBackgroundDrawable(tribute.messageIcon);
			if (app.tools.AppConfig.hasPermission) {
				new DiscussDialog(tribute, tribute.tributeHeader.anchorView, tribute.loadType);
			} else {
				new DiscussDialog(tribute, tribute.tributeHeader.anchorView, "noLogin");
			}
		}
		return false;
	}
}
