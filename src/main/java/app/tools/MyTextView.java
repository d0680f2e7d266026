/*
 * TextView that scrolls its single line sideways by itself. init and onAttachedToWindow post the
 * view as a Runnable, and run shifts the scroll offset one pixel every 5 milliseconds. onDraw
 * measures the text width once so run knows when to wrap around. Detaching removes the callback
 * and ends the loop.
 */
package app.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动效果TextView的封装
 */
public class MyTextView extends TextView implements Runnable {
	private int textWidth;
	private int offset;
	private boolean measured = false;
	private String text;

	public MyTextView(Context context) {
		super(context);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusableInTouchMode(true);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
		// Removing before posting keeps only one scroll loop queued, so repeated calls do not
		// speed up scrolling.
		removeCallbacks(this);
		post(this);
	}

	/**
	 * Always reporting focus lets the marquee ellipsize run without the view holding real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The width is measured only on the first draw; text set later keeps the old width, and
		// textWidth stays 0 until then.
		if (!measured) {
			Paint paint = getPaint();
			text = getText().toString();
			textWidth = (int) paint.measureText(text);
			measured = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(this);
		post(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		offset++;
		scrollTo(offset, 0);
		// With textWidth 300, the offset climbs 1, 2 … 300, then jumps to -300, so the next frame
		// scrolls to -299 and the text enters again from the right. The check uses equality, so
		// the scroll must land exactly on textWidth.
		if (getScrollX() == textWidth) {
			scrollTo(textWidth, 0);
			offset = -textWidth;
		}
		postDelayed(this, 5);
	}
}
