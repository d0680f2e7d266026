/*
 * Lays out a full-width row of three asset-backed image buttons: post, more and refresh.
 */
package app.tribute;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.tools.DataLoadThread;

public final class ToolbarView extends LinearLayout {
	/** 发表 **/
	public ImageButton postButton;
	/** 更多 **/
	public ImageButton moreButton;
	/** 刷新 **/
	public ImageButton refreshButton;
	Activity activity;

	public ToolbarView(Activity activity) {
		super(activity);
		this.activity = activity;
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		postButton = new ImageButton(this.activity);
		// 7777 is the id that ActionTouchListener handles with its post-editor flow.
		postButton.setId(7777);
		postButton.setBackgroundDrawable((DataLoadThread.loadAssetDrawable(
				this.activity, "discuss/tribute_post.png")));
		LayoutParams lparams1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1f);
		addView(postButton, lparams1);

		moreButton = new ImageButton(this.activity);
		moreButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
				this.activity, "discuss/tribute_more.png"));
		// Only moreButton gets a listener in this constructor; post and refresh get none here.
		moreButton.setOnTouchListener(new MoreButtonTouchListener(this));
		LayoutParams lparams2 = new LayoutParams( 
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 4f);
		addView(moreButton, lparams2);

		refreshButton = new ImageButton(activity);
		refreshButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
				this.activity, "discuss/tribute_refresh.png"));
		LayoutParams lparams3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1f);
		addView(refreshButton, lparams3);
	}
}
