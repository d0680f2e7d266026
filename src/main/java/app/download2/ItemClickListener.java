package app.download2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.tools.DataLoadThread;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	private YyLb activity;
	
	ItemClickListener(YyLb activity)
	{
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) 
	{
		if (activity.loadParam.equals("loadApp"))
		{
			activity.titleText = (String) 
					activity.appItems.get(arg2).get("title");
			activity.logoUrl = (String) 
					activity.appItems.get(arg2).get("uil");
			activity.uilUrl = (String) 
					activity.appItems.get(arg2).get("apk");
			activity.apkUrl = (String) 
					activity.appItems.get(arg2).get("setpkg");
			activity.pageIndex = (Integer) 
					activity.appItems.get(arg2).get("versionCode");
			
		}
		else if(activity.loadParam.equals("loadGame"))
		{
			activity.titleText = (String) 
					activity.gameItems.get(arg2).get("title");
			activity.logoUrl = (String) 
					activity.gameItems.get(arg2).get("uil");
			activity.uilUrl = (String) 
					activity.gameItems.get(arg2).get("apk");
			activity.apkUrl = (String) 
					activity.gameItems.get(arg2).get("setpkg");
			activity.pageIndex = (Integer) 
					activity.gameItems.get(arg2).get("versionCode");

		}
		
		if (DataLoadThread.checkInstalled(
				activity,
				activity.apkUrl, 
				activity.pageIndex, 
				"open"))
		{
			Intent i = new Intent(activity,YyXxXs.class);
			i.putExtra("activity_flag", "show");
			i.putExtra("title", activity.titleText);
			i.putExtra("uil", activity.logoUrl);
			i.putExtra("http", activity.uilUrl);
			i.putExtra("packagename", activity.apkUrl);
	       	i.putExtra("position", arg2);
	       	//当前版本号
	       	i.putExtra("versionCode", activity.pageIndex);
	       	activity.startActivity(i);
		}
		else
		{
			DataLoadThread.launchApp(
					activity, 
					activity.apkUrl);
		}
	}
}
