/*
 * Loads one page of replies for a TributeDialog. The constructor checks network access, builds a
 * JSON request from the dialog's requestType, pageNumber and params, and starts a DataLoadThread
 * with itself as the callback. deliver() reads the status flag, appends the parsed rows to the
 * dialog's items, advances pageNumber and signals the dialog's handler. The dialog's loading,
 * pageNumber, items and itemCount fields are the state this class shares with it and updates.
 */
package app.tribute;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

/**
 * Builds one page request in its constructor and receives the reply in deliver().
 */
final class ReplyLoader implements ResultCallback{
	private TributeDialog dialog;
	private Activity activity;
	public ReplyLoader(TributeDialog dialog,Activity activity){
		this.dialog = dialog;
		this.activity = activity;
		if (DataLoadThread.isNetworkAllowed(activity)) {
			JSONObject json = new JSONObject();
			try {
				// Both queries send pagenumber and a pagesize of 10. Any other requestType sends
				// an empty JSON object.
				if(dialog.requestType.equals("loadTribute")||dialog.requestType.equals("allnotes")){
					json.put("para",AppConfig.tributeRepliesParam);
					// A missing noteID or name is written as the text "null", since both pass
					// through string concatenation or String.valueOf. For example, pageNumber 2
					// yields "&pagenumber=2&pagesize=10".
					json.put("url","questionID=" 
				+ String.valueOf(dialog.params.get("noteID")) + "&pagenumber="
				+ dialog.pageNumber + "&pagesize=" + 10 + "&registerAccount="
				+ AppConfig.userAccount + "&sayRegisterAccount="
				+ dialog.params.get("name"));
				}else if(dialog.requestType.equals("loadSquare")){
					json.put("para",AppConfig.squareRepliesParam);
					json.put("url", "sid=" + String.valueOf(dialog.params.get("noteID"))
							+ "&pagenumber=" + dialog.pageNumber + "&pagesize="
							+ 10 + "&sayRegisterAccount="
							+ String.valueOf(dialog.params.get("name"))
							+ "&registerAccount=" + AppConfig.userAccount);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// noRequestPending is cleared before the thread starts, the same way
			// ProfileUpdateCallback does it.
			AppConfig.noRequestPending = false;
			new DataLoadThread(activity.getApplication(),this,json.toString(),"discuss").start();
		} else {
			// With no network nothing is requested, and loading stays as it was.
			Toast.makeText(activity,
					"网络不给力哦……请您连接网络", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public final void deliver(Context context, Object result) {
		int flag = 0;
		String data = result.toString();
		try {
			// An empty array makes getJSONObject(-1) throw, which leaves flag at 0, so an empty
			// reply is handled as a failure.
			JSONArray jsonArray = new JSONArray(data);
			// The last array element carries the status. 0 is a failure, 2 is the last page, and
			// anything else means more pages follow.
			flag = jsonArray.getJSONObject(jsonArray.length()-1).getInt("flag");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(flag==0){
			// On failure (flag 0, or a reply that is no list ending in a flag) the list is shown
			// and pageNumber stays the same, so the same page is asked for again next time.
			dialog.loading = false;
			dialog.progressView.setVisibility(View.GONE);
			dialog.listView.setVisibility(View.VISIBLE);
			Toast.makeText(context, "加载失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		// pageItems holds only this page, while items keeps every page loaded so far. Each
		// delivered page is appended and never replaces the earlier ones.
		dialog.pageItems = DataLoadThread.parseNameList(data);
		for (int i = 0; i < dialog.pageItems.size(); i++) {
			dialog.items.add(dialog.pageItems.get(i));
		}
		// Keeps the footer check in onScrollStateChanged in step with the list.
		dialog.itemCount = dialog.items.size();
		// Flag 2 still appends its rows. Only the handler message differs: a first page that is
		// also the last (pageNumber 1, flag 2) moves pageNumber to 2 and sends 4, not 1.
		if (flag == 2){
			// pageNumber advances after every delivered page, so the next request asks for the
			// following page.
			dialog.pageNumber +=1;
			dialog.handler.sendEmptyMessage(4);
		}else {
			// 刷新listview
			if (dialog.pageNumber == 1) {
				dialog.pageNumber += 1;
				dialog.handler.sendEmptyMessage(1);
			} else if (dialog.pageNumber != 1) {
				// 不是刷新listview,而是显示评论
				dialog.pageNumber += 1;
				dialog.handler.sendEmptyMessage(3);
			}
		}
	}
	
}
