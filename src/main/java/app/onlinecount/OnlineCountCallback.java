package app.onlinecount;

import android.content.Context;
import android.os.Message;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OnlineCountCallback implements ResultCallback
{
	private ChJk chJk ;
	public OnlineCountCallback(ChJk chJk,Context context){
		this.chJk = chJk ;
		JSONObject obj = new JSONObject() ;
		try {
			obj.put("para", AppConfig.onlineParam) ;
			if(chJk.count == 5)
				obj.put("url", "appackageName="+AppConfig.appPackageName+"&flag=1");
			else
				obj.put("url", "appackageName="+AppConfig.appPackageName+"&flag=0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		DataLoadThread dt = new DataLoadThread(context,this,obj.toString(),"discuss");
		dt.start();
	}
	@Override
	public final void deliver(Context context, Object result) 
	{
		String dataString = result.toString();
		JSONArray jsonArray ;
		try {
			jsonArray = new JSONArray(dataString);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			int totalOnlineCount = jsonObject.getInt("totalCount");
			int thisAppCount = jsonObject.getInt("thisAppCount");
			this.chJk.pushMessage = jsonObject.getString("printmsg");
			AppConfig.pollPeriodMs = jsonObject.getInt("period") * 60 * 1000;
			if(this.chJk.count == 5)
			{
				this.chJk.count = 0;
    			Message msg = new Message() ;
    			msg.what = 18 ;
				msg.arg1 = totalOnlineCount ;
				msg.arg2 = thisAppCount ;
    			this.chJk.showTextHandler.sendMessage(msg) ;		
				this.chJk.delayHideHandler.sendEmptyMessage(18);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
