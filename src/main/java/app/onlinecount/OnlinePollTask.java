package app.onlinecount;

import app.tools.AppConfig;

import java.util.TimerTask;

final class OnlinePollTask extends TimerTask
{
	private ChJk chJk ;
	OnlinePollTask(ChJk chJk){
		super();
		this.chJk = chJk ;
	}
	@Override	
	public final void run() 
	{
		if(AppConfig.noRequestPending)
			chJk.showTextHandler.sendEmptyMessage(17);
	}
}
