/*
 * Immutable holder pairing a tab's title, its icon and the Intent opened for that tab; the
 * constructor sets the fields once and the getters only read them.
 */
package app.tabs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

public final class TabItem {
	private String title;
	private Intent intent;
	private BitmapDrawable icon;

	public TabItem(String title, BitmapDrawable icon, Intent intent) {
		this.title = title;
		this.intent = intent;
		this.icon = icon;
	}

	public final String getTitle() {
		return this.title;
	}

	public final Intent getIntent() {
		return this.intent;
	}

	public final BitmapDrawable getIcon() {
		return this.icon;
	}
}
