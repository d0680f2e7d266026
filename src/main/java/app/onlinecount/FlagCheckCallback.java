package app.onlinecount;

import android.content.Context;
import android.util.Log;

import app.floatwindow.FloatingPanda;
import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FlagCheckCallback implements ResultCallback
{
	private ChJk chJk ;
	public FlagCheckCallback(ChJk chJk,Context context) 
	{
		this.chJk = chJk ;
		JSONObject object = new JSONObject() ;
		try
		{
			object.put("para", AppConfig.flagParam) ;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AppConfig.noRequestPending = false ;
		DataLoadThread loadThread = new DataLoadThread(context,this,object.toString());
		loadThread.start();
	}
	@Override
	public final void deliver(Context context, Object result) 
	{
		String dataString = result.toString();
		JSONObject res = null ;
		try
		{
			res = new JSONObject(dataString);
			
			Log.e("flag", "flag = "+ res.getString("flag"));
			if("1".equals(res.getString("flag")))
			{
				this.chJk .floatWindow = FloatingPanda.getInstance(ChJk.myContext) ;
				this.chJk.install() ;
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}

}
