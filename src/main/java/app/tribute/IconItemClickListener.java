/*
 * When an icon is tapped, shows it in the owner's avatar view, records its name and closes the
 * icon panel.
 */
package app.tribute;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

final class IconItemClickListener implements AdapterView.OnItemClickListener {
    private ProfileDialog owner;

    IconItemClickListener(ProfileDialog profiledialog) {
        this.owner = profiledialog;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        this.owner.avatarView.setImageDrawable((Drawable) this.owner.gridItems.get(i));
        // Names are 1-based: position 0 gives "1", matching icon1.jpg as loaded by IconAdapter.
        this.owner.iconName = i + 1 + "";
        ProfileDialog.closeIconPanel(this.owner);
    }
}
