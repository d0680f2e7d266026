/*
 * Handles a tap on a list row. It copies the chosen item's title, detail URL, apk URL, package and
 * versionCode into fields on the YyLb activity, taken from appItems or gameItems according to
 * loadParam. It then calls DataLoadThread.checkInstalled with "open". A true result opens YyXxXs
 * in show mode with those values; otherwise DataLoadThread.launchApp starts the package.
 */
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
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		if (activity.loadParam.equals("loadApp"))
		{
			activity.titleText = (String) 
					activity.appItems.get(position).get("title");
			activity.detailUrl = (String) 
					activity.appItems.get(position).get("uil");
			activity.apkUrl = (String) 
					activity.appItems.get(position).get("apk");
			activity.packageName = (String) 
					activity.appItems.get(position).get("setpkg");
			// The cast needs the map to hold an Integer or null under versionCode; any other type
			// throws here.
			activity.versionCode = (Integer) 
					activity.appItems.get(position).get("versionCode");
			
		}
		else if(activity.loadParam.equals("loadGame"))
		{
			activity.titleText = (String) 
					activity.gameItems.get(position).get("title");
			activity.detailUrl = (String) 
					activity.gameItems.get(position).get("uil");
			activity.apkUrl = (String) 
					activity.gameItems.get(position).get("apk");
			activity.packageName = (String) 
					activity.gameItems.get(position).get("setpkg");
			activity.versionCode = (Integer) 
					activity.gameItems.get(position).get("versionCode");

		}
		
		// If loadParam is neither loadApp nor loadGame, these fields still hold the values from an
		// earlier click.
		if (DataLoadThread.checkInstalled(
				activity,
				activity.packageName, 
				activity.versionCode, 
				"open"))
		{
			Intent i = new Intent(activity,YyXxXs.class);
			i.putExtra("activity_flag", "show");
			i.putExtra("title", activity.titleText);
			i.putExtra("uil", activity.detailUrl);
			i.putExtra("http", activity.apkUrl);
			i.putExtra("packagename", activity.packageName);
	       	i.putExtra("position", position);
	       	//当前版本号
	       	i.putExtra("versionCode", activity.versionCode);
	       	activity.startActivity(i);
		}
		else
		{
			DataLoadThread.launchApp(
					activity, 
					activity.packageName);
		}
	}
}
