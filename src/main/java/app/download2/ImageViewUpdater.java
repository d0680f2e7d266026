/*
 * Finds the image view that carries a given tag in the adapter's list and sets its image; nothing
 * happens when no view currently has that tag.
 */
package app.download2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageViewUpdater是辅助类，用于ImageView的图像更新
 */
public class ImageViewUpdater {
	
	final AppAdapter adapter;
	
	ImageViewUpdater(AppAdapter adapter){
		this.adapter = adapter;
	}
	
	public void setDrawable(Drawable drawable,String tag){
	
		ImageView view = (ImageView)adapter.listView.findViewWithTag(tag);

		if(view != null){
			view.setImageDrawable(drawable);
		}	
	}
}
