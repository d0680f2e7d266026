/*
 * Swaps the login dialog's confirm and cancel buttons to the pressed image on touch down and back
 * to the normal image on touch up.
 */
package app.tribute;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class HighlightTouchListener implements View.OnTouchListener {
	private LoginDialog holder;
	HighlightTouchListener(LoginDialog holder) {
		this.holder = holder;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case 11110:
			// Only DOWN and UP change the image; other actions such as MOVE leave it as it is.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			holder.confirmButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonPressedBitmap));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
			holder.confirmButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonBitmap));
			}
			break;
		case 11111:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			holder.cancelButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonPressedBitmap));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
			holder.cancelButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonBitmap));
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener on the same button
		// still fires.
		return false;
	}
}
