package app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Image view that is dragged and pinch-zoomed by moving its own layout frame. On release it is
 * re-fitted to the bitmap's aspect ratio, held between minScale and maxScale of baseWidth, and
 * re-centered.
 */
public final class ZoomImageView extends ImageView
{
/**  touch mode */
private int touchMode = 0;
/**  screen width */
private int viewWidth;
/**  screen height */
private int viewHeight;
/**  initialize finger distance while zooming */
private float pinchDistance;
private float currentPinchDistance;
private Bitmap bitmap;

/* position */
private int rawDownX; // cursor position(with screen edge)
private int rawDownY; 
private int downX; // relative position(with canvas edge)
private int downOffsetY;


/**
 * Each zoom step changes the width and the height by this share of their current size, for 6% in
 * all.
 */
private float edgeRatio = 0.06f; // view border added or removed per zoom step
private float maxScale = 2.0f;
private float minScale = 1.0f;
private int bitmapWidth; // original image resource size(picture resolution, not screen resolution)
private int bitmapHeight;
private float[] pivot; // pinch midpoint, pivot when zooming
private int baseWidth = 0; // view width/height fit to bitmap
private float pivotXRatio = 0.5f; // pivot percent(pinch midpoint/current view resolution)
private float pivotYRatio = 0.5f;
private TranslateAnimation translateAnimation;
private int animFlags = 0x03; // animation bitmask (bit 0 = scale, bit 1 = centering)
private boolean toggled = false; // flipped on down/up events

public ZoomImageView(Context context, int screen_width, int screen_height)
{
	super(context);
	setPadding(0, 0, 0, 0); // canvas margin set
	this.viewWidth = screen_width;
	this.viewHeight = screen_height;
}

/** @return the distance between two fingers */
private static float pointerSpacing(MotionEvent point)
{
    float x = point.getX(0) - point.getX(1);
    float y = point.getY(0) - point.getY(1);
    return FloatMath.sqrt(x * x + y * y);
}

/** @param direction 3=enlarge 4=shrink */
private void zoomFrame(int direction)
{
	// Callers pass only 3 or 4, and pivot must already be set by a two-finger press. pivot holds
	// the midpoint fraction times edgeRatio. With the midpoint at 30% of width 500, pivot[0] is
	// 0.018, so the left edge moves 9 px and the right edge 21 px, giving 530.
	int x1=0, y1=0, x2=0, y2=0;
	if(direction==3) // enlarge
	{
		x1 = getLeft() - (int)(pivot[0]*getWidth());
		y1 = getTop() - (int)(pivot[1]*getHeight());
		x2 = getRight() + (int)((edgeRatio-pivot[0])*getWidth());
		y2 = getBottom() + (int)((edgeRatio-pivot[1])*getHeight());
	}
	else if(direction==4) // shrink
	{
		x1 = getLeft() + (int)(pivot[0]*getWidth());
		y1 = getTop() + (int)(pivot[1]*getHeight());
		x2 = getRight() - (int)((edgeRatio-pivot[0])*getWidth());
		y2 = getBottom() - (int)((edgeRatio-pivot[1])*getHeight());
	}
	setFrame(x1, y1, x2, y2);
}

/** centering image according to viewWidth / viewHeight */
final void centerImage()
{
	int moveRight = 0;
	int moveDown = 0;
	// An axis smaller than the screen is centered. A larger axis has its edges snapped to the
	// screen so no gap shows.
	if(getHeight()<viewHeight) // align center
		moveDown = (viewHeight-getHeight())/2 - getTop();
	if(getWidth()<viewWidth)
		moveRight = (viewWidth-getWidth())/2 - getLeft();
	if(getHeight()>=viewHeight) // align 2 borders
	{
		if(getTop()>0) // top edge is inside the screen
			moveDown = -getTop();
		if(getBottom()<viewHeight) // bottom edge is higher than screen border
			moveDown = viewHeight - getBottom();
	}
	if(getWidth()>=viewWidth)
	{
		if(getLeft()>0) // left edge borders on the inside of the screen
			moveRight = -getLeft();
		if(getRight()<viewWidth) // right edge borders on the inside of the screen
			moveRight = viewWidth - getRight();
	}
	layout(getLeft()+moveRight,getTop()+moveDown,getLeft()+moveRight+getWidth(),getTop()+moveDown+getHeight());
	if((animFlags&0x02)!=0) // centering animation enabled
	{
		// The frame has already moved, so the animation starts offset by the negative move and
		// slides to zero.
		translateAnimation = new TranslateAnimation(-moveRight, 0, -moveDown, 0);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setDuration(300);
		startAnimation(translateAnimation);
	}
}

public final void recycleBitmap()
{
	// setImageBitmap(null) detaches the held bitmap and recycles it.
	this.setImageBitmap(null);
	if(bitmap!=null&&!bitmap.isRecycled())
		bitmap.recycle();
}

/** new size should be 1 pixel larger to cover origin size, adjust proportions */
public final void fitToBitmapSize()
{
	// The smaller ratio keeps the bitmap's aspect. A 530x400 view with a 1000x800 bitmap gives
	// 0.5, so the frame becomes 501x401, with 1 added to cover truncation.
	float scaleRatio = Math.min(getWidth()/(float)bitmapWidth, getHeight()/(float)bitmapHeight);
	int scaledWidth = (int)(scaleRatio*bitmapWidth) + 1;
	int scaledHeight = (int)(scaleRatio*bitmapHeight) + 1;
	
	layout(getLeft(), getTop(), getLeft()+scaledWidth, getTop()+scaledHeight);
}

@Override
protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
{
	super.onLayout(changed, left, top, right, bottom);
	// baseWidth is 0 only on the first layout after setImageBitmap. That width becomes the 1x
	// reference for the zoom bounds.
	if(baseWidth==0) // initialize view after resource loaded
	{
		baseWidth = right - left;
		fitToBitmapSize();
		// Animation is switched off just for the initial centering, then both bits are restored.
		animFlags = 0; // initialization needs no animation
		centerImage();
		animFlags = 3;
	}
}

@Override
public final boolean onTouchEvent(MotionEvent event)
{
	boolean hasScaled = false;
	// The mask strips the pointer index, so POINTER_DOWN and POINTER_UP match for any finger.
	switch(event.getAction()&MotionEvent.ACTION_MASK) // must mask pointerid bits
	{
	case MotionEvent.ACTION_DOWN: // get first touch down point
		toggled = !toggled;
		touchMode = 1; // key down
		rawDownX = (int)event.getRawX(); // cursor relative to screen
		rawDownY = (int)event.getRawY();
		downX = (int)event.getX(); // press down point relative to canvas
		// This keeps the finger's vertical offset inside the view during a drag.
		downOffsetY = rawDownY - getTop();
		if(event.getPointerCount()==2)
			pinchDistance = pointerSpacing(event);
		break;
	case MotionEvent.ACTION_UP:
		toggled = !toggled;
		touchMode = 0; // key up
		// The aspect is restored before the size is compared with the bounds.
		fitToBitmapSize();
		// These hold the size before clamping, as the start scale of the animation.
		int widthBefore = getWidth();
		int heightBefore = getHeight();
		
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		// A null pivot means no pinch has happened, and zoomFrame cannot run without it.
		if(pivot!=null)
		{
			// zoom-in exceed bound
			if(getWidth()>baseWidth*maxScale)
			{
				while(getWidth()>baseWidth*maxScale)
				{
					zoomFrame(4);
				}
				// size before clamping / clamped size
				scaleX = widthBefore / (float)getWidth();
				scaleY = heightBefore / (float)getHeight();
			}
			// zoom-out exceed bound
			if(getWidth()<baseWidth*minScale)
			{
				while(getWidth()<baseWidth*minScale)
				{
					zoomFrame(3);
				}
				// size before clamping / clamped size
				scaleX = widthBefore / (float)getWidth();
				scaleY = heightBefore / (float)getHeight();
			}
			if(scaleX!=1.0f || scaleY!=1.0f)
			{
				if((animFlags&0x01)==0) // scale animation disabled
				{
					fitToBitmapSize();
					centerImage();
				}
				else
				{
					ScaleAnimation scaleAnimation =
						new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f,
								Animation.RELATIVE_TO_SELF, pivotXRatio,
								Animation.RELATIVE_TO_SELF, pivotYRatio);
					scaleAnimation.setDuration(300);
					scaleAnimation.setInterpolator(new AccelerateInterpolator());
					scaleAnimation.setAnimationListener(new ZoomAnimationListener(this));
					startAnimation(scaleAnimation);
				}
				hasScaled = true;
			}
		}
		// When a scale animation runs, its listener does the centering instead.
		if(!hasScaled)
			centerImage();
		break;
	case MotionEvent.ACTION_MOVE:
		if(touchMode==1) // dragging
		{
			this.layout(rawDownX-downX, rawDownY-downOffsetY,
				rawDownX+getWidth()-downX, rawDownY-downOffsetY+getHeight()); // moving
			rawDownX = (int)event.getRawX(); // update down position
			rawDownY = (int)event.getRawY();
		}
		else if (touchMode==2) // zooming
		{
			// Fingers 10 px apart or closer are ignored.
			if(pointerSpacing(event)>10f)
			{
				currentPinchDistance = pointerSpacing(event);
				float distanceChange = currentPinchDistance-pinchDistance;
				// Changes of 5 px or less do nothing. While the view is 200 px wide or less, no
				// step runs in either direction.
				if(distanceChange!=0 && Math.abs(distanceChange)>5 && getWidth()>200)
				{
					if(distanceChange>0) // fingers spread: enlarge
						zoomFrame(3);
					else // fingers pinch: shrink
						zoomFrame(4);
					// Resetting the reference makes each step need another 5 px change. Without
					// it, every later move would zoom again.
					pinchDistance = currentPinchDistance; // important!
				}
			}
		}
		break;
	// zooming mode value=2
	case MotionEvent.ACTION_POINTER_DOWN: 
		toggled = !toggled;
		float[] origin = new float[2];
		float x1 = event.getX(0);
		float y1 = event.getY(0);
		float x2 = event.getX(1);
		float y2 = event.getY(1);
		origin[0] = Math.abs((x2-x1)/2);
		origin[1] = Math.abs((y2-y1)/2);
		// The larger coordinate minus half the gap is the midpoint: 300 - 100 = 200 for fingers at
		// 100 and 300.
		origin[0] = Math.max(x1, x2) - origin[0]; // pinch midpoint, position of
		// largest coordinate - half the distance between the fingers
		origin[1] = Math.max(y1, y2) - origin[1];
		pivot = origin;
		pivotXRatio = pivot[0]/getWidth(); // pivot as fraction of view size
		pivotYRatio = pivot[1]/getHeight();
		// This is pre-scaled for zoomFrame. A centered pivot of 0.5 becomes 0.03 per side.
		pivot[0] = (pivot[0]/getWidth())*edgeRatio; // relative to border
		pivot[1] = (pivot[1]/getHeight())*edgeRatio;
		// Fingers closer than this stay in the previous mode.
		if(pointerSpacing(event)>10.0f) // fingers far enough apart
		{
			touchMode = 2; // multi-touch
			pinchDistance = pointerSpacing(event);
		}
		break;
	case MotionEvent.ACTION_POINTER_UP: // exit zooming mode
		toggled = !toggled;
		touchMode = 0;
		break;
	}
	return true;
}

/** recycles the previously set bitmap */
@Override
public final void setImageBitmap(Bitmap bm)
{
	super.setImageBitmap(bm);
	// update Bitmap attributes
	baseWidth = 0; // re-initialize
	if(bm!=null)
	{
		bitmapWidth = bm.getWidth();
		bitmapHeight = bm.getHeight();
	}
	// The view owns the bitmap it was given and recycles it on replacement.
	if(bitmap!=null&&!bitmap.isRecycled())
		bitmap.recycle();
	bitmap = bm;
}

}
