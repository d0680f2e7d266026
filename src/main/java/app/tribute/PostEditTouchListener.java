/*
 * Handles all four buttons of the post-edit screen in one touch listener and tells them apart by
 * view id. On release, confirm checks the text and sets the activity's busy flag, then either
 * starts an UploadThread for a square or tribute post or sends a reply through ReplyPostCallback.
 * Back closes the screen, and gallery and camera each launch a picker for a result. The listener
 * reads and writes the activity's fields directly, so it shares busy, imagePath and pickingImage
 * with PostEditActivity. Through the broadcasts UploadThread sends, it also works with
 * RefreshReceiver.
 */
package app.tribute;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import fjl.oofdskl.upload.UploadThread;

/**
 * Button ids: 55555 confirm, 55556 back, 2197 gallery, 562790 camera. Press swaps in the pressed
 * image and release acts.
 */
final class PostEditTouchListener implements View.OnTouchListener {
	private PostEditActivity activity;

	PostEditTouchListener(PostEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// On press, only the matching button's pressed image is set; an unknown id changes
		// nothing.
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == 55555) {
				this.activity.confirmButton.setBackgroundDrawable(activity.sureClickDrawable);
				break;
			} else if (v.getId() == 55556) {
				this.activity.backButton.setBackgroundDrawable(activity.backClickDrawable);
				break;
			} else if (v.getId() == 2197) {
				this.activity.addImageButton.setBackgroundDrawable(activity.addImageClickDrawable);
				break;
			} else if (v.getId() == 562790) {
				this.activity.cameraImageButton.setBackgroundDrawable(activity.cameraClickDrawable);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v.getId() == 55555) {
				activity.confirmButton.setBackgroundDrawable(activity.sureDrawable);

				// Empty text and whitespace-only text each get their own toast, and nothing is
				// sent.
				if (activity.contentEdit.getText().toString().length() == 0) {
					Toast.makeText(activity, "信息不能为空……", Toast.LENGTH_SHORT).show();
				} else if (activity.contentEdit.getText().toString().trim().length() == 0) {
					Toast.makeText(activity, "信息不能全为空格……", Toast.LENGTH_SHORT).show();
				} else {
					// busy blocks repeated submits and is never reset here.
					if (!activity.busy){
						activity.busy = true;
						// Square posts upload the scaled copy from zoomImageDir; tribute posts
						// upload the original imagePath.
						if (activity.loadFlag.equals("loadSquare") && activity.isPost) {
							// The square form sends the account, the text as sdetail and a fresh
							// id from DataLoadThread.randomId() as uuid.
							Map params = new HashMap();
							UploadThread uploadThread;
							params.put("registerAccount", AppConfig.userAccount);
							params.put("sdetail", activity.contentEdit.getText().toString());
							params.put("uuid", DataLoadThread.randomId());
							// With no image the thread sends only the text fields, because
							// UploadThread skips the file part for a null path.
							if (activity.imagePath == null) {
								uploadThread = new UploadThread(activity, null,AppConfig.sayUrl, params,"square");
							} else {
								// The file name is cut from imagePath after its last slash and
								// appended to AppConfig.zoomImageDir. For example, "/a/b/c.jpg"
								// with a zoomImageDir of "/z/" becomes "/z/c.jpg". If no file
								// exists there, UploadThread sends no image part.
								uploadThread = new UploadThread(
										activity,
										new StringBuilder(String.valueOf(AppConfig.zoomImageDir))
												.append(activity.imagePath.substring(activity.imagePath.lastIndexOf("/") + 1))
												.toString(), AppConfig.sayUrl,params, "square");
							}
							uploadThread.start();
		
						} else if (activity.loadFlag.equals("loadTribute") && activity.isPost) {
							// Besides the text and uuid, the tribute form adds the package name
							// and the IMEI and IMSI that MortarApplication stores at start-up.
							Map params = new HashMap();
							UploadThread uploadThread;
							params.put("registerAccount", AppConfig.userAccount);
							params.put("appnoteInfo", activity.contentEdit.getText().toString());
							params.put("uuid", DataLoadThread.randomId());
							params.put("appackageName", AppConfig.appPackageName);
							params.put("imei", AppConfig.imei);
							params.put("imsi", AppConfig.imsi);
							if (activity.imagePath == null) {
								uploadThread = new UploadThread(activity,null, AppConfig.questionUploadUrl, params,"tribute");
							} else {
								uploadThread = new UploadThread(activity,activity.imagePath, AppConfig.questionUploadUrl,params, "tribute");
							}
							uploadThread.start();
						} else {
							// Neither post case matched, so the text goes out as a reply.
							new ReplyPostCallback(activity,activity);
						}
					}
				}
				break;
			}
			if (v.getId() == 55556) {
			
				activity.backButton.setBackgroundDrawable(activity.backDrawable);
				// finish() does not check busy, so an UploadThread that has already started keeps
				// running.
				activity.finish();
				break;
			} else if (v.getId() == 2197) {
				Toast.makeText(activity, "你选择了本地上传,更换上传方式，此次操作将失效！", Toast.LENGTH_SHORT).show();
				activity.addImageButton.setBackgroundDrawable(activity.addImageDrawable);
				// Request codes tell the result apart: 0 is the gallery and 1 is the camera.
				// pickingImage records which was chosen.
				activity.pickingImage = false;
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction("android.intent.action.GET_CONTENT");
				// The chosen image is handled where the activity receives its results, not in this
				// listener.
				activity.startActivityForResult(intent, 0);
				break;
			} else if (v.getId() == 562790) {
				Toast.makeText(activity, "你选择了拍照上传,更换上传方式，此次操作将失效！", Toast.LENGTH_SHORT).show();
				activity.cameraImageButton.setBackgroundDrawable(activity.cameraDrawable);
				activity.pickingImage = true;
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				activity.startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the views still get their normal
		// handling.
		return false;
	}
}
