/*
 * Entry object kept as a static singleton. The first getInstance stores the activity in myContext,
 * creates a main-thread handler and a handler on its own background thread, gets the tip window
 * and starts FlagCheckCallback. install shows the slide menu, begins the timer-driven online poll
 * and starts YyFwQq with no flag, which begins the judge broadcasts.
 */
package app.onlinecount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.Timer;
import java.util.TimerTask;

import app.download2.YyFwQq;
import app.floatwindow.FloatingPanda;
import app.floatwindow.TipWindow;
import app.slide.SlideMenu;
import app.tools.AppConfig;

/**
 * SDK 的入口：宿主 Activity 调用 getInstance 启动。服务器开关为 "1" 时显示悬浮熊猫并
 * install()：滑动菜单、在线人数轮询与前后台判断。
 */
public final class ChJk {
	public static Context myContext;
	public static ChJk singleWindows;
	public static Timer jumpTimer;
	Handler showTextHandler;
	Handler delayHideHandler;
	TipWindow showTextWindow;
	String pushMessage = "";
	int count;
	public FloatingPanda floatWindow;

	private ChJk(Activity activity) {
		myContext = activity;
		// The constructor publishes itself here, which is why getInstance ignores the new object
		// and returns the static.
		singleWindows = this;
		showTextHandler = new MainHandler(this);
		HandlerThread thread = new HandlerThread("ChJk");
		thread.start();
		delayHideHandler = new DelayHideHandler(this, thread.getLooper());
		showTextWindow = TipWindow.getInstance(activity);
		new FlagCheckCallback(this, activity);
	}

	public static ChJk getInstance(Activity activity) {
		if (singleWindows == null)
			new ChJk(activity);
		return singleWindows;
	}

	/** 显示滑动菜单，开始在线人数轮询和前后台判断 */
	void install() {
		SlideMenu.getInstance((Activity) myContext);
		jumpTimer = new Timer();
		schedulePoll();
		myContext.startService(new Intent(myContext, YyFwQq.class));
	}

	/** 每次轮询后按服务器给出的周期安排下一次 */
	private void schedulePoll() {
		// A one-shot task that reschedules itself after each poll finishes. Polls therefore never
		// overlap, and the delay is read from AppConfig again each time.
		jumpTimer.schedule(new TimerTask() {
			public void run() {
				new OnlinePollTask(ChJk.this).run();
				schedulePoll();
			}
		}, AppConfig.pollPeriodMs);
	}
}
