/*
 * Builds a centered vertical column with a black failure message above a retry button whose
 * background is an asset image.
 */
package app.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载失败界面：提示文字和重新加载按钮
 */
public final class LoadFailedView extends LinearLayout {
	/** 重新加载按钮，由列表界面设置触摸监听 */
	public static View retryButton;

	public LoadFailedView(Activity context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setText("加载失败，请检查网络设置！");
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelParams.gravity = Gravity.CENTER;
		addView(label, labelParams);
		Button retry = new Button(context);
		retry.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(context, "button/again01.png"));
		LayoutParams retryParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		retryParams.gravity = Gravity.CENTER;
		// The 15 is in raw pixels and is not scaled by density.
		retryParams.topMargin = 15;
		addView(retry, retryParams);
		// Each construction overwrites this static, so it always refers to the button of the
		// latest view built, and older views' buttons lose the reference.
		retryButton = retry;
	}
}
