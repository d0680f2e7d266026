/*
 * Holds a row's icon, three text views and action button, so a recycled row skips child lookups.
 * The constructor stores nothing.
 */
package app.download2;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder{
	  public ImageView icon;
	  public TextView titleView;
	  public TextView sizeView;
	  public TextView keywordView;
	  public ImageButton button;

	  public ViewHolder(AppAdapter adapter) {}
}
