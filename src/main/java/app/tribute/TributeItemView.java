/*
 * Builds one forum note row in a RelativeLayout. The name sits at the top left with the time
 * beside it and an info label at the right edge. The content goes below the name, a hidden image
 * below the content, a follow button at the bottom right, and hidden support and non-support
 * counters at the bottom left. The views are tied together by fixed ids used in the layout rules,
 * so changing an id means changing every rule that names it. Paddings, margins and button sizes
 * depend on AppConfig.screenDensity and the screen's pixel size.
 */
package app.tribute;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

public final class TributeItemView extends RelativeLayout {

	/**
	 * Package-visible so that FollowButtonTouchListener can load assets through it.
	 */
	Activity activity = null;

	/** 昵称 **/
	private TextView nameView;

	/** 发帖时间 **/
	private TextView timeView;

	/** 楼层 **/
	private TextView infoView;

	/** 帖子内容 **/
	private TextView contentView;

	/** 图片 **/
	private ImageView imageView;

	/** 跟帖按钮 **/
	private Button followButton;

	/** 支持布局 **/
	private SupportView supportView;

	/** 不支持布局 **/
	private NonSupportView nonSupportView;
	/**
	 * Static, so each construction reassigns it. It refers only to the image params of the most
	 * recently built row.
	 */
	private static RelativeLayout.LayoutParams imageParams;
	
	public TributeItemView(Activity activity) {
		super(activity);
		this.activity = activity;
		// Densities of 180 and up get 20 px of vertical padding, lower ones 12 px. The same 180
		// split later sets the content padding and the image margin.
		if (AppConfig.screenDensity >= 180) {
			setPadding(0, 20, 0, 20);
		} else {
			setPadding(0, 12, 0, 12);
		}
		nameView = new TextView(this.activity);
		nameView.setTextColor(Color.GRAY);
		nameView.setId(1111);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param1.addRule(ALIGN_PARENT_LEFT);
		nameView.setLayoutParams(param1);
		nameView.setTextSize(20);
		addView(nameView);
		
		timeView = new TextView(activity);
		timeView.setId(4642);
		timeView.setTextColor(Color.GRAY);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// RIGHT_OF 1111 puts the time beside the name on the same top line.
		param2.addRule(RIGHT_OF, 1111);
		timeView.setTextSize(15);
		timeView.setLayoutParams(param2);
		addView(timeView);
		
		infoView = new TextView(activity);
		infoView.setTextColor(Color.GRAY);
		RelativeLayout.LayoutParams paramInfo = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramInfo.addRule(ALIGN_PARENT_RIGHT);
		paramInfo.setMargins(0, 0, 15, 0);
		infoView.setLayoutParams(paramInfo);
		infoView.setTextSize(13);
		addView(infoView);
		
		contentView = new TextView(activity);
		contentView.setTextColor(Color.BLACK);
		contentView.setTextSize(17);
		contentView.setTextScaleX(1.0f);
		contentView.setId(2222);
		if (AppConfig.screenDensity >= 180) {
			contentView.setPadding(20, 10, 15, 10);
		} else {
			contentView.setPadding(10, 5, 8, 5);
		}
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// BELOW 1111 places the content under the name. The image then anchors on this view's id
		// 2222.
		param3.addRule(BELOW, 1111);
		contentView.setLayoutParams(param3);
		addView(contentView);
		
		imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageView = new ImageView(activity);
		// The image starts GONE. The follow button is still laid out below it through id 0X11000.
		imageView.setVisibility(View.GONE);
		imageView.setId(0X11000);
		if (AppConfig.screenDensity >= 180) {
			imageParams.leftMargin = 20;
		} else {
			imageParams.leftMargin = 10;
		}
		imageParams.addRule(BELOW, 2222);
		imageParams.addRule(ALIGN_PARENT_LEFT);
		imageView.setLayoutParams(imageParams);
		addView(imageView);
		
		followButton = new Button(activity);
		followButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
				activity, "discuss/follow_note_btn_back.png"));
		RelativeLayout.LayoutParams param4 = null;
		// The five density bands cover every value, so param4 is never null when rules are added
		// below. From 240 up, only the height follows the screen: a 1280 px screen at density 320
		// gives 64 px, and an 800 px screen at 240-319 gives 800/17 + 2 = 49 px with integer
		// division. Lower bands use a fifth of the width by a fifteenth of the height, so 480x800
		// gives 96x53.
		if (AppConfig.screenDensity >= 320) {
			param4 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, AppConfig.screenHeightPixels / 20);
			param4.bottomMargin = 10;
			param4.rightMargin = 10;
			followButton.setTextSize(10);
		} else if (AppConfig.screenDensity >= 240
				&& AppConfig.screenDensity < 320) {
			param4 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, AppConfig.screenHeightPixels / 17 + 2);
			param4.bottomMargin = 5;
			param4.rightMargin = 8;
			followButton.setTextSize(11);
		} else if (240 > AppConfig.screenDensity
				&& AppConfig.screenDensity >= 180) {
			param4 = new RelativeLayout.LayoutParams(
					AppConfig.screenWidthPixels / 5, AppConfig.screenHeightPixels / 15);
			param4.bottomMargin = 5;
			param4.rightMargin = 7;
			followButton.setTextSize(13);
		} else if (AppConfig.screenDensity < 180
				&& AppConfig.screenDensity > 120) {
			param4 = new RelativeLayout.LayoutParams(
					AppConfig.screenWidthPixels / 5, AppConfig.screenHeightPixels / 15);
			param4.bottomMargin = 5;
			param4.rightMargin = 5;
			followButton.setTextSize(13);
		} else if (AppConfig.screenDensity <= 120) {
			param4 = new RelativeLayout.LayoutParams(
					AppConfig.screenWidthPixels / 5, AppConfig.screenHeightPixels / 15);
			param4.bottomMargin = 5;
			param4.rightMargin = 5;
			followButton.setTextSize(12);
		}
		followButton.setTextColor(Color.BLACK);
		param4.addRule(BELOW, 0X11000);
		param4.addRule(ALIGN_PARENT_RIGHT);
		param4.addRule(ALIGN_PARENT_BOTTOM);
		followButton.setLayoutParams(param4);
		followButton.setId(6666);
		followButton.setFocusable(false);
		// The listener only swaps images and returns false, so the button's own click handling
		// still runs.
		followButton.setOnTouchListener(new FollowButtonTouchListener(this));
		addView(followButton);

		supportView = new SupportView(this.activity,
				DataLoadThread.loadAssetDrawable(this.activity,
						"discuss/support.png"));
		// The non-support counter uses this id to sit to the right of the support counter.
		supportView.setId(17895714);
		// Both counters start GONE and are shown only if other code changes their visibility.
		supportView.setVisibility(View.GONE);

		nonSupportView = new NonSupportView(this.activity,
				DataLoadThread.loadAssetDrawable(this.activity,
						"discuss/nonsupport.png"));
		nonSupportView.setId(17895715);
		nonSupportView.setVisibility(View.GONE);

		RelativeLayout.LayoutParams lparams0 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both counters share the bottom edge with an 8 px left margin. The support counter is
		// pinned to the parent's left side.
		lparams0.addRule(ALIGN_PARENT_LEFT);
		lparams0.addRule(ALIGN_PARENT_BOTTOM);
		lparams0.leftMargin = 8;
		
		lparams.addRule(RIGHT_OF, 17895714);
		lparams.addRule(ALIGN_PARENT_BOTTOM);
		lparams.leftMargin = 8;
		// These WRAP_CONTENT params replace the fixed pixel heights that the counters' own
		// constructors set.
		supportView.setLayoutParams(lparams0);
		nonSupportView.setLayoutParams(lparams);
		addView(supportView);
		addView(nonSupportView);
	}
	
}
