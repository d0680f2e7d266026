/*
 * Builds one list row: a vertical layout at least 60 px tall with an asset background, holding a
 * name TextView and a full-width note TextView.
 */
package app.tribute;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

//布局文件
public final class ItemLayout extends LinearLayout {
	private Activity activity;

	public ItemLayout(Activity context) {
		super(context);
		activity = context;
		setMinimumHeight(60);
		// 设置该LinearLayout的方向为沿y轴排列。
		setOrientation(VERTICAL);
		setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(activity, "port/itemback.png"));
		TextView nameView = new TextView(activity);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nameView.setLayoutParams(params1);
		nameView.setTextSize(20.0F);
		// An alpha of 150 out of 255 makes the blue name text partly transparent.
		nameView.setTextColor(Color.argb(150, 22, 70, 150));
		// TributeAdapter fetches the children by index 0 and 1, so this add order must stay the
		// same.
		addView(nameView);
		TextView noteView = new TextView(activity);
		LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		noteView.setLayoutParams(params2);
		noteView.setTextSize(20.0F);
		addView(noteView);
	}
}
