/*
 * Full-size layout holding one horizontal row with a spinning ProgressBar and a label, both
 * centred in the row. The label is a local variable, so its empty text cannot be changed after
 * construction.
 */
package app.tools;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 包含进度条和文字的加载界面
 */
public final class LoadingView extends LinearLayout {
	private LayoutParams rowParams;
	private LayoutParams progressParams;
	private Activity context;
	private LinearLayout pl;
	private ProgressBar pb;

	public LoadingView(Activity context) {
		super(context);
		rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	
		// Fills the parent in both directions, while the inner row only wraps its content.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		this.context = context;
		pl = new LinearLayout(this.context);
		pl.setOrientation(HORIZONTAL);
		pb = new ProgressBar(this.context);
		progressParams.gravity = Gravity.CENTER;
		pl.addView(pb, progressParams);
		TextView label = new TextView(this.context);
		rowParams.gravity = Gravity.CENTER;
		label.setText("");
		pl.addView(label, rowParams);
		addView(pl);
	}
}
