/*
 * Requests one page of messages for the dialog and merges the reply into its list. The constructor
 * checks the network, then builds a JSON request. Its para depends on loginState, and its url
 * carries the account, the current page and a page size of 6. It starts a DataLoadThread with this
 * object as callback. deliver reads the status flag from the reply's last element, appends the
 * parsed messages, advances page and posts a UI code to the dialog's handler.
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
 * 加载留言
 */
final class TributeLoader implements ResultCallback {
    private DiscussDialog tribute;
    private Activity activity;

    public TributeLoader(DiscussDialog discussDialog, Activity activity) {
        tribute = discussDialog;
        this.activity = activity;
        // Without network no request is made and noRequestPending is not changed.
        if (!DataLoadThread.isNetworkAllowed(activity)) {
            Toast.makeText(activity, "网络不给力哦……请您连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A loginState other than these three sends no request, yet noRequestPending is still
            // cleared below.
            if (discussDialog.loginState.equals("loadTribute")) {
                JSONObject js = new JSONObject();
                js.put("para", AppConfig.tributeMessagesParam);
                js.put("url", "registerAccount=" + AppConfig.userAccount
                        + "&pagenumber=" + discussDialog.page
                        + "&pagesize=6");
                new DataLoadThread(this.activity, this, js.toString(), "discuss").start();
            } else if (discussDialog.loginState.equals("loadSquare")) {
                JSONObject js2 = new JSONObject();
                js2.put("para", AppConfig.squareMessagesParam);
                js2.put("url", "registerAccount=" + AppConfig.userAccount
                        + "&pagenumber=" + discussDialog.page
                        + "&pagesize=6");
                new DataLoadThread(this.activity, this, js2.toString(), "discuss").start();
            } else if (discussDialog.loginState.equals("allnotes")) {
                JSONObject js1 = new JSONObject();
                js1.put("para", AppConfig.allNotesParam);
                js1.put("url", "registerAccount=" + AppConfig.userAccount
                        + "&pagenumber=" + discussDialog.page
                        + "&pagesize=6");
                new DataLoadThread(this.activity, this, js1.toString(), "discuss").start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConfig.noRequestPending = false;
    }

    @Override
    public final void deliver(Context context, Object object) {
        String reply = object.toString();
        int count = 0;
        int flag = 0;
        try {
            JSONArray array = new JSONArray(reply);
            // The last array element carries the status flag; for example a reply whose final
            // element is {"flag":1} gives flag 1.
            flag = array.getJSONObject(array.length() - 1).getInt("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure (flag 0, or a reply that is no list ending in a flag) the list is shown again
        // and page is not advanced, so the next load asks for the same page.
        if (flag == 0) {
            tribute.loadingMore = false;
            tribute.loadingView.setVisibility(View.GONE);
            tribute.listView.setVisibility(View.VISIBLE);
            Toast.makeText(context, "加载失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // moreMessages holds only this page's entries, which are then appended one by one to the
        // shared messages list.
        tribute.moreMessages = DataLoadThread.parseQuestionList(reply, tribute.loginState);
        while (true) {
            if (count >= tribute.moreMessages.size())
                break;
            tribute.messages.add(tribute.moreMessages.get(count));
            count++;
        }
        // totalCount counts every message loaded so far, not just this page.
        tribute.totalCount = tribute.messages.size();
        // A flag other than 0 or 2 means more pages may follow. Page 1 is sent as code 1, which
        // builds the adapter, and later pages as code 3, which only refreshes it. For example,
        // after the first reply page goes from 1 to 2 and code 1 is sent.
        if (flag != 2) {
            if (tribute.page == 1) {
                tribute.page++;
                tribute.handler.sendEmptyMessage(1);
                return;
            } else if (tribute.page != 1) {
                tribute.page++;
                tribute.handler.sendEmptyMessage(3);
                return;
            }
        } else {
            // Flag 2 marks the last page; if no messages exist at all, code 5 shows the empty text
            // and page is not advanced.
            if (tribute.totalCount == 0) {
                tribute.handler.sendEmptyMessage(5);
                return;
            }
            // Otherwise page is still advanced, and code 4 refreshes the list and removes the
            // footer view.
            tribute.page++;
            tribute.handler.sendEmptyMessage(4);
        }
    }
}
