/*
 * Holds the ImageView of one icon cell; IconAdapter stores it as that cell's tag.
 */
package app.tribute;

import android.widget.ImageView;

final class IconViewHolder {
    ImageView imageView;

	IconViewHolder(IconAdapter iconadapter) {
	}
}
