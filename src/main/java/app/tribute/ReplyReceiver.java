/*
 * Listens for the postReplyNoteSucess broadcast and puts the just-posted reply at the top of the
 * dialog's list. It builds a new list with the reply map first and the old items after it, then
 * rebuilds the adapter on that list.
 */
package app.tribute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ReplyReceiver extends BroadcastReceiver{
	private TributeDialog dialog;
	ReplyReceiver(TributeDialog dialog){
		this.dialog = dialog;
	}	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Only this action is handled; the name comes from the userNmae extra, and userNum is left
		// empty.
		if (intent.getAction().equals("postReplyNoteSucess")){
			List list = new ArrayList();
			Map map = new HashMap();
			map.put("nameInfo", intent.getStringExtra("userNmae"));
			map.put("noteInfo", intent.getStringExtra("noteInfo"));
			map.put("userNum", "");
			list.add(map);
			for (int i = 0;i<dialog.items.size(); i++){
				list.add(dialog.items.get(i));
			}
			dialog.items.clear();
			dialog.items = list;
			// itemCount must follow the new size so the footer position test in
			// onScrollStateChanged still matches after the insert.
			dialog.itemCount = dialog.items.size();
			dialog.adapter = new TributeAdapter(dialog.activity, dialog.items);
			dialog.listView.setAdapter(dialog.adapter);
			dialog.adapter.notifyDataSetChanged();
		}
	}
}
