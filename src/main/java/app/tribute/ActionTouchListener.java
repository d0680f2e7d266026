/*
 * Handles touch events for several forum buttons and picks the behaviour from the touched view's
 * id. Each case swaps an asset background between a pressed image and a normal image. On
 * ACTION_UP, most cases open PostEditActivity or build a login, register or tribute dialog. The
 * activity loads the assets and starts the intents, and loadFlag is passed on to the editor and
 * decides whether a forum login is needed. onTouch returns true on every path, so the event is
 * consumed and the ACTION_UP branches act as the click.
 */
package app.tribute;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

public final class ActionTouchListener implements View.OnTouchListener {
	private Activity activity;
	/**
	 * Stays null with the one-argument constructor. Cases 7777 and 5555 call equals on it, so
	 * views with those ids need a constructor that sets it.
	 */
	private String loadFlag = null;
	/**
	 * Set only by the Map constructor. Case 5555 reads its "name" and "noteID" entries, and case
	 * 6666 hands the whole map to TributeDialog.
	 */
	private Map replyInfo;

	public ActionTouchListener(Activity mActivity) {
		this.activity = mActivity;
	}

	public ActionTouchListener(Activity mActivity, String loadFlag) {
		this.activity = mActivity;
		this.loadFlag = loadFlag;
	}

	public ActionTouchListener(Activity mActivity, String loadFlag,
			byte loadWay) {
		this.activity = mActivity;
		this.loadFlag = loadFlag;
	}

	public ActionTouchListener(Activity mActivity, Map replyInfo,
			String loadFlag) {
		this.activity = mActivity;
		this.replyInfo = replyInfo;
		this.loadFlag = loadFlag;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// 7777 is the id that ToolbarView gives its post button.
		case 7777:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/tribute_post_clk.png"));
				v.setClickable(false);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/tribute_post.png"));
				// Only the "loadSquare" flag checks AppConfig.forumLoggedIn; when that is false, a
				// toast is shown and the editor is not opened. Any other flag opens the editor
				// with no check.
				if (loadFlag.equals("loadSquare")) {
					if (AppConfig.forumLoggedIn == false) {
						Toast.makeText(this.activity, "登录之后才可发帖，谢谢合作！",
								Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				Intent intent = new Intent(activity, PostEditActivity.class);
				intent.putExtra("loadFlag", this.loadFlag);
				intent.putExtra("postOrReply", "post");
				intent.putExtra("isScreenShotPost", "");
				activity.startActivity(intent);
			} else {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/tribute_post.png"));
			}
			break;
		case 8888:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/tribute_login_clk.png"));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				new LoginDialog(this.activity, v);
			} else {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/tribute_login.png"));
			}
			break;
		case 5555:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setClickable(false);
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "button/follownote02.png"));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "button/follownote01.png"));
				if (loadFlag.equals("loadSquare")) {
					if (AppConfig.forumLoggedIn == false) {
						Toast.makeText(this.activity, "请先登录，谢谢合作！",
								Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				Intent intent = new Intent(activity, PostEditActivity.class);
				intent.putExtra("loadFlag", this.loadFlag);
				// A reply also carries the replied author's name and note id, each taken from
				// replyInfo and turned into a string with toString.
				intent.putExtra("postOrReply", "reply");
				intent.putExtra("repliedWho", this.replyInfo.get("name")
						.toString());
				intent.putExtra("repliedNotesId", this.replyInfo.get("noteID")
						.toString());
				activity.startActivity(intent);
			} else {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "button/follownote01.png"));
			}
			break;
		case 6666:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/follow_note_btn_clk_back.png"));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/follow_note_btn_back.png"));
				new TributeDialog(this.activity, this.replyInfo,
						this.loadFlag);
			} else {

				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "discuss/follow_note_btn_back.png"));
			}
			break;
		case 11112:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setClickable(false);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				new RegisterDialog(this.activity, v);
			}
			break;
		// Here ACTION_DOWN breaks out early. Every other action, ACTION_UP included, falls through
		// to the sofa01 reset, which on ACTION_UP comes after the editor is started.
		case 6666214:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setClickable(false);
				v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
						activity, "button/sofa02.png"));
				break;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Intent intent = new Intent(activity, PostEditActivity.class);
				intent.putExtra("loadFlag", this.loadFlag);
				intent.putExtra("postOrReply", "post");
				intent.putExtra("isScreenShotPost", "");
				activity.startActivity(intent);
			}
			v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(activity,
					"button/sofa01.png"));
			break;
		default:
			break;
		}
		// Returning true on every path keeps later gesture events coming to this listener after
		// ACTION_DOWN.
		return true;
	}

}
