/*
 * Installs a RecyclerListener on a list. When a row moves to the scrap heap, every ImageView that
 * is a direct child of the row has its drawable cleared. Images nested deeper in the row keep
 * their drawable, and the activity argument is not used.
 */
package fjl.oofdskl.cache;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 列表与图片缓存的绑定：移出屏幕的行放开它的帖子图片，重新显示时由适配器再设置
 */
public final class ImageCache {

	public static void bindListView(ListView listView, Activity activity) {
		listView.setRecyclerListener(new AbsListView.RecyclerListener() {
			public void onMovedToScrapHeap(View view) {
				if (view instanceof ViewGroup) {
					ViewGroup row = (ViewGroup) view;
					for (int i = 0; i < row.getChildCount(); i++) {
						if (row.getChildAt(i) instanceof ImageView) {
							((ImageView) row.getChildAt(i)).setImageDrawable(null);
						}
					}
				}
			}
		});
	}
}
