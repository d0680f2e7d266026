/*
 * Grid adapter for the icon choices: the constructor fills the owner's shared gridItems list with
 * twenty round-cornered icons when it is empty, and getView shows item i as the background of a
 * square ImageView cell, recording each new cell in owner.cellViews.
 */
package app.tribute;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.tools.DataLoadThread;

final class IconAdapter extends BaseAdapter {
    private ProfileDialog owner;

    public IconAdapter(ProfileDialog profiledialog) {
        super();
        this.owner = profiledialog;
        // Filling only an empty list keeps a second adapter on the same owner from appending the
        // icons twice.
        if (this.owner.gridItems.size() == 0)
            loadIcons();
    }

    private void loadIcons() {
        // i runs from 1 to 20, reading icon/icon1.jpg through icon/icon20.jpg from icon.dat, and
        // each is rounded with radius 15.
        for (int i = 1; i < 21; i++) {
            String s = "icon/icon" + i + ".jpg";
            this.owner.gridItems.add(DataLoadThread.roundCorners(DataLoadThread.loadZipEntryBitmap(this.owner.activity, "icon.dat", s), 15));
        }

    }

    public final int getCount() {
        return this.owner.gridItems.size();
    }

    public final Object getItem(int i) {
        return this.owner.gridItems.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        IconViewHolder iconviewHolder;
        View view1;
        if (view == null) {
            iconviewHolder = new IconViewHolder(this);
            view1 = new ImageView(this.owner.activity);
            this.owner.cellViews.add(view1);
            iconviewHolder.imageView = (ImageView) view1;
            // Cells are square, owner.cellSize on each side.
            iconviewHolder.imageView.setLayoutParams(new AbsListView.LayoutParams(this.owner.cellSize, this.owner.cellSize));
            view1.setTag(iconviewHolder);
        } else {
            view1 = view;
            iconviewHolder = (IconViewHolder) view.getTag();
        }
        // Set on every call, since a recycled cell may still show the drawable of another
        // position.
        iconviewHolder.imageView.setBackgroundDrawable((Drawable) this.owner.gridItems.get(i));
        return view1;
    }

}
