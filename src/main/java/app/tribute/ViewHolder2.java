package app.tribute;

import android.widget.TextView;

final class ViewHolder2  {
	public TextView nameView;
	public TextView noteView;

	private ViewHolder2 (TributeAdapter squareAdapter) {
	}

	ViewHolder2 (TributeAdapter squareAdapter, byte unused) {
		this(squareAdapter);
	}
}
