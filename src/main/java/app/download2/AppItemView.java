/*
 * Builds one list row in code: a 48 dp icon on the left, a column of three text lines (title,
 * size, keyword) that takes the remaining width, and an image button on the right. The child views
 * are not kept in fields, so code that fills the row has to reach them through the view hierarchy.
 */
package app.download2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表中的一行：图标、标题/大小/关键字三行文字、安装按钮
 */
final class AppItemView extends LinearLayout
{
	AppItemView(Context context)
	{
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are given in dp and scaled by the display density. At density 2.0 the padding is
		// 12 px and the icon is 96 px square.
		int pad = (int) (6 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(pad, pad, pad, pad);

		ImageView icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(icon, new LayoutParams((int) (48 * density), (int) (48 * density)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(pad, 0, pad, 0);
		TextView title = new TextView(context);
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		texts.addView(title);
		TextView size = new TextView(context);
		size.setTextColor(Color.DKGRAY);
		size.setTextSize(12);
		texts.addView(size);
		TextView keyword = new TextView(context);
		keyword.setTextColor(Color.GRAY);
		keyword.setTextSize(12);
		keyword.setSingleLine(true);
		texts.addView(keyword);
		// Width 0 with weight 1 lets the text column take whatever width the icon and the button
		// leave.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		ImageButton button = new ImageButton(context);
		// 按钮不取焦点，点击行时仍交给列表的 ItemClickListener
		button.setFocusable(false);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
