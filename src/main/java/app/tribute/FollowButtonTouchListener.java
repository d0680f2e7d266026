/*
 * Swaps the follow button's background between its pressed and normal asset images, loading them
 * through the owning TributeItemView's activity.
 */
package app.tribute;

import android.view.MotionEvent;
import android.view.View;

import app.tools.DataLoadThread;

/** 跟帖按钮TouchListener **/
final class FollowButtonTouchListener implements View.OnTouchListener {
	private TributeItemView noteView;

	FollowButtonTouchListener(TributeItemView discustNoteView) {
		this.noteView = discustNoteView;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
					noteView.activity, "discuss/follow_note_btn_clk_back.png"));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
					noteView.activity, "discuss/follow_note_btn_back.png"));
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}

}
