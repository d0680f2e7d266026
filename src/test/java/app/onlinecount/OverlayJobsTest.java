/*
 * Checks the overlays over MortarActivity: the floating panda, the slide menu of pictures, the
 * online-count tip and the "judge" broadcast that shows, hides or removes them. startGame builds
 * the activity and settles. stubs.StandIn.pandaFlag then decides whether the overlays, the poll
 * timer and the download service start. Much of this state lives in static fields
 * (FloatingPanda.overlayLayout, ChJk.singleWindows, ChJk.jumpTimer, SlideMenu, AppConfig). That is
 * why tearDown restores pandaFlag to "1" and closes the overlays, and tests that change AppConfig
 * values set them back.
 */
package app.onlinecount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.download2.YyFwQq;
import app.floatwindow.FloatingPanda;
import app.floatwindow.TipWindow;
import app.slide.SlideMenu;
import app.tabs.XxKNrTj;
import app.tools.AppConfig;
import com.taltatia.mortar.MortarActivity;
import com.taltatia.mortar.Reachability;
import com.taltatia.mortar.SoftKeyboard;
import com.taltatia.mortar.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class OverlayJobsTest {
	private Application app;
	private MortarActivity game;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StandInHost.start();
	}

	@After
	public void tearDown() {
		// Restores the flag that shows the panda, since a test that changes it would otherwise
		// affect the tests after it.
		stubs.StandIn.pandaFlag = "1";
		StandInHost.closeOverlays();
	}

	private void startGame() {
		game = Robolectric.buildActivity(MortarActivity.class).setup().get();
		StandInHost.settle();
	}

	/**
	 * Idling the main looper runs the receiver for the broadcast before the caller asserts on
	 * visibility.
	 */
	private void judge() {
		app.sendBroadcast(new Intent("judge"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Touch down and up 50 ms apart on the same row. 10→200 is a rightward swipe (back) and 200→10
	 * a leftward one (forward).
	 */
	private static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void flagOneShowsThePandaAndInstalls() {
		startGame();
		assertNotNull(FloatingPanda.overlayLayout);
		assertNotNull(ChJk.singleWindows.floatWindow);
		assertNotNull(ChJk.jumpTimer);
		// With flag "1" the game start also starts the download service.
		assertEquals(YyFwQq.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void anyOtherFlagShowsNoPandaAndStartsNoTimer() {
		stubs.StandIn.pandaFlag = "0";
		// jumpTimer is static and may be left over from an earlier test, so it is cleared first.
		// Null afterwards then proves no timer was started.
		ChJk.jumpTimer = null;
		startGame();
		assertNull(FloatingPanda.overlayLayout);
		assertNull(ChJk.singleWindows.floatWindow);
		assertNull(ChJk.jumpTimer);
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(SlideMenu.windowManager);
	}

	@Test
	public void installOpensTheSlideMenuAndRunsBothTimers() {
		startGame();
		ViewFlipper pictures = (ViewFlipper) SlideMenu.frame.getChildAt(0);
		assertEquals(4, pictures.getChildCount());
		assertEquals(View.VISIBLE, SlideMenu.frame.getVisibility());
		Intent start = shadowOf(app).getNextStartedService();
		// Running the service intent that the game start queued sets up the judge timer.
		Robolectric.buildService(YyFwQq.class, start).create().startCommand(0, 1);
		assertNotNull(YyFwQq.keepJudgeTimer);
	}

	@Test
	public void everyFifthPollShowsTheOnlineTipForThirtySeconds() {
		// With pushPeriod 2, pollPeriodMs becomes 2 × 60 × 1000 after the tip, as asserted below.
		stubs.StandIn.pushPeriod = 2;
		startGame();
		ChJk chJk = ChJk.singleWindows;
		for (int poll = 1; poll <= 5; poll++) {
			assertFalse("tip before poll " + poll, TipWindow.showing);
			// Set before every poll; with it false a poll does nothing, as the next test shows.
			AppConfig.noRequestPending = true;
			new OnlinePollTask(chJk).run();
			StandInHost.settle();
		}
		assertTrue(TipWindow.showing);
		String tip = ((TextView) TipWindow.layout.getChildAt(0)).getText().toString();
		assertEquals("欢迎回来！游友总在线人数1,此应用在线人数1。" + stubs.StandIn.pushMessage, tip);
		// The fifth poll shows the tip and resets the poll count to 0.
		assertEquals(0, chJk.count);
		assertEquals(2 * 60 * 1000, AppConfig.pollPeriodMs);
		// 31 s is just past the tip's 30 s, so it is hidden by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertFalse(TipWindow.showing);
		// Static values put back so later tests poll at the usual period.
		stubs.StandIn.pushPeriod = 1;
		AppConfig.pollPeriodMs = 60 * 1000;
	}

	@Test
	public void pollsWaitWhileARequestIsInFlight() {
		startGame();
		AppConfig.noRequestPending = false;
		new OnlinePollTask(ChJk.singleWindows).run();
		StandInHost.settle();
		// A poll made while a request is pending leaves count at 0.
		assertEquals(0, ChJk.singleWindows.count);
	}

	@Test
	public void tappingThePandaOpensTheForumOnce() {
		startGame();
		View panda = ((ViewGroup) FloatingPanda.overlayLayout).getChildAt(0);
		panda.performClick();
		Intent forum = shadowOf(app).getNextStartedActivity();
		assertEquals(XxKNrTj.class.getName(), forum.getComponent().getClassName());
		// With XxKNrTj.instance set, the forum counts as open, so the second tap starts nothing.
		// It is cleared afterwards because it is static.
		XxKNrTj.instance = Robolectric.buildActivity(XxKNrTj.class, forum).get();
		panda.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		XxKNrTj.instance = null;
	}

	@Test
	public void swipingFlipsTheSlideMenuAndClosesItAfterTheLast() {
		startGame();
		ViewFlipper pictures = (ViewFlipper) SlideMenu.frame.getChildAt(0);
		// A back swipe on the first picture toasts 已经是第一张 and stays at child 0. Three forward
		// swipes reach children 1 to 3, and a forward swipe past the last closes the menu.
		swipe(pictures.getCurrentView(), 10, 200);
		assertEquals("已经是第一张", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pictures.getDisplayedChild());
		for (int page = 1; page <= 3; page++) {
			swipe(pictures.getCurrentView(), 200, 10);
			assertEquals(page, pictures.getDisplayedChild());
		}
		swipe(pictures.getCurrentView(), 200, 10);
		assertNull(SlideMenu.windowManager);
	}

	@Test
	public void slideMenuSizeFollowsTheOrientation() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		startGame();
		// Gravity along y means the device is upright. The menu is then sized to four fifths of
		// each screen side, for example 384 × 640 on a 480 × 800 screen.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 9.8f, 0 }).build());
		WindowManager.LayoutParams params = SlideMenu.frame.getViewRootImpl().mWindowAttributes;
		assertEquals(AppConfig.screenWidthPixels * 4 / 5, params.width);
		assertEquals(AppConfig.screenHeightPixels * 4 / 5, params.height);
	}

	@Test
	public void judgeShowsHidesAndTearsDownTheOverlays() {
		startGame();
		// Hidden by hand, so the first judge has something to show again while the app is in the
		// foreground.
		FloatingPanda.overlayLayout.setVisibility(View.INVISIBLE);
		SlideMenu.frame.setVisibility(View.INVISIBLE);
		judge();
		assertEquals(View.VISIBLE, FloatingPanda.overlayLayout.getVisibility());
		assertEquals(View.VISIBLE, SlideMenu.frame.getVisibility());

		// The process is reported as background importance, so judge hides both overlays.
		RunningAppProcessInfo background = new RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		background.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(background));
		judge();
		assertEquals(View.INVISIBLE, FloatingPanda.overlayLayout.getVisibility());
		assertEquals(View.INVISIBLE, SlideMenu.frame.getVisibility());

		// The cache directory is created so that its removal during teardown can be seen.
		File cache = new File(AppConfig.squareImageDir, "a.jpg");
		cache.getParentFile().mkdirs();
		assertTrue(cache.getParentFile().exists());
		// Once the game finishes, judge removes every overlay, clears the static fields and
		// deletes squareImageDir.
		game.finish();
		judge();
		assertNull(FloatingPanda.overlayLayout);
		assertNull(ChJk.singleWindows);
		assertNull(SlideMenu.windowManager);
		assertFalse(cache.getParentFile().exists());
		// A cancelled java.util.Timer throws IllegalStateException on schedule, so reaching the
		// catch proves the poll timer was cancelled.
		try {
			ChJk.jumpTimer.schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			throw new AssertionError("the poll timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void softKeyboardReachesTheGameView() {
		startGame();
		InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
		// ShowKeyboard opens the soft keyboard over the game view and keeps the offset passed in;
		// HideKeyboard closes it again.
		SoftKeyboard.ShowKeyboard(40);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		assertEquals(40, SoftKeyboard.TextFieldOffset);
		assertTrue(SoftKeyboard.UpdateKeyboard());
		SoftKeyboard.HideKeyboard();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void reachabilityAnswersFromTheConnectivityService() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(Reachability.isOnline());
		// Null active network info makes Reachability.isOnline false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Reachability.isOnline());
	}
}
