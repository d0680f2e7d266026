/*
 * Drives the app wall under Robolectric, each test starting from a user action and checking what
 * the screen, notifications, started intents, saved files and report counts show. Before each test
 * StandInHost is started so list and download requests get answers, and AppWall.stop runs after
 * each test. The application's shadow keeps queues of started activities and services, and each
 * getNext call takes one intent, so a test reads them in the order the flow starts them. Helpers
 * statically imported from AppWall open a list page, reach its rows and buttons, mark packages
 * installed with a version, send package broadcasts, run a service intent and count reports by
 * package and step.
 */
package app.download2;

import static app.download2.AppWall.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatia.mortar.StandInHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTabHost;

import app.tabs.XxKZs;
import app.tools.AppConfig;
import app.tools.MessageBar;

/** The app wall's jobs, each from where the user starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppWallJobsTest {
	/**
	 * Shadow of the application. getNextStartedActivity and getNextStartedService each remove one
	 * intent from its queue, so a second read returns the next start, or null if there is none.
	 */
	private ShadowApplication shadowApp;

	@Before
	public void setUp() {
		// Started before every test; tests that need a failed or missing answer stop it
		// themselves.
		StandInHost.start();
		shadowApp = shadowOf(app());
	}

	@After
	public void tearDown() {
		AppWall.stop();
	}

	@Test
	public void browseAppsAndGamesPageByPage() {
		// Counted before the wall opens, so the end of the test can show that closing the wall
		// unregisters every receiver it added.
		int receivers = shadowApp.getRegisteredReceivers().size();
		ActivityController<XxKZs> wall = Robolectric.buildActivity(XxKZs.class).setup();
		XxKZs tabs = wall.get();
		View screen = tabs.getWindow().getDecorView();
		// Lets pending requests and posted work finish, so the first page's answer is on screen
		// before the list is read.
		StandInHost.settle();
		// The list view's context is the page activity that owns it, so the cast reaches the page
		// shown under tab 0.
		YyLb apps = (YyLb) listOf(screen, 0).getContext();
		assertEquals("APP精品推荐", ((TextView) find(find(screen, MessageBar.class, 0), TextView.class, 0)).getText().toString());
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		assertNotNull(host.getSpecByTag("应用"));
		assertNotNull(host.getSpecByTag("游戏"));
		assertEquals(View.GONE, apps.loadingView.getVisibility());
		assertEquals(View.VISIBLE, apps.appList.getVisibility());
		// The first page holds 8 rows. ListView also counts its load-more footer, so the footer is
		// subtracted.
		assertEquals(8, apps.appList.getCount() - apps.appList.getFooterViewsCount());
		// Row layout as asserted here: child 0 is the icon, child 1 a group of three texts (title,
		// size, summary), child 2 the install button.
		ViewGroup row = (ViewGroup) row(apps, 0);
		ViewGroup texts = (ViewGroup) row.getChildAt(1);
		assertEquals("便签本", ((TextView) texts.getChildAt(0)).getText().toString());
		assertEquals("大小:1.2M", ((TextView) texts.getChildAt(1)).getText().toString());
		assertEquals("随手记事", ((TextView) texts.getChildAt(2)).getText().toString());
		assertTrue(((ImageView) row.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		// assertSame works because the adapter hands out one drawable object per button state, so
		// identity tells which state the button shows.
		assertSame(apps.appAdapter.installDrawable, row.getChildAt(2).getBackground());

		// Scrolling to the footer loads page 2. The count of 10 with no footer means 8 + 2 rows,
		// and the footer is removed once no more pages are offered.
		scrollToFooter(apps);
		assertEquals(10, apps.appList.getCount());
		assertEquals(0, apps.appList.getFooterViewsCount());
		scrollToFooter(apps);
		// After two scrolls from page 1, pageNumber is 3. The second scroll still counts a page
		// even though the footer was gone.
		assertEquals(3, apps.pageNumber);

		// Switching to tab 1 brings up the games page; settle lets its own request finish before
		// it is read.
		tabs.getTabHost().setCurrentTab(1);
		StandInHost.settle();
		YyLb games = (YyLb) listOf(screen, 1).getContext();
		// loadParam "loadGame" is the request that fills gameItems instead of the app list.
		assertEquals("loadGame", games.loadParam);
		assertEquals("俄罗斯方块", games.gameItems.get(0).get("title"));
		assertEquals(8, games.appList.getCount() - games.appList.getFooterViewsCount());

		// closing the wall closes both pages, and none of their receivers stays
		wall.pause().stop().destroy();
		// Lets the destroy callbacks and any posted work finish before the pages and receivers are
		// checked.
		StandInHost.settle();
		assertTrue(apps.isDestroyed() && games.isDestroyed());
		assertEquals(receivers, shadowApp.getRegisteredReceivers().size());
	}

	@Test
	public void appDetails() throws Exception {
		// Row 0 is not installed, so a tap on it opens the detail activity. Robolectric only
		// records the start, so the intent is taken from the queue and built by hand.
		YyLb apps = list("loadApp");
		apps.appList.performItemClick(row(apps, 0), 0, 0);
		Intent show = shadowApp.getNextStartedActivity();
		assertEquals(YyXxXs.class.getName(), show.getComponent().getClassName());

		YyXxXs details = Robolectric.buildActivity(YyXxXs.class, show).setup().get();
		WebView page = find(details.getWindow().getDecorView(), WebView.class, 0);
		assertEquals(base() + "detail/com.standin.notepad.html", shadowOf(page).getLastLoadedUrl());
		// The WebView renders nothing under Robolectric, so onPageFinished is called by hand with
		// the loaded URL. This sets the title and sends the step "1" report asserted below.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		StandInHost.settle();
		assertEquals("   免费经典应用推荐", details.getTitle().toString());
		// reports counts report requests the host received for this package and step; exactly one
		// step "1" report is expected.
		assertEquals(1, reports("com.standin.notepad", "1"));

		// The detail button swaps its asset image on ACTION_DOWN and starts the download on
		// ACTION_UP, so both halves of the touch are sent separately.
		assertTrue(looksLike(details.downloadButton, "button/down01.png"));
		touch(details.downloadButton, MotionEvent.ACTION_DOWN);
		assertTrue(looksLike(details.downloadButton, "button/down02.png"));
		touch(details.downloadButton, MotionEvent.ACTION_UP);
		StandInHost.settle();
		// The download is ordered through a service intent: service_flag "down" selects the
		// download, and Duil carries the apk URL built from base().
		Intent down = shadowApp.getNextStartedService();
		assertEquals("down", down.getStringExtra("service_flag"));
		assertEquals(base() + "apk/com.standin.notepad.apk", down.getStringExtra("Duil"));
		assertTrue(details.isFinishing());
		assertEquals(1, reports("com.standin.notepad", "2"));
		// The list row, which did not start this download, turns to installing and later to
		// installOk after the package-added broadcast.
		View button = button(apps, 0);
		assertSame(apps.appAdapter.installingDrawable, button.getBackground());
		install("com.standin.notepad", 3, false);
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.standin.notepad");
		assertSame(apps.appAdapter.installOkDrawable, button.getBackground());
	}

	/**
	 * Matches pixels rather than identity: the detail button's background is a BitmapDrawable from
	 * an asset, so only its bitmap can be compared with a fresh decode of the same asset.
	 */
	private static boolean looksLike(View v, String asset) {
		return ((BitmapDrawable) v.getBackground()).getBitmap()
				.sameAs(app.tools.DataLoadThread.loadAssetBitmap(asset, app()));
	}

	@Test
	public void downloadAndInstall() throws Exception {
		YyLb apps = list("loadApp");
		View button = button(apps, 0);
		// The list button shows installClickDrawable while pressed and installingDrawable once
		// released, as the download starts.
		touch(button, MotionEvent.ACTION_DOWN);
		assertSame(apps.appAdapter.installClickDrawable, button.getBackground());
		touch(button, MotionEvent.ACTION_UP);
		assertSame(apps.appAdapter.installingDrawable, button.getBackground());

		// runService feeds the queued intent to the service, so the download runs to its end
		// within the test.
		runService(shadowApp.getNextStartedService());
		File apk = new File(Environment.getExternalStorageDirectory(), "panda/com.standin.notepad.apk");
		// 1258291 bytes is 1.2 × 1048576 rounded down, the size the row shows as 大小:1.2M.
		assertEquals(1258291, apk.length());
		// A finished download starts the system installer with ACTION_VIEW on the saved file.
		Intent installer = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(apk.getPath(), installer.getData().getPath());
		Notification done = notification("com.standin.notepad");
		assertEquals("下载成功  点击安装", title(done));
		assertEquals("便签本", text(done));
		// The download sends step "2" when it starts and step "3" when it succeeds, each exactly
		// once.
		assertEquals(1, reports("com.standin.notepad", "2"));
		assertEquals(1, reports("com.standin.notepad", "3"));

		// Tapping the success notification starts the detail activity. Once that is built, it
		// starts the installer again for the same file.
		tap(done);
		Robolectric.buildActivity(YyXxXs.class, shadowApp.getNextStartedActivity()).setup();
		assertEquals(apk.getPath(), shadowApp.getNextStartedActivity().getData().getPath());

		install("com.standin.notepad", 3, false);
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.standin.notepad");
		assertSame(apps.appAdapter.installOkDrawable, button.getBackground());
	}

	@Test
	public void upgrade() throws Exception {
		// Version 11 is installed before the list opens, so row 1 shows upgradeDrawable rather
		// than install.
		install("com.standin.weather", 11, true);
		YyLb apps = list("loadApp");
		View button = button(apps, 1);
		assertSame(apps.appAdapter.upgradeDrawable, button.getBackground());
		touch(button, MotionEvent.ACTION_DOWN);
		assertSame(apps.appAdapter.upgradeClickDrawable, button.getBackground());
		touch(button, MotionEvent.ACTION_UP);
		assertSame(apps.appAdapter.upgradingDrawable, button.getBackground());

		runService(shadowApp.getNextStartedService());
		assertEquals("下载成功  点击安装", title(notification("com.standin.weather")));
		// Installing version 12 and broadcasting the add turns the button to updateOkDrawable, the
		// upgrade's own done state.
		install("com.standin.weather", 12, true);
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.standin.weather");
		assertSame(apps.appAdapter.updateOkDrawable, button.getBackground());
	}

	@Test
	public void failedDownloadIsRestartedFromItsNotification() throws Exception {
		// The port is kept so that a new server can answer on the same address. The retry intent
		// still carries the URL built from base() while the host was up.
		int port = StandInHost.port;
		StandInHost.stop();
		Intent down = new Intent(app(), YyFwQq.class).putExtra("service_flag", "down")
				.putExtra("packagename", "com.standin.torch").putExtra("Title", "手电筒")
				.putExtra("Duil", base() + "apk/com.standin.torch.apk");
		// With the host stopped, the download cannot connect and ends in the failure notification.
		runService(down);
		Notification failed = notification("com.standin.torch");
		assertEquals("下载失败   点击重新下载", title(failed));

		tap(failed);
		// Tapping the failure notification restarts the same download service rather than opening
		// a screen.
		Intent again = shadowApp.getNextStartedService();
		assertEquals(YyFwQq.class.getName(), again.getComponent().getClassName());
		// A new server on the old port answers the retried URL. The finally block stops it so the
		// port is released even if the retry fails.
		com.sun.net.httpserver.HttpServer server = stubs.StandIn.start(port);
		try {
			runService(again);
		} finally {
			server.stop(0);
		}
		assertEquals("下载成功  点击安装", title(notification("com.standin.torch")));
	}

	@Test
	public void openInstalledApp() throws Exception {
		// Installed at version 1 before the list opens, so row 2 is already up to date and a tap
		// on it launches the package itself.
		install("com.standin.torch", 1, true);
		YyLb apps = list("loadApp");
		apps.appList.performItemClick(row(apps, 2), 2, 2);
		assertEquals("com.standin.torch", shadowApp.getNextStartedActivity().getComponent().getPackageName());

		// what a finished download leaves behind
		app().getSharedPreferences("data", 0).edit().putString("listcom.standin.torch", "1")
				.putString("settitle", "手电筒").commit();
		// With those preferences present, the package-added broadcast posts the "installed, tap to
		// open" notification, titled from settitle.
		packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.standin.torch");
		Notification installed = notification("com.standin.torch");
		assertEquals("软件安装成功点击打开查看", title(installed));
		assertEquals("手电筒", text(installed));
		// Tapping that notification starts the service, and running it launches the installed
		// package.
		tap(installed);
		runService(shadowApp.getNextStartedService());
		assertEquals("com.standin.torch", shadowApp.getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void installAndRemovalAreReported() throws Exception {
		// An empty apk file and a preference naming it stand where a finished download would leave
		// its file. The install handling deletes the file, as asserted below.
		File apk = new File(Environment.getExternalStorageDirectory(), "panda/com.standin.calc.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		app().getSharedPreferences("data", 0).edit().putString("listcom.standin.calc", "1")
				.putString("com.standin.calc_filename", apk.getPath()).commit();
		// The login state is set only around the broadcast and reset in finally, because AppConfig
		// fields are static and would carry over into later tests.
		AppConfig.forumLoggedIn = true;
		AppConfig.userAccount = "tester";
		try {
			install("com.standin.calc", 5, true);
			packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.standin.calc");
		} finally {
			AppConfig.forumLoggedIn = false;
			AppConfig.userAccount = "";
		}
		assertEquals(1, reports("com.standin.calc", "4"));
		// Counts installStatParam requests for this package on the host, with no third filter
		// value.
		assertEquals(1, stubs.StandIn.reports("installStatParam", "com.standin.calc", null));
		assertFalse(apk.exists());
		boolean finished = false;
		// Scans every broadcast sent so far for one installupgratefinish naming this package.
		for (Intent sent : shadowApp.getBroadcastIntents()) {
			finished |= "installupgratefinish".equals(sent.getAction())
					&& "com.standin.calc".equals(sent.getStringExtra("packagename"));
		}
		assertTrue(finished);

		// Removing the package sends step "5", exactly once.
		packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.standin.calc");
		assertEquals(1, reports("com.standin.calc", "5"));
	}

	@Test
	public void uninstalledApkNoticeWhenTheWallOpensAgain() throws Exception {
		YyLb apps = list("loadApp");
		// Downloads finish for rows 0 and 2 (notepad and torch), but only torch is installed
		// afterwards.
		for (int position : new int[] { 0, 2 }) {
			touch(button(apps, position), MotionEvent.ACTION_DOWN);
			touch(button(apps, position), MotionEvent.ACTION_UP);
			runService(shadowApp.getNextStartedService());
		}
		install("com.standin.torch", 1, true);
		((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		shadowApp.clearNextStartedActivities();

		// Reopening the wall finds the downloaded apk that is still not installed. It posts a
		// notice for notepad only, and none for torch because torch is installed.
		list("loadApp");
		assertNull(notification("com.standin.torch"));
		Notification notice = notification("com.standin.notepad");
		assertEquals("检测到你有未安装的apk包，请查看！", notice.tickerText.toString());
		assertEquals("便签本", text(notice));
		tap(notice);
		Intent installer = shadowApp.getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "panda/com.standin.notepad.apk").getPath(),
				installer.getData().getPath());
	}
}
