/*
 * Handles package-install, package-removal and "judge" broadcasts. On install it extracts the
 * package name and always rebroadcasts it as "installupgratefinish". If shared preferences flag
 * the package as downloaded here, it also posts a tap-to-open notification, starts DataLoadThread
 * reports, saves AppConfig.userId under the package name and deletes the stored installer file. On
 * removal it restores that saved id into AppConfig, turns on cacheEnabled and reports the
 * uninstall. The "judge" action shows, hides or tears down the floating windows according to
 * ImageCache.judgeState.
 */
package app.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.floatwindow.FloatingPanda;
import app.floatwindow.TipWindow;
import app.onlinecount.ChJk;
import app.download2.YyFwQq;
import app.slide.SlideMenu;
import fjl.oofdskl.util.ImageCache;

import java.io.File;

import org.json.JSONObject;

/**
 * 应用安装、卸载反馈监听
 */
public class GbJs extends BroadcastReceiver {
	/**
	 * Set from each package broadcast to the text after the colon in the intent data.
	 */
	private String packagename;
	private NotificationHelper helper = new NotificationHelper();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			SharedPreferences myinfo = context.getSharedPreferences("data", Context.MODE_PRIVATE);

			// 获得安装上后的包名信息
			String temppackagename = intent.getDataString();
			// Package data strings look like "package:com.example.app", so the text after the
			// first colon, "com.example.app", is the name. With no colon, indexOf gives -1 and the
			// whole string is kept.
			int colonIndex = temppackagename.indexOf(":");
			packagename = temppackagename.substring(colonIndex + 1);

			// "1" marks a package whose install this app tracked; any other value, including the
			// default "0" for a missing key, skips the notification and the reports.
			String downinstall = myinfo.getString("list" + packagename, "0");

			// Sent for every installed package, tracked or not.
			Intent serviceintent = new Intent();
			serviceintent.setAction("installupgratefinish");
			serviceintent.putExtra("packagename", packagename);
			context.sendBroadcast(serviceintent);

			if (downinstall.equals("1")) {
				String Titlefinish = myinfo.getString("settitle", "");

				// 安装成功通知，点击后由服务打开应用
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				long when = System.currentTimeMillis();
				notification.icon = android.R.drawable.stat_sys_download_done;
				notification.tickerText = "软件安装成功";
				notification.when = when;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				Intent openintent = new Intent(context, YyFwQq.class);
				openintent.putExtra("service_flag", "open");
				openintent.putExtra("packagename", packagename);
				openintent.putExtra("Title", Titlefinish);
				// The package hash is both the PendingIntent request code and the notification id,
				// so each package keeps its own notification. FLAG_CANCEL_CURRENT replaces an
				// older intent for the same package, so its extras are current.
				notification.setLatestEventInfo(context, "软件安装成功点击打开查看",
						Titlefinish, PendingIntent.getService(context,
								packagename.hashCode(), openintent,
								PendingIntent.FLAG_CANCEL_CURRENT));
				manager.notify(packagename.hashCode(), notification);

				// 网络可用时上报安装
				if (DataLoadThread.isNetworkAllowed(context)) {
					String para = AppConfig.operateParam;
					// Operation 4 marks an install; the removal branch sends 5 in the same
					// parameter layout.
					String page = "warepck=" + packagename + "&operate=4";
					// DataLoadThread receives a JSON string with "para" and "url" keys. A failed
					// put is only printed, and the request still goes out with whatever was added.
					JSONObject json = new JSONObject();
					try {
						json.put("para", para);
						json.put("url", page);

					} catch (Exception e) {
						e.printStackTrace();
					}

					// Cleared before each request thread starts.
					AppConfig.noRequestPending = false;
					DataLoadThread thread = new DataLoadThread(context,
							json.toString());
					thread.start();
					SharedPreferences.Editor editor = myinfo.edit();
					// Remembers the user id for this package; the removal branch reads it back
					// into AppConfig.userId.
					editor.putString(packagename,AppConfig.userId);
					editor.commit();
					// 安装成功后删除安装文件
					String pathname = myinfo.getString(packagename+ "_filename", "");
					  File filedelete = new File(pathname);  
					    if (filedelete.isFile()) {  
					    	filedelete.delete(); 
					   }  
				}

				// 统计应用安装量
				if (AppConfig.forumLoggedIn && DataLoadThread.isNetworkAllowed(context)) {

					// Sent only when forum login is set and the network is allowed, through
					// DataLoadThread's "discuss" form, with the account name.
					String para = AppConfig.installStatParam;
					String page = "packagename=" + packagename
							+ "&registerAccount=" + AppConfig.userAccount;
					JSONObject json = new JSONObject();
					try {
						json.put("para", para);
						json.put("url", page);

					} catch (Exception e) {
						e.printStackTrace();
					}

					AppConfig.noRequestPending = false;
					DataLoadThread thread = new DataLoadThread(context,
							json.toString(), "discuss");
					thread.start();

				}

			}
			/*
			 * 应用安装后将标识1置为2
			 */
			int biaoshi = myinfo.getInt("biaoshi", 5);
			// The default of 5 means a missing key leaves preferences untouched; only the value 1
			// is advanced to 2.
			if (biaoshi == 1) {
				SharedPreferences.Editor editor = context.getSharedPreferences(
						"data", Context.MODE_PRIVATE).edit();
				editor.putInt("biaoshi", 2);
				editor.commit();
			}

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			SharedPreferences myinfo = context.getSharedPreferences("data", Context.MODE_PRIVATE);

			// 获得卸载后的包名信息
			String temppackagename = intent.getDataString();
			int colonIndex = temppackagename.indexOf(":");
			packagename = temppackagename.substring(colonIndex + 1);
			
			// Restores the id saved at install time, or "" if none was saved. With cacheEnabled
			// set, DeviceInfo.collectParams then uses this id as its key.
			AppConfig.userId=myinfo.getString(packagename, "");
			
			AppConfig.cacheEnabled=true;
			
			// 网络可用时上报卸载
			if (DataLoadThread.isNetworkAllowed(context)) {
				String para2 = AppConfig.operateParam;
				
				
				String page2 = "warepck=" + packagename + "&operate=5";
				
				
				JSONObject json2 = new JSONObject();
				try {
					json2.put("para", para2);
					json2.put("url", page2);

				} catch (Exception e) {
					e.printStackTrace();
				}
				AppConfig.noRequestPending = false;
				DataLoadThread thread2 = new DataLoadThread(context,
						json2.toString());
				thread2.start();
			}
		
		}else if (intent.getAction().equals("judge")){
			// 根据状态显示、隐藏或销毁悬浮窗
			int state=ImageCache.judgeState(context);
			// State 0 shows the floating views and 1 hides them with INVISIBLE, so they keep their
			// windows. State 2 destroys them, and any other value changes nothing.
			if (state==0)
			{
				if (FloatingPanda.overlayLayout != null
						&& FloatingPanda.overlayLayout.getVisibility() != View.VISIBLE) {
					FloatingPanda.overlayLayout.setVisibility(View.VISIBLE);
				}
				if(SlideMenu.frame!=null &&SlideMenu.frame.getVisibility()!=View.VISIBLE){
					SlideMenu.frame.setVisibility(View.VISIBLE);
				}
				// TipWindow.layout is touched only while TipWindow.showing is true.
				if(TipWindow.showing)
				{ 
					TipWindow.layout.setVisibility(View.VISIBLE);
				}
			}else if (state==1)
			{
				if (FloatingPanda.overlayLayout != null
						&& FloatingPanda.overlayLayout.getVisibility() == View.VISIBLE) {
					FloatingPanda.overlayLayout.setVisibility(View.INVISIBLE);
				}
				if (SlideMenu.frame != null && SlideMenu.frame.getVisibility() == View.VISIBLE) {
					SlideMenu.frame.setVisibility(View.INVISIBLE);
				}
				if (TipWindow.showing) { 
					TipWindow.layout.setVisibility(View.INVISIBLE);
				}
			}else if (state==2)
			{
				if (FloatingPanda.overlayLayout!=null)
				{
					// The floating window is reached through ChJk.singleWindows and the reference
					// is then cleared; both timers are cancelled only when the overlay exists.
					ChJk.singleWindows.floatWindow.destroy();
					ChJk.singleWindows=null;
					if (YyFwQq.keepJudgeTimer!=null)
					{YyFwQq.keepJudgeTimer.cancel();}
					if (ChJk.jumpTimer!=null)
					{ChJk.jumpTimer.cancel();}
				}
				if (SlideMenu.windowManager!=null)
				{SlideMenu.close();}
				if (TipWindow.windowManager!=null)
				{TipWindow.destroy();}
				// After the windows close, the image files under AppConfig.squareImageDir are
				// deleted too.
				File file=new File(AppConfig.squareImageDir);
				ImageCache.deleteFiles(file);
			}
		}
	}
}
