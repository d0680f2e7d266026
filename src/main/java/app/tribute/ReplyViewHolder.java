/*
 * Holds the two text views of one reply row so that an adapter can reuse them; both constructors
 * ignore their arguments.
 */
package app.tribute;

import android.widget.TextView;

final class ReplyViewHolder  {
	public TextView nameView;
	public TextView noteView;

	private ReplyViewHolder (TributeAdapter squareAdapter) {
	}

	ReplyViewHolder (TributeAdapter squareAdapter, byte unused) {
		this(squareAdapter);
	}
}
