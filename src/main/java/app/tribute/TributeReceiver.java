/*
 * Updates the YyLt screen from broadcasts, choosing by action: registration and login results
 * update the header, loginfalse starts blinking, and loginexit resets the header's login state.
 * loadTribute and loadSquare put a newly posted entry at the top of their list, non_support
 * updates one entry's vote counts, and AppDiscussDestroy ends the screen.
 */
package app.tribute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.tools.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TributeReceiver extends BroadcastReceiver {
	private YyLt tribute;

	private TributeReceiver(YyLt tribute) {
		super();
		this.tribute = tribute;
	}

	TributeReceiver(YyLt tribute, byte unused) {
		this(tribute);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("Registersucess")) {
			// A fresh registration gets fixed starting rank, score and icon values, since no login
			// reply has filled them in.
			AppConfig.userRank = "列兵";
			AppConfig.userScore = "0.0";
			AppConfig.userIconId = "1";
			tribute.tributeHeader.showLoggedIn(AppConfig.userAccount,
					AppConfig.userRank);
		} else if (intent.getAction().equals("loginsucess")) {
			tribute.tributeHeader.showLoggedIn(AppConfig.userAccount,
					AppConfig.userRank);
		} else if (intent.getAction().equals("loginfalse")) {
			tribute.startBlinking();
		} else if (intent.getAction().equals("loginexit")) {
			tribute.tributeHeader.resetLoginState();
		} else if (intent.getAction().equals("loadTribute")) {
			// The new entry is built from the intent extras and placed first, followed by the
			// existing entries, so the newest one shows at the top.
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("who", intent.getStringExtra("who"));
			map.put("name", intent.getStringExtra("userNmae"));
			map.put("note", intent.getStringExtra("noteInfo"));
			map.put("count", "0");
			map.put("noteID", intent.getStringExtra("noteInfoID"));
			map.put("date", intent.getStringExtra("date"));
			map.put("time", intent.getStringExtra("time"));
			map.put("rank", intent.getStringExtra("rank"));
			map.put("ifport", "0");
			map.put("loadBitmap", "");
			// A missing imgUrl extra becomes an empty string here, while the square branch stores
			// it as null.
			map.put("imgUrl", intent.getStringExtra("imgUrl") == null ? "" : intent.getStringExtra("imgUrl"));
			list.add(map);
			for (int i = 0; i < tribute.tributeItems.size(); i++) {
				list.add(tribute.tributeItems.get(i));
			}
			// The old list is emptied only after its entries have been copied, so anything still
			// holding that old list sees it empty.
			tribute.tributeItems.clear();
			tribute.tributeItems = list;
			tribute.totalCount = tribute.tributeItems.size();
			tribute.tributeAdapter = new NoteAdapter(tribute,
					tribute.tributeItems, tribute.loadType);
			tribute.listView.setAdapter(tribute.tributeAdapter);
			tribute.tributeAdapter.notifyDataSetChanged();
			// A load-more in progress is ended: the footer row is removed and the loading view
			// gives way to the list.
			if (tribute.loadingMore) {
				tribute.loadingMore = false;
				tribute.listView.removeFooterView(tribute.progressRow);
				tribute.loadingView.setVisibility(View.GONE);
				tribute.listView.setVisibility(View.VISIBLE);
			}

		} else if (intent.getAction().equals("loadSquare")) {
			Log.e("port", "squareListItems = " + tribute.squareItems.size());
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("who", intent.getStringExtra("who"));
			map.put("name", intent.getStringExtra("userNmae"));
			map.put("note", intent.getStringExtra("noteInfo"));
			map.put("count", "0");
			map.put("noteID", intent.getStringExtra("noteInfoID"));
			map.put("date", intent.getStringExtra("date"));
			map.put("time", intent.getStringExtra("time"));
			map.put("rank", intent.getStringExtra("rank"));
			map.put("imgUrl", intent.getStringExtra("imgUrl"));
			map.put("smalImgUrl", intent.getStringExtra("imgUrl"));
			map.put("loadBitmap", "");
			// Vote counts start as Integer 0 here, the same type that non_support later writes.
			map.put("support", 0);
			map.put("nonsupport", 0);
			map.put("ifport", "0");
			list.add(map);
			for (int i = 0; i < tribute.squareItems.size(); i++) {
				list.add(tribute.squareItems.get(i));
			}
			tribute.squareItems.clear();
			tribute.squareItems = list;
			tribute.totalCount = tribute.squareItems.size();
			tribute.squareAdapter = new NoteAdapter(tribute,
					tribute.squareItems, tribute.loadType);
			tribute.listView.setAdapter(tribute.squareAdapter);
			tribute.squareAdapter.notifyDataSetChanged();
			if (tribute.loadingMore) {
				tribute.loadingMore = false;
				tribute.listView.removeFooterView(tribute.progressRow);
				tribute.loadingView.setVisibility(View.GONE);
				tribute.listView.setVisibility(View.VISIBLE);
			}
		} else if (intent.getAction().equals("non_support")) {
			// The loop matches only when position is in range, so the default -1 or a too-large
			// position changes nothing, and the adapter is refreshed either way.
			for (int i = 0; i < tribute.squareItems.size(); i++) {
				if (intent.getIntExtra("position", -1) == i) {
					tribute.squareItems.get(i).put("support",
							intent.getIntExtra("support", -1));
					tribute.squareItems.get(i).put("nonsupport",
							intent.getIntExtra("nonsupport", -1));
					break;
				}
			}
			tribute.squareAdapter.notifyDataSetChanged();
		} else {
			// Any other action is ignored.
			if (intent.getAction().equals("AppDiscussDestroy")) {
				tribute.releaseAndFinish();
			}
		}
	}
}
