/*
 * Checks the rules behind the app wall's jobs: how a list page reacts to no answer, a failure flag
 * or no network, which button and row tap follow from install state, and how the download service
 * handles a missing length, no network, partial progress and a start with no order. The setup
 * matches the jobs tests: StandInHost is started before each test and AppWall.stop runs after.
 * Static helpers from AppWall open list pages, run service intents and read notifications and
 * report counts.
 */
package app.download2;

import static app.download2.AppWall.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.taltatia.mortar.StandInHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The rules the app wall's jobs rest on: answers of the list server, install states, failures. */
@RunWith(RobolectricTestRunner.class)
public class AppWallRulesTest {
	private ShadowApplication shadowApp;

	@Before
	public void setUp() {
		StandInHost.start();
		shadowApp = shadowOf(app());
	}

	@After
	public void tearDown() {
		AppWall.stop();
	}

	/**
	 * With no active network info, the app's connectivity check reports offline for the rest of
	 * the test.
	 */
	private void networkOff() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void listAnswersThatAreNoPage() {
		// With the host stopped, the list request gets no answer at all, unlike the failure answer
		// delivered below.
		StandInHost.stop();
		YyLb lb = list("loadGame");
		// no answer: the loading view stays, nothing is said
		assertEquals(View.VISIBLE, lb.loadingView.getVisibility());
		assertEquals(View.GONE, lb.appList.getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());

		// A failure answer (flag 0) is fed straight into a RequestCallback, with no network. It
		// toasts 加载失败！, shows the empty list instead of the loading view, and leaves pageNumber at
		// 1.
		new RequestCallback(lb, lb).deliver(lb, "[{\"flag\":0}]");
		assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, lb.loadingView.getVisibility());
		assertEquals(View.VISIBLE, lb.appList.getVisibility());
		assertEquals(1, lb.pageNumber);

		networkOff();
		list("loadApp");
		// With the network off, opening a list toasts before any request is made.
		assertEquals("网络不给力哦……请您连接网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installStateGivesButtonAndRowTap() {
		// Packages installed at versions 11, 1 and 9. Row 0 stays uninstalled, row 1 shows
		// upgrade, and rows 2 and 3 show installOk.
		install("com.standin.weather", 11, true);
		install("com.standin.torch", 1, true);
		install("com.standin.calc", 9, true);
		YyLb lb = list("loadApp");
		AppAdapter adapter = lb.appAdapter;
		assertSame(adapter.installDrawable, button(lb, 0).getBackground());
		assertSame(adapter.upgradeDrawable, button(lb, 1).getBackground());
		assertSame(adapter.installOkDrawable, button(lb, 2).getBackground());
		assertSame(adapter.installOkDrawable, button(lb, 3).getBackground());

		// A row that is uninstalled or shows upgrade opens the detail activity. A row that is up
		// to date launches that package's Main activity.
		String[] opens = { YyXxXs.class.getName(), YyXxXs.class.getName(), "com.standin.torch.Main", "com.standin.calc.Main" };
		for (int i = 0; i < opens.length; i++) {
			lb.appList.performItemClick(row(lb, i), i, i);
			assertEquals(opens[i], shadowApp.getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void downloadWithoutLengthFails() {
		// The nolength path serves the apk without a content length, which the service treats as a
		// failed download.
		Intent down = new Intent(app(), YyFwQq.class).putExtra("service_flag", "down")
				.putExtra("packagename", "com.standin.dict").putExtra("Title", "词典")
				.putExtra("Duil", base() + "nolength/com.standin.dict.apk");
		runService(down);
		Notification failed = notification("com.standin.dict");
		assertEquals("下载失败   点击重新下载", title(failed));
		assertEquals("词典", text(failed));
		// A failure starts no installer and sends no step "3" report.
		assertNull(shadowApp.getNextStartedActivity());
		assertEquals(0, reports("com.standin.dict", "3"));
	}

	@Test
	public void noNetworkStartsNoDownload() {
		YyLb lb = list("loadApp");
		lb.appList.performItemClick(row(lb, 0), 0, 0);
		YyXxXs details = Robolectric.buildActivity(YyXxXs.class, shadowApp.getNextStartedActivity()).setup().get();
		// The network goes off only after the details open, so both buttons check the network when
		// pressed.
		networkOff();

		View button = button(lb, 0);
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		assertEquals("网络不给力哦……请您连接网络", ShadowToast.getTextOfLatestToast());
		details.downloadButton.performClick();
		// One toast from the list button and one from the detail button. Neither starts the
		// service, and the details stay open.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(details.isFinishing());
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void progressIsShownUntilTheWholeFileIsIn() {
		YyFwQq service = Robolectric.buildService(YyFwQq.class).create().startCommand(0, 1).get();
		// With a max of 1000, the size of 500 in the message gives 500 × 100 / 1000 = 50, shown as
		// 下载进度50%.
		service.progressBar.setMax(1000);
		Message msg = service.serviceHandler.obtainMessage(1);
		Bundle data = msg.getData();
		data.putInt("size", 500);
		data.putString("title", "便签本");
		data.putString("setpck", "com.standin.notepad");
		msg.sendToTarget();
		StandInHost.settle();
		Notification progress = notification("com.standin.notepad");
		assertEquals("便签本 下载中...", progress.tickerText.toString());
		assertEquals("下载进度50%", text(progress));
		assertNull(shadowApp.getNextStartedActivity());
		// The "0" default means the key is either unset or "0"; either way, partial progress marks
		// no finished download.
		assertEquals("0", app().getSharedPreferences("data", 0).getString("listcom.standin.notepad", "0"));
	}

	@Test
	public void serviceStartedWithoutOrderKeepsJudging() throws Exception {
		// A start command with no intent extras still sets up keepJudgeTimer.
		Robolectric.buildService(YyFwQq.class).create().startCommand(0, 1);
		assertNotNull(YyFwQq.keepJudgeTimer);
		assertNull(shadowApp.getNextStartedActivity());
		// The judge timer runs on real time rather than the looper, so the test sleeps past its
		// first tick before reading the broadcasts.
		Thread.sleep(3300);
		boolean judged = false;
		for (Intent sent : shadowApp.getBroadcastIntents()) {
			judged |= "judge".equals(sent.getAction());
		}
		assertTrue(judged);
	}
}
