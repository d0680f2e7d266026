package app.tools;

import android.view.animation.Animation;

/**
 * The animation only transforms drawing, so the final fit and centering of the frame happen here.
 */
final class ZoomAnimationListener implements Animation.AnimationListener
{
private ZoomImageView zoomView;

ZoomAnimationListener(ZoomImageView v)
{
	this.zoomView = v;
}

@Override
public final void onAnimationEnd(Animation animation)
{
	// re-fit and center the image after the scale animation
	zoomView.fitToBitmapSize(); // same as ACTION_UP
	zoomView.centerImage();
}

@Override public final void onAnimationRepeat(Animation animation) {}
@Override public final void onAnimationStart(Animation animation) {}

}
