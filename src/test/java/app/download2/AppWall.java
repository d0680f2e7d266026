/*
 * Shared helpers for the Robolectric tests of the app wall. They build YyLb activities and YyFwQq
 * services, fake the device's package manager and system broadcasts, find rows and views in the
 * list, read posted notifications and count the reports recorded by stubs.StandIn. Most actions
 * end with StandInHost.settle(), so any work they start is finished before the test checks
 * results. stop() is the teardown: it cancels the service's static timer and stops StandInHost.
 */
package app.download2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltatia.mortar.StandInHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

/** What the app-wall tests share: the stand-in, the device's part (packages, broadcasts), rows. */
final class AppWall {
	private AppWall() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void stop() {
		// keepJudgeTimer is static, so without this a timer started in one test would keep running
		// into the next.
		if (YyFwQq.keepJudgeTimer != null) {
			YyFwQq.keepJudgeTimer.cancel();
			YyFwQq.keepJudgeTimer = null;
		}
		StandInHost.stop();
	}

	static String base() {
		// Every URL points at StandInHost.port on the loopback address, under /app/.
		return "http://127.0.0.1:" + StandInHost.port + "/app/";
	}

	/** One tab of the wall, loaded. */
	static YyLb list(String load) {
		// The "load" extra chooses the tab. setup() takes the activity through create, start and
		// resume, and settle() then lets its first page load finish.
		YyLb lb = Robolectric.buildActivity(YyLb.class,
				new Intent(app(), YyLb.class).putExtra("load", load)).setup().get();
		StandInHost.settle();
		return lb;
	}

	static View row(YyLb lb, int position) {
		// A ListView's children are only its visible rows, so the position becomes a child index
		// by subtracting the first visible position. For example, position 7 with first visible
		// position 5 is child 2. A row that is off screen gives null.
		return lb.appList.getChildAt(position - lb.appList.getFirstVisiblePosition());
	}

	static View button(YyLb lb, int position) {
		return ((ViewGroup) row(lb, position)).getChildAt(2);
	}

	static AppAdapter adapter(YyLb lb) {
		// A loadParam of "loadApp" selects appAdapter; every other value selects gameAdapter.
		return "loadApp".equals(lb.loadParam) ? lb.appAdapter : lb.gameAdapter;
	}

	static void touch(View v, int action) {
		// MotionEvent.obtain takes downTime 0, eventTime 0, the action, x 1, y 1 and metaState 0,
		// which makes a touch at (1, 1) inside the view.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/** The user scrolls the list down to its footer and lets go. */
	static void scrollToFooter(YyLb lb) {
		ListView list = lb.appList;
		// Selecting position count - 2 moves the list to its end; for example, 22 items select
		// position 20.
		list.setSelection(list.getCount() - 2);
		// Measuring and laying out at the view's current size rebuilds the children for the new
		// selection, so the onScroll arguments below reflect it.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// onScroll and then onScrollStateChanged with state 0 (SCROLL_STATE_IDLE) are called
		// directly, in the order a real scroll would deliver them.
		lb.onScroll(lb.appList, lb.appList.getFirstVisiblePosition(), lb.appList.getChildCount(), lb.appList.getCount());
		lb.onScrollStateChanged(lb.appList, 0);
		StandInHost.settle();
	}

	/** The device installs a package (a launcher activity when launchable). */
	static void install(String pkg, int versionCode, boolean launchable) {
		// The package is registered with the shadow package manager under versionCode. A
		// launchable package also gets a .Main activity with a MAIN/LAUNCHER filter, so a
		// launch-intent lookup for it succeeds.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app().getPackageManager()).installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	/** The system's broadcast after a package was added or removed, to the receivers the manifest names. */
	static void packageBroadcast(String action, String pkg) throws Exception {
		// The data URI has the form package:<pkg>. Each receiver resolved from the manifest is
		// created by reflection and called directly, and settle() then runs any work it started.
		Intent intent = new Intent(action, Uri.parse("package:" + pkg));
		for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), intent);
		}
		StandInHost.settle();
	}

	/** Runs the service as the system would for this start intent. */
	static YyFwQq runService(Intent intent) {
		// create() followed by startCommand with flags 0 and startId 1 runs the service once with
		// this intent.
		YyFwQq service = Robolectric.buildService(YyFwQq.class, intent).create().startCommand(0, 1).get();
		StandInHost.settle();
		return service;
	}

	static Notification notification(String pkg) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up with pkg.hashCode() as its id.
		return shadowOf(nm).getNotification(pkg.hashCode());
	}

	static String title(Notification n) {
		return String.valueOf(((ShadowNotification) shadowOf(n)).getContentTitle());
	}

	static String text(Notification n) {
		return String.valueOf(((ShadowNotification) shadowOf(n)).getContentText());
	}

	/** The user taps the notification. */
	static void tap(Notification n) throws Exception {
		// Sending the content PendingIntent starts what a tap on the notification would start.
		n.contentIntent.send();
		StandInHost.settle();
	}

	static int reports(String pkg, String operate) {
		// Counts the operateParam reports for this package and operation that stubs.StandIn has
		// recorded.
		return stubs.StandIn.reports("operateParam", pkg, operate);
	}

	static <T> T find(View v, Class<T> type, int skip) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		collect(v, type, found);
		// skip selects a match by its place in depth-first order, with the view itself first. For
		// example, skip 1 returns the second match, and too few matches gives null.
		return found.size() > skip ? found.get(skip) : null;
	}

	private static <T> void collect(View v, Class<T> type, java.util.List<T> found) {
		// The search continues inside a matching view, so nested matches such as a ListView within
		// a ListView are found too.
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
	}

	static ListView listOf(View root, int skip) {
		return find(root, ListView.class, skip);
	}
}
