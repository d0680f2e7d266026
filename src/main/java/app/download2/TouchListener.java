/*
 * Touch handler for a row's action button that works by comparing background identity. A press
 * swaps the upgrade or install image for its pressed version. A release on a pressed image
 * switches to the in-progress image and calls startDownload, with "no" for upgrade and "yes" for
 * install. Any other background ignores the touch, and returning true consumes every event.
 */
package app.download2;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener{
	
	private AppAdapter adapter;

	TouchListener(AppAdapter adapter){this.adapter=adapter;}
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	  {
		  switch (event.getAction())
	      {
	        case MotionEvent.ACTION_DOWN:
	          if (v.getBackground().equals(adapter.upgradeDrawable))
	            v.setBackgroundDrawable(adapter.upgradeClickDrawable);
	          else if(v.getBackground().equals(adapter.installDrawable))
	      		v.setBackgroundDrawable(adapter.installClickDrawable);
	          break;

	        case MotionEvent.ACTION_UP:
	          if (v.getBackground().equals(adapter.upgradeClickDrawable))
	          {
	            v.setBackgroundDrawable(adapter.upgradingDrawable);
	            adapter.startDownload(v, "no");
	          }
	          else if(v.getBackground().equals(adapter.installClickDrawable))       // install
	              {
	               v.setBackgroundDrawable(adapter.installingDrawable);
	               adapter.startDownload(v, "yes");
	             }
	          break;
	      }
	      return true;
	  }
}
