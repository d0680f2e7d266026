/*
 * Asks the server whether the account has new replies for the current loadType, and starts the
 * message button blinking when the answer is YES. The request is sent from the constructor on a
 * DataLoadThread tied to the application context, and deliver reads the reply.
 */
package app.tribute;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReplyCheckCallback implements app.tools.ResultCallback {
	private Activity activity;
	private YyLt tribute;

	public ReplyCheckCallback(YyLt tribute, Activity activity) {
		this.tribute = tribute;
		this.activity = activity;
		// Without a network connection only a toast is shown and no request is sent.
		if (app.tools.DataLoadThread.isNetworkAllowed(activity)) {
			JSONObject json = new JSONObject();
			try {
					json.put("para", AppConfig.replyParam);
					json.put("url", "registerAccount=" + AppConfig.userAccount
							+ "&type=" + tribute.loadType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppConfig.noRequestPending = false;
			new app.tools.DataLoadThread(tribute.getApplication(), this,
					json.toString(), "discuss").start();
		} else {
			Toast.makeText(this.activity, "网络不给力哦……请您连接网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void deliver(Context context, Object result) {
		String jsonStr = result.toString();
		app.tools.DataLoadThread.printUnlessExempt(AppConfig.imei, "result = "
				+ jsonStr);
		String isExist = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject jObject = jsonArray.getJSONObject(0);
			isExist = jObject.getString("checkReplayMsgFlag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataLoadThread.printUnlessExempt(AppConfig.imei, "isExist = "
				+ isExist);
		// A parse failure leaves isExist null; only the exact string YES starts blinking, so a
		// lowercase yes or NO does nothing.
		if (isExist != null) {
			if(isExist.equals("YES")) {
				tribute.startBlinking();
			}
		}
	}
}
