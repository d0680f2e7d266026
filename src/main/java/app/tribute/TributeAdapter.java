/*
 * Feeds a list view from a list of maps, building one ItemLayout row per entry and reusing
 * recycled rows through a view holder kept in the row's tag.
 */
package app.tribute;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class TributeAdapter extends BaseAdapter {
	private Activity activity;
	private List items = null;

	public TributeAdapter(Activity c,
			List items) {
		this.activity = c;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int number) {
		return items.get(number);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder viewHolder = null;

		// A new row's two TextViews are looked up once by child index and cached in the holder; a
		// recycled row gets them back from its tag.
		if (convertView == null) {
			viewHolder = new ReplyViewHolder(this, (byte) 0);

			convertView = new ItemLayout(activity);
			viewHolder.nameView = (TextView) ((ViewGroup) convertView).getChildAt(0);
			viewHolder.noteView = (TextView) ((ViewGroup) convertView).getChildAt(1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ReplyViewHolder) convertView.getTag();
		}
		// Each item must be a map with non-null nameInfo, userNum and noteInfo, since toString is
		// called on each; nameInfo x with userNum 7 renders as three spaces then x7: .
		viewHolder.nameView.setText("   "
				+ ((Map<String, Object>) items.get(position)).get("nameInfo")
						.toString() + ((Map<String, Object>) items.get(position)).get("userNum")
						.toString() + ": ");


		viewHolder.noteView.setText("\t "
				+ app.tools.DataLoadThread.toHalfWidth(((Map<String, Object>) items.get(position)).get("noteInfo")
						.toString()));
		return convertView;
	}
}
