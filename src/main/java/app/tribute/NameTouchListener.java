/*
 * Makes the panel's name area act as a logout control, and only while AppConfig.forumLoggedIn is
 * true: touch-down tints the name blue, and touch-up restores black and shows a confirm dialog
 * wired to LoginExitListener and DismissListener.
 */
package app.tribute;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import app.tools.AppConfig;

final class NameTouchListener implements View.OnTouchListener
{
	private TributePanel owner=null;
	
	NameTouchListener(TributePanel panel)
	{
		super();
		this.owner=panel;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if(AppConfig.forumLoggedIn)
		{
			if(event.getAction()==MotionEvent.ACTION_DOWN)
				owner.nameText.setTextColor(Color.BLUE);
			
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				owner.nameText.setTextColor(Color.BLACK);
				AlertDialog.Builder builder=new AlertDialog.Builder(owner.context);
				builder.setMessage("确认要注销账户吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new LoginExitListener(owner));
				builder.setNegativeButton("取消", new DismissListener(owner));
				builder.create().show();
			}
		}
		// Every event is consumed, logged in or not, so the name layout never passes its touches
		// on to other views.
		return true;
	}
}
