/*
 * Handles the install button. With no network it only shows a toast. Otherwise it tells the list
 * screen the install has started, starts the download service, reports the operation on a
 * background thread and closes the screen.
 */
package app.download2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

/**
 * 安装按钮点击事件监听器
 *
 */
final class InstallClickListener implements View.OnClickListener{

	private YyXxXs activity;
	
	InstallClickListener(YyXxXs activity){
		
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		
		if(!DataLoadThread.isNetworkAllowed(activity)){
			
			Toast toast = Toast.makeText(
					activity,
					"网络不给力哦……请您连接网络",
					Toast.LENGTH_LONG);
			
			toast.show();
			
		}else { 
			
			// 通知列表界面该应用开始下载安装
			Intent bIntent = new Intent("downloadinstallfromscreen");
			// InstallReceiver matches rows by package name alone; the position travels with the
			// intent as well.
			bIntent.putExtra("position", activity.position);
			bIntent.putExtra("packagename", activity.packageName);
			activity.sendBroadcast(bIntent);
			
			// 启动下载服务
			bIntent = new Intent(activity, YyFwQq.class);
			bIntent.putExtra("service_flag", "down");
			bIntent.putExtra("upgrateFlag", "no");
			bIntent.putExtra("packagename", activity.packageName);
			bIntent.putExtra("Duil", activity.httpUrl);
			bIntent.putExtra("Title", activity.title);
			activity.startService(bIntent);
			
			// The report sends the operate parameter and a query string with operate=2; if a put
			// fails, the stack trace is printed and whatever was already added is still sent.
			JSONObject jo = new JSONObject();
			try {
				jo.put("para", AppConfig.operateParam);
				jo.put("url","warepck="+activity.packageName+"&operate=2");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			AppConfig.noRequestPending = false;
			DataLoadThread dataLoadThread = new DataLoadThread(activity,jo.toString());
			dataLoadThread.start();
			
			// The screen closes only after the broadcast, the service start and the report thread
			// have all been issued.
			activity.finish();
		}
	}
}
