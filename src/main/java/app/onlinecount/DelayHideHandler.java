package app.onlinecount;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**延迟隐藏-内部Handler对象**/
final class DelayHideHandler extends Handler
{
	private ChJk chJk ;
	public DelayHideHandler(ChJk chJk,Looper loop) 
	{
		super(loop);
		this.chJk = chJk ;
	}
	@Override
	public final void handleMessage(Message msg) 
	{
		synchronized(this)
		{
			switch(msg.what)
			{
			case 18:
				chJk.showTextHandler.sendEmptyMessageDelayed(19, 30000);	//半分后隐藏提示			
				break;
			default:
				break;
			}
		}
	}
}
