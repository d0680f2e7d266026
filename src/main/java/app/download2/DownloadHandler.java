/*
 * Main-thread handler for the YyFwQq download service that acts only on code 1 progress messages.
 * Each message sets the service's progress bar to the size value and reposts an ongoing
 * notification keyed by the package's hash. When the bar reaches its max, the handler opens the
 * saved file with the package installer and replaces the notification with a tap-to-install one.
 * It then reports operate=3 to the server, marks the package in preferences and stops the service.
 */
package app.download2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

final class DownloadHandler extends Handler{
	
	private YyFwQq service;
	
	
	
	DownloadHandler(YyFwQq pService) {
		super();
		this.service = pService;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
	    switch (msg.what)
	    {
	      case 1:
	    	  service.progressBar.setProgress(msg.getData().getInt("size"));
	    	  String title = msg.getData().getString("title");
	    	  msg.getData().getString("mUrl");
	    	  String setpck = msg.getData().getString("setpck");
	    	  
	    	  // The percentage is progress over max, truncated. For example, 512 of 2048 gives
	    	  // 0.25, which becomes 25.
	    	  float result = (float) service.progressBar.getProgress() / (float) service.progressBar.getMax();
	    	  final int progress = (int) (result * 100);
	    	/*更新通知栏的下载进度
	    	 */
	    	  NotificationManager manager = (NotificationManager) service
	    			  .getSystemService(Context.NOTIFICATION_SERVICE);
	    	  Notification notification = new Notification();
	    	  notification.icon = android.R.drawable.stat_sys_download;
	    	  notification.tickerText = title + " 下载中...";
	    	  notification.when = System.currentTimeMillis();
	    	  // FLAG_NO_CLEAR stops the user from swiping the notification away.
	    	  notification.flags |= Notification.FLAG_NO_CLEAR;
	    	  notification.setLatestEventInfo(
	    			  service, 
	    			  title,
	    			  "下载进度" + progress + "%",
	    			  PendingIntent.getActivity(service, setpck.hashCode(), new Intent(), PendingIntent.FLAG_CANCEL_CURRENT));
	    	  // setpck.hashCode() serves as both the PendingIntent request code and the
	    	  // notification id. Each package therefore has a single slot, and every update,
	    	  // including the completion notice, replaces what was there.
	    	  manager.notify(setpck.hashCode(), notification);
	    	  // Completion is detected by exact equality, so the last progress message must bring
	    	  // the bar to exactly its max.
	    	  if (service.progressBar.getProgress() == service.progressBar.getMax()) {
					// The file path is read from the data preferences under the key package plus
					// "_filename".
					String filename = 
							service.getSharedPreferences("data",Context.MODE_PRIVATE)
							.getString(setpck + "_filename", "");
					Intent apkIntent = new Intent(Intent.ACTION_VIEW);
					apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String type = "application/" + "vnd.android.package-archive";
					apkIntent.setDataAndType(
							Uri.fromFile(
									new File(
											filename)),
									type);
					service.startActivity(apkIntent);
					
					NotificationManager doneManager = (NotificationManager) service
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification doneNotification = new Notification();
					doneNotification.icon = android.R.drawable.stat_sys_download_done;
					doneNotification.tickerText = "软件下载成功";
					doneNotification.when = System.currentTimeMillis();
					doneNotification.flags |= Notification.FLAG_NO_CLEAR;
					// Tapping the completion notification opens YyXxXs with activity_flag install,
					// along with the file path, package, title and Biaoshi extras.
					Intent installIntent = new Intent(service, YyXxXs.class);
					installIntent.putExtra("activity_flag", "install");
					installIntent.putExtra("Pash", filename);
					installIntent.putExtra("packagename", setpck);
					installIntent.putExtra("Title", title);
					installIntent.putExtra("Biaoshi", "1");
					doneNotification.setLatestEventInfo(
							service,
							"下载成功  点击安装",
							title,
							PendingIntent.getActivity(service, setpck.hashCode(), installIntent, PendingIntent.FLAG_CANCEL_CURRENT));
					doneManager.notify(setpck.hashCode(), doneNotification);
					
				    		JSONObject json =new JSONObject();
				    		try 
				    		{
								json.put("para", AppConfig.operateParam);
								
								json.put("url", "warepck="+setpck+"&operate=3");
							} 
				    		catch (Exception e) 
							{
								e.printStackTrace();
							}
				    		 
				    		// The request uses the same format the adapter sends, but with
				    		// operate=3 for a finished download.
				    		AppConfig.noRequestPending=false;
				    		DataLoadThread tlin = new DataLoadThread(service.getApplication(), json.toString()); 
					         tlin.start();
					         
					    	// The key "list" plus the package is set to 1 only on this completion
					    	// path.
					    	SharedPreferences sp=service.getSharedPreferences("data",Context.MODE_PRIVATE);
					        SharedPreferences.Editor edit=sp.edit();
							edit.putString("list"+setpck, 
									"1");
							edit.commit();
							
	    				 // The service stops after the first download that completes, and the
	    				 // no-clear notification stays up.
	    				 service.stopSelf();
	    	}
	    	 break;
	     
	    }
	    
	}

}
