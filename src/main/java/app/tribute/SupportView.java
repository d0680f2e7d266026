/*
 * Builds a horizontal strip holding an icon and a count text, sized by AppConfig.screenDensity.
 * setCount fills in the text after construction.
 */
package app.tribute;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

public final class SupportView extends LinearLayout {
	private Activity activity;
	// 此视图的高度
	private int height;
	private int textSize;
	private int iconSize;
	private TextView countView;

	public SupportView(Activity activity, Drawable icon) {
		super(activity);
		this.activity = activity;
		// The five bands cover every density value, so each size field is always set. For example,
		// density 200 takes the third band: text 14, icon 35, height 35 px, minimum width 70,
		// portback3 background.
		if (AppConfig.screenDensity >= 320) {
			this.textSize = 12;
			this.iconSize = 50;
			this.height = 70;
			this.setMinimumWidth(100);
			this.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.activity, "port/portback.png"));
		} else if (AppConfig.screenDensity >= 240
				&& AppConfig.screenDensity < 320) {
			this.textSize = 12;
			this.iconSize = 45;
			this.setMinimumWidth(90);
			this.height = 60;
			this.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.activity, "port/portback2.png"));
		} else if (240 > AppConfig.screenDensity
				&& AppConfig.screenDensity >= 180) {
			this.textSize = 14;
			this.iconSize = 35;
			this.setMinimumWidth(70);
			this.height = 35;
			this.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.activity, "port/portback3.png"));
		} else if (AppConfig.screenDensity < 180
				&& AppConfig.screenDensity > 120) {
			this.textSize = 14;
			this.iconSize = 25;
			this.setMinimumWidth(50);
			this.height = 25;
			this.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.activity, "port/portback4.png"));
		} else if (AppConfig.screenDensity <= 120) {
			this.textSize = 12;
			this.iconSize = 20;
			this.setMinimumWidth(40);
			this.height = 20;
			this.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.activity, "port/portback4.png"));
		}
		this.setOrientation(LinearLayout.HORIZONTAL);
		// The parent can override this height. TributeItemView sets WRAP_CONTENT params on this
		// view after building it.
		LayoutParams p = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				this.height);
		this.setLayoutParams(p);
		this.setClickable(true);
		ImageView iconImgView = new ImageView(this.activity);
		iconImgView.setBackgroundDrawable(icon);

		// The icon is drawn as a background, so it is stretched to a square of iconSize pixels. It
		// is inset 5 px and centred vertically.
		LayoutParams lparams = new LayoutParams(this.iconSize, this.iconSize);
		lparams.leftMargin = 5;
		lparams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(iconImgView, lparams);

		this.countView = new TextView(this.activity);
		this.countView.setTextSize(this.textSize);
		this.countView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// setGravity aligns text within the TextView; params.gravity places the TextView inside
		// this strip.
		this.countView.setGravity(Gravity.RIGHT);
		params.leftMargin = 5;
		this.addView(this.countView, params);
	}

	/** 设置显示的人数 **/
	public final void setCount(String count) {
		// The text is shown exactly as passed. Before the first call, the count view is empty.
		countView.setText(count);
	}
}
