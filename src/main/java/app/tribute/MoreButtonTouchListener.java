package app.tribute;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import app.tabs.XxKZs;
import app.tools.DataLoadThread;

/** 更多按钮TouchListener **/
final class MoreButtonTouchListener implements View.OnTouchListener {

	private ToolbarView toolbar;

	MoreButtonTouchListener(ToolbarView toolbar) {
		this.toolbar = toolbar;
	}

	/**
	 * Returning false leaves the events to the button's own handling.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			toolbar.moreButton.setBackgroundDrawable(DataLoadThread
					.loadAssetDrawable(toolbar.activity, "discuss/tribute_more_clk.png"));
			break;
		case MotionEvent.ACTION_UP:
			toolbar.moreButton.setBackgroundDrawable(DataLoadThread
					.loadAssetDrawable(toolbar.activity,"discuss/tribute_more.png"));
			Intent intent = new Intent(toolbar.activity, XxKZs.class);
			// If XxKZs is already in the task, the activities above it are finished
			// instead of a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			toolbar.activity.startActivity(intent);
			break;
		}
		return false;
	}

}
