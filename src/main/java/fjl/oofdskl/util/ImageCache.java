/*
 * Static helpers. judgeState reports the host activity's state for the floating window, using
 * ChJk.myContext and the process list. deleteFiles removes a file tree depth first, and
 * isImageFile checks a path's extension.
 */
package fjl.oofdskl.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.util.List;

import app.onlinecount.ChJk;

/** 悬浮窗状态判断与文件工具 */
public final class ImageCache {

	/**
	 * 宿主的状态：0 宿主界面在前台（显示悬浮窗），1 应用在后台（隐藏），2 宿主界面已结束（销毁）。
	 */
	public static int judgeState(Context context) {
		// A null, finishing or destroyed host gives 2 before the process list is read.
		Activity host = (Activity) ChJk.myContext;
		if (host == null || host.isFinishing() || host.isDestroyed()) {
			return 2;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				if (info.pid == Process.myPid()) {
					// The app's own process is found by pid. Only IMPORTANCE_FOREGROUND gives 0;
					// visible, service or any lower importance gives 1.
					return info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 0 : 1;
				}
			}
		}
		// If the process list is null or does not contain this pid, the result is 1.
		return 1;
	}

	/** 删除文件或整个目录 */
	public static void deleteFiles(File file) {
		// Children are deleted before their directory, because File.delete() removes a directory
		// only when it is empty. A failed delete is ignored.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFiles(child);
				}
			}
		}
		file.delete();
	}

	public static boolean isImageFile(String path) {
		if (path == null) {
			return false;
		}
		// Case is ignored, so "A.JPG" matches. Only the end of the path is checked, so a directory
		// named "x.png" also passes.
		String name = path.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp");
	}
}
