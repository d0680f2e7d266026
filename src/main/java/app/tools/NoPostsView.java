/*
 * Centers a single black message saying there are no posts yet, sized to its text, inside a
 * horizontal LinearLayout.
 */
package app.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 没有任何帖子时显示的界面
 */
public final class NoPostsView extends LinearLayout {

	public NoPostsView(Activity context) {
		super(context);
		setGravity(Gravity.CENTER);
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setText("暂时还没有帖子，快来发表第一帖吧！");
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}
}
