/*
 * Listens for the broadcasts UploadThread sends after a successful post. On either action it
 * clears the activity's busy flag, so a later submit is allowed again, and finishes the
 * PostEditActivity.
 */
package app.tribute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 新帖上传成功（"loadSquare" / "loadTribute"）后关闭发帖界面
 */
final class RefreshReceiver extends BroadcastReceiver {
	private PostEditActivity activity;

	private RefreshReceiver(PostEditActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * This package-visible constructor ignores its byte and passes the activity on to the private
	 * one.
	 */
	RefreshReceiver(PostEditActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("loadSquare")
				|| intent.getAction().equals("loadTribute")) {
			activity.busy = false;
			activity.finish();
		}
	}
}
