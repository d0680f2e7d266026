/*
 * Posts two kinds of status-bar notifications for a package: a failed download, whose tap sends
 * the package name, path and title to the YyFwQq service, and an apk not yet installed, whose tap
 * starts the install intent built by DataLoadThread. Both use the package name's hash as the
 * notification id and the PendingIntent request code. A second notice for the same package
 * therefore replaces the first, and FLAG_CANCEL_CURRENT drops the old intent's extras.
 */
package app.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.download2.YyFwQq;

import java.io.File;

public final class NotificationHelper
{

// finds an ImageView, descending into the first nested ViewGroup at each level
private static ImageView findImageView(View view)
{
	View current = view;
	outer:
	while(!(current instanceof ImageView))
	{
		if(current instanceof ViewGroup)
		{
			// The scan leaves this level at the first ViewGroup child, so an ImageView sibling
			// after it is never seen.
			for(int i=0; i<((ViewGroup)current).getChildCount(); i++)
			{
				View child = ((ViewGroup)current).getChildAt(i);
				if(child instanceof ImageView)
					return (ImageView)child;
				else if(child instanceof ViewGroup)
				{
					current = child;
					continue outer;
				}
			}
		}
		// Reached when current is not a ViewGroup, or none of its children is an ImageView or
		// ViewGroup.
		return null;
	}
	return (ImageView)current;
}

/** Download failed, clicking the notification restarts the download service */
public static void showDownloadFailed(Context c, String name, String path, String pkgname)
{
	NotificationManager nm = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
	Notification n = new Notification();
	long startTime = System.currentTimeMillis();
	n.icon = android.R.drawable.stat_sys_download;
	n.tickerText = "软件下载失败";
	n.when = startTime;
	n.flags |= Notification.FLAG_AUTO_CANCEL; // auto cancel on click
	Intent in = new Intent(c, YyFwQq.class);
	in.putExtra("service_flag", "down");
	in.putExtra("packagename", pkgname);
	in.putExtra("Duil", path);
	in.putExtra("Title", name);
	// pkgname must be non-null, since hashCode() is called on it here and again for the id.
	PendingIntent pendingIn = PendingIntent.getService(c, pkgname.hashCode(), // use service
			in, PendingIntent.FLAG_CANCEL_CURRENT);
	n.setLatestEventInfo(c, "下载失败"+"   点击重新下载", name, pendingIn);
	nm.notify(pkgname.hashCode(), n); // use pkgname.hashCode() as notification id
}

/** Uninstalled apk found, clicking the notification opens the apk install intent */
public static void showUninstalledApk(Context c, String name, String path, String pkgname, Drawable icon)
{
	NotificationManager nm = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
	Notification notification = new Notification(android.R.drawable.stat_sys_download_done,
			"检测到你有未安装的apk包，请查看！", System.currentTimeMillis());
	notification.flags = Notification.FLAG_AUTO_CANCEL; // auto cancel on click
	PendingIntent contentIntent = PendingIntent.getActivity(c, pkgname.hashCode(),
			DataLoadThread.apkInstallIntent(new File(path)), PendingIntent.FLAG_CANCEL_CURRENT);
	notification.setLatestEventInfo(c, "你有未安装的应用，请点击安装！", name, contentIntent);
	
	// The inflated copy of the default layout is never shown; it only gives the id of the icon
	// view to target in contentView.
	View content = LayoutInflater.from(c).inflate(notification.contentView.getLayoutId(), null);
	if(content!=null)
	{
		ImageView img = findImageView(content);
		if(img!=null && icon!=null)
		{
			// icon must be a BitmapDrawable, or the cast throws.
			notification.contentView.setImageViewBitmap(img.getId(), ((BitmapDrawable)icon).getBitmap());
		}
	}
	nm.notify(pkgname.hashCode(), notification);
}

}
