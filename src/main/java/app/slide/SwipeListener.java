/*
 * Turns a press and release on a menu page into a page change. A leftward swipe shows the next
 * page, or closes the menu on the last page. A rightward swipe shows the previous page, or a toast
 * on the first page.
 */
package app.slide;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

final class SwipeListener implements View.OnTouchListener {
	
	private SlideMenu owner;
	
	private float downX;
	private float upX;
	
	SwipeListener(SlideMenu owner){
		this.owner = owner;
		downX = .0f;
		upX = .0f;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下,记录当前X坐标
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP: // 抬起,记录当前X坐标
			upX = event.getX();
		// 执行动作
		if (downX >= upX) { // 向左滑
			if(owner.flipper.getCurrentView()==owner.lastView) {
				owner.flipper.stopFlipping();
				SlideMenu.close();
			}
			else {
				
				owner.flipper.setInAnimation(owner.getInFromRight());
				owner.flipper.setOutAnimation(owner.getOutToLeft());
				owner.flipper.showNext();
				}
		}else if (downX < upX) { // 向右滑
			if(owner.flipper.getCurrentView()==owner.firstView) {
				Toast toast = Toast.makeText(owner.activity, "已经是第一张", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
				}
			else {
				owner.flipper.setInAnimation(owner.getInFromLeft());
				owner.flipper.setOutAnimation(owner.getOutToRight());
				owner.flipper.showPrevious();
				}
			}
		default:
			break;
		}
		// Returning true consumes every event, which keeps ACTION_UP coming to this listener after
		// ACTION_DOWN.
		return true;
	}
}
