/*
 * Loads one page of six entries from the list named by loadType, then appends it to the matching
 * item list and signals tributeHandler with a code for how the screen should update. Before
 * handling the page, deliver tries a silent auto-login at most once, guarded by
 * AppConfig.autoLoginTried, and schedules a reply check two seconds later.
 */
package app.tribute;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.tools.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TributeLoadCallback implements app.tools.ResultCallback {
	private Activity activity;
	private YyLt tribute;

	public TributeLoadCallback(YyLt tribute, Activity activity) {
		this.tribute = tribute;
		this.activity = activity;

		if (app.tools.DataLoadThread.isNetworkAllowed(activity)) {

			JSONObject json = new JSONObject();
			try {
				// Any loadType other than these two leaves the JSON empty, so the body sent is {}.
				if (tribute.loadType.equals("loadTribute")) {
					json.put("para", AppConfig.tributeParam);
					json.put("url", "registerAccount=" + AppConfig.userAccount
							+ "&appackageName=" + AppConfig.appPackageName
							+ "&pagenumber=" + tribute.pageIndex + "&pagesize=6");
				} else if (tribute.loadType.equals("loadSquare")) {
					json.put("para", AppConfig.squareParam);
					json.put("url", "registerAccount=" + AppConfig.userAccount
							+ "&pagenumber=" + tribute.pageIndex + "&pagesize=6");
				}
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
		// If restoreLoginState succeeds, a silent mode 1 login is sent and its outcome returns as
		// a loginsucess or loginfalse broadcast; otherwise the message button starts blinking.
		if(!tribute.pendingLogin && !AppConfig.forumLoggedIn) {
			if(!AppConfig.autoLoginTried) {
			if( (tribute.tributeHeader.restoreLoginState())) {
				new LoginRequest(context, 1);
				YyLt.setAutoLogin(tribute, true);
				AppConfig.autoLoginTried = true;
			} else {
				tribute.startBlinking();
			}
			}
		}
		// BlinkHandler treats message 6 as a reply check, which it skips when not logged in.
		tribute.blinkHandler.sendEmptyMessageDelayed(6, 2000);
		String jsonStr = result.toString();
		app.tools.DataLoadThread.printUnlessExempt(AppConfig.imei, "result = "
				+ jsonStr);
		int flag = 0;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			// The status flag is read from the last array element; a flag of 0 shows a
			// load-failure toast and stops, and unreadable JSON sends code 8 instead.
			flag = jsonArray.getJSONObject(jsonArray.length() - 1).getInt(
					"flag");
			if (flag == 0) {
				tribute.loadingView.setVisibility(View.GONE);
				tribute.listView.setVisibility(View.VISIBLE);
				Toast.makeText(context, "加载失败！", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			tribute.tributeHandler.sendEmptyMessage(8);
			return;
		}

		if (tribute.loadType.equals("loadTribute")) {
			tribute.tributeOlderItems = app.tools.DataLoadThread
					.parseQuestionList(jsonStr, tribute.loadType);
			if (tribute.tributeOlderItems == null)
				return;
			for (int i = 0; i < tribute.tributeOlderItems.size(); i++) {
				tribute.tributeItems.add(tribute.tributeOlderItems.get(i));
			}
			// totalCount counts the whole accumulated list, not just this page.
			tribute.totalCount = tribute.tributeItems.size();
		} else if (tribute.loadType.equals("loadSquare")) {
			tribute.squareOlderItems = app.tools.DataLoadThread
					.parseQuestionList(jsonStr, tribute.loadType);
			if (tribute.squareOlderItems == null)
				return;
			for (int i = 0; i < tribute.squareOlderItems.size(); i++) {
				tribute.squareItems.add(tribute.squareOlderItems.get(i));
			}
			tribute.totalCount = tribute.squareItems.size();
		}
		// Flag 2 with nothing loaded sends 5; otherwise each reply advances pageIndex and sends 4
		// for flag 2, 1 for the first page and 3 for later pages. For example, flag 1 on pageIndex
		// 1 sends 1 and sets pageIndex to 2, and the next such reply sends 3 and sets it to 3.
		if (flag == 2) {
			if(tribute.totalCount == 0) {
				tribute.tributeHandler.sendEmptyMessage(5);
			} else {
				tribute.pageIndex = tribute.pageIndex + 1;
				tribute.tributeHandler.sendEmptyMessage(4);
			}
		} else {
			if (tribute.pageIndex == 1) {
				tribute.pageIndex = tribute.pageIndex + 1;
				tribute.tributeHandler.sendEmptyMessage(1);
			} else if (tribute.pageIndex != 1) {
				tribute.pageIndex = tribute.pageIndex + 1;
				tribute.tributeHandler.sendEmptyMessage(3);
			}
		}
	}
}
