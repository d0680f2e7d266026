/*
 * Frees the profile dialog's bitmaps in three passes: it clears the background of every grid cell
 * in owner.cellViews, recycles each bitmap in owner.gridItems, clears the seven buttons'
 * backgrounds, then recycles each bitmap in owner.drawables.
 */
package app.tribute;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.tools.DataLoadThread;

final class BitmapRecycleThread extends Thread {
    private ProfileDialog owner;

    BitmapRecycleThread(ProfileDialog profiledialog) {
        super();
        this.owner = profiledialog;
    }

    public final void run() {
        // Views are detached from their drawables before any bitmap is recycled, so no cell keeps
        // drawing a recycled bitmap.
        for (int i = 0; i < this.owner.cellViews.size(); i++) {
            ((ImageView) this.owner.cellViews.get(i)).setBackgroundDrawable(null);
        }

        int j = 0;
        do {
            if (j >= this.owner.gridItems.size()) {
                this.owner.setIconButton.setBackgroundDrawable(null);
                this.owner.cancelSetIconButton.setBackgroundDrawable(null);
                this.owner.editButton.setBackgroundDrawable(null);
                this.owner.saveButton.setBackgroundDrawable(null);
                this.owner.closeButton.setBackgroundDrawable(null);
                this.owner.exitButton.setBackgroundDrawable(null);
                this.owner.checkButton.setBackgroundDrawable(null);
                int k = 0;
                do {
                    if (k >= this.owner.drawables.size()) {
                        return;
                    }
                    // Each element of drawables and gridItems is cast to BitmapDrawable, so both
                    // lists may hold only that type.
                    DataLoadThread.recycleBitmap(((BitmapDrawable) this.owner.drawables.get(k)).getBitmap());
                    k++;
                } while (true);
            }
            DataLoadThread.recycleBitmap(((BitmapDrawable) this.owner.gridItems.get(j)).getBitmap());
            j++;
        } while (true);
    }
}
