/*
 * Builds a horizontal title bar of five children in the order back, left, title, right and follow,
 * each sized as a fraction of the screen size stored in AppConfig. Only the back and follow
 * buttons are public, and follow gets the fixed id 5555 so it can be matched by id.
 */
package app.tribute;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tools.AppConfig;

import java.util.Map;

public final class TitleBar extends LinearLayout {
	public Button backButton;
	public Button followButton;
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	private Activity activity;
	public TitleBar(Activity activity, Map<String, Object> map) {
		super(activity);
		this.activity = activity;
		setOrientation(HORIZONTAL);
		setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(activity, "tabhost/titleback.png"));
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		backButton = new Button(this.activity);
		followButton = new Button(this.activity);
		leftButton = new Button(this.activity);
		rightButton = new Button(this.activity);
		titleText = new TextView(this.activity);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText("游问友答");
		followButton.setId(5555);
		backButton.setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(this.activity, "button/back01.png"));
		followButton.setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(this.activity, "button/follownote01.png"));
        leftButton.setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(this.activity, "button/left.png"));
		rightButton.setBackgroundDrawable(app.tools.DataLoadThread.loadAssetDrawable(this.activity, "button/right.png"));
		// Back and follow get width W/6, height H/18 and side margins of W/25; on a 480x800 screen
		// integer division gives 80x44 px with 19 px on each side.
		LayoutParams params3 = new LayoutParams(
				AppConfig.screenWidthPixels / 6, AppConfig.screenHeightPixels / 18, 1);
		params3.gravity = Gravity.CENTER;
		params3.leftMargin = AppConfig.screenWidthPixels / 25;
		params3.rightMargin = AppConfig.screenWidthPixels / 25;
		// Left and right buttons get W/7 by H/15, which is 68x53 px at 480x800.
		LayoutParams params1 = new LayoutParams(
				AppConfig.screenWidthPixels / 7, AppConfig.screenHeightPixels / 15, 1);
		params1.gravity = Gravity.CENTER;
		// The title's weight of 8, against 1 for each of the four buttons, gives it 8 of 12 shares
		// of any spare width.
		LayoutParams params2 = new LayoutParams(
				AppConfig.screenWidthPixels / 5, AppConfig.screenHeightPixels / 15, 8);
		params2.gravity = Gravity.CENTER_VERTICAL;
		addView(backButton, params3);
		addView(leftButton, params1);
		addView(titleText, params2);
		addView(rightButton, params1);
		addView(followButton, params3);
	}
}
