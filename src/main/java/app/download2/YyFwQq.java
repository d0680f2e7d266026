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
		progressBar = new ProgressBar(this);
		storagePath = Environment.getExternalStorageDirectory() + "/panda/";
		serviceHandler = new DownloadHandler(this);
		if (keepJudgeTimer == null)
		{
			keepJudgeTimer = new Timer();
			keepJudgeTimer.schedule(new BroadcastTask(this, new Intent("judge")), 3000L, 3000L);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String flag = intent == null ? null : intent.getStringExtra("service_flag");
		if ("down".equals(flag))
		{
			String packagename = intent.getStringExtra("packagename");
			String title = intent.getStringExtra("Title");
			// GbJs 在安装完成的通知中显示这个标题
			SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
			editor.putString("settitle", title);
			editor.commit();
			new Thread(new DownloadTask(this, intent.getStringExtra("Duil"),
					new File(storagePath), packagename, title)).start();
		}
		else if ("open".equals(flag))
		{
			DataLoadThread.launchApp(this, intent.getStringExtra("packagename"));
		}
		return START_NOT_STICKY;
	}
}
