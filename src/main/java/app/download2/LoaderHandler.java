/*
 * Handler running on a given background looper. Code 0 shows the loading state through uiHandler
 * and starts a page request by constructing a RequestCallback. Code 6 calls connectServer, and
 * synchronized(this) lets only one message run at a time.
 */
package app.download2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoaderHandler extends Handler
{
	private YyLb activity;
	
	public LoaderHandler(YyLb activity, Looper handlerThreadLooper) 
	{
		super(handlerThreadLooper);
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		synchronized (this)
		{
			switch(msg.what)
			{
				case 0:
					activity.uiHandler.sendEmptyMessage(2);	
					
					new RequestCallback(activity, 
							activity);
					break;
					
				case 6:
					activity.connectServer();
					break;

			}
		}
	}
}
