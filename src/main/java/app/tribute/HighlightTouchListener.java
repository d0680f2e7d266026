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
			if (event.getAction() == 0) {
			holder.confirmButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonPressedBitmap));
			} else if (event.getAction() == 1) {
			holder.confirmButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonBitmap));
			}
			break;
		case 11111:
			if (event.getAction() == 0) {
			holder.cancelButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonPressedBitmap));
			} else if (event.getAction() == 1) {
			holder.cancelButton.setBackgroundDrawable(new BitmapDrawable(holder.buttonBitmap));
			}
			break;
		default:
			break;
		}
		return false;
	}
}
