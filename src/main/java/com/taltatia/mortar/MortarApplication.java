/*
 * Runs once per process, before any activity, and fills the static AppConfig fields that the post
 * and upload code reads. These are the screen metrics, the package name and label, the two upload
 * URLs and the device's IMEI and IMSI. getContext() returns the application context stored here,
 * which is null until onCreate has run.
 */
package com.taltatia.mortar;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.tools.AppConfig;

/** 游戏的 Application：保存全局 Context，并在任何界面之前填好 SDK 的屏幕参数与设置 */
public class MortarApplication extends Application {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppConfig.screenDensity = dm.densityDpi;
		AppConfig.screenWidthPixels = dm.widthPixels;
		AppConfig.screenHeightPixels = dm.heightPixels;
		AppConfig.appPackageName = getPackageName();
		AppConfig.appLabel = getApplicationInfo().loadLabel(getPackageManager()).toString();
		String discuss = AppConfig.readMetaData(this, "DISCUSS_SERVER");
		// Both URLs are the DISCUSS_SERVER metadata value with a fixed suffix and no separator
		// added, so a value V gives V + "say" and V + "question".
		AppConfig.sayUrl = discuss + "say";
		AppConfig.questionUploadUrl = discuss + "question";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// A null id from the device becomes an empty string, so null is never stored here.
			AppConfig.imei = tm.getDeviceId() == null ? "" : tm.getDeviceId();
			AppConfig.imsi = tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
		} catch (SecurityException e) {
			// 设备不给出标识时留空
		}
	}
}
