/*
 * Swaps the home button's background to its pressed image on touch-down and back on touch-up, then
 * opens a ProfileDialog anchored to that button, using the button and context taken from the
 * TributePanel passed in.
 */
package app.tribute;

import android.view.MotionEvent;
import android.view.View;

import app.tools.DataLoadThread;

final class HomeButtonTouchListener implements View.OnTouchListener
{
	private TributePanel owner=null;
	
	HomeButtonTouchListener(TributePanel panel)
	{
		super();
		this.owner=panel;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction()==MotionEvent.ACTION_DOWN)
			owner.homeButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(owner.context, "discuss/tribute_home_clk.png"));
		
		else if(event.getAction()==MotionEvent.ACTION_UP)
		{
			owner.homeButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(owner.context, "discuss/tribute_home.png"));
			new ProfileDialog(owner.context,owner.homeButton);
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs after this.
		return false;
	}
}
