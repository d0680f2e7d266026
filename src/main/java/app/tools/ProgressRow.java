/*
 * Horizontal row at least 50 pixels tall with a centred spinning ProgressBar followed by a label
 * whose empty text cannot be changed later. The bar's 15-pixel right padding separates the two.
 */
package app.tools;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 横向排列的进度条与文字提示
 */
public final class ProgressRow extends LinearLayout {
	private LayoutParams progressParams;
	private LayoutParams labelParams;
	private Activity context;
	private ProgressBar pb;

	public ProgressRow(Activity context) {
		super(context);
		labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		this.context = context;
		setMinimumHeight(50);
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);

		pb = new ProgressBar(this.context);
		pb.setPadding(0, 0, 15, 0);
		progressParams.gravity = Gravity.CENTER;
		addView(pb, progressParams);
		TextView label = new TextView(this.context);
		labelParams.gravity = Gravity.CENTER;
		label.setText("");
		addView(label, labelParams);
	}
}
