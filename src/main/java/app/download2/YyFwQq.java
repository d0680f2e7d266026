/*
 * Runs as a started service that acts on the service_flag extra of each start. With down it saves
 * the title and starts a DownloadTask thread that writes into the panda folder on external
 * storage. With open it launches an installed package. A start with no flag restarts a timer that
 * broadcasts judge. Download progress comes back on serviceHandler, which onCreate creates before
 * any command is handled.
 */
package app.download2;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Timer;

import app.tools.DataLoadThread;

/**
 * 下载服务："down" 下载 apk，"open" 打开已安装的应用；并定时发出 "judge" 广播
 */
public class YyFwQq extends Service
{
	public static Timer keepJudgeTimer;
	ProgressBar progressBar;
	String storagePath;
	Handler serviceHandler;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// 只用来记下载进度（不显示），须是水平样式：转圈样式的进度条不接受 setProgress
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// Ends in a slash and is handed to each DownloadTask as a File.
		storagePath = Environment.getExternalStorageDirectory() + "/panda/";
		serviceHandler = new DownloadHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String flag = intent.getStringExtra("service_flag");
		if ("down".equals(flag))
		{
			String packagename = intent.getStringExtra("packagename");
			String title = intent.getStringExtra("Title");
			// GbJs 在安装完成的通知中显示这个标题
			SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
			editor.putString("settitle", title);
			editor.commit();
			// The download runs on its own thread, so onStartCommand returns at once.
			new Thread(new DownloadTask(this, intent.getStringExtra("Duil"),
					new File(storagePath), packagename, title)).start();
		}
		else if ("open".equals(flag))
		{
			DataLoadThread.launchApp(this, intent.getStringExtra("packagename"));
		}
		else if (flag == null)
		{
			// ChJk.install() 的启动：（重新）开始定时发出 "judge"，GbJs 据此显示、隐藏或销毁悬浮窗
			if (keepJudgeTimer != null)
			{
				// The timer is static, so cancelling the old one keeps repeated starts from
				// stacking several broadcast schedules.
				keepJudgeTimer.cancel();
			}
			keepJudgeTimer = new Timer();
			// The first broadcast goes out after 3 s, then every 3 s until the timer is cancelled.
			keepJudgeTimer.schedule(new BroadcastTask(this, new Intent("judge")), 3000L, 3000L);
		}
		// With START_NOT_STICKY the system does not recreate the service after killing it while no
		// start requests are pending.
		return START_NOT_STICKY;
	}
}
