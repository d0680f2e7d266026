/*
 * Test helpers that reset the program's static state, seed the local StandInHost server under
 * /discuss/ with accounts and notes, and open XxKNrTj to locate the YyLt that hosts the chosen
 * tab. They also drive views with synthetic touches and forced layout. fresh must run first in
 * each test: it starts StandInHost, and server, account, tributeNotes and squareNote all build
 * their URLs from StandInHost.port. host holds the activity from the latest board call and is
 * shared by every later step.
 */
package app.tribute;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltatia.mortar.StandInHost;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.tabs.XxKNrTj;
import app.tools.AppConfig;

/** The forum tests' common steps: a fresh stand-in and state, the boards as XxKNrTj opens them, a finger. */
final class ForumKit {
	/**
	 * Only the latest activity is kept; each board call overwrites it and nothing here destroys
	 * the previous one.
	 */
	static ActivityController<XxKNrTj> host;

	/** A fresh stand-in, nobody logged in, no saved login, no blinking, storage mounted. */
	static void fresh() throws Exception {
		StandInHost.start();
		newProcess();
		// Clears the "isLogin" preferences so no saved login is replayed when the activity starts;
		// commit writes before the next step runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("isLogin", 0).edit().clear().commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Both image directories point into the application's cache directory and end in a slash
		// so callers can append a file name directly.
		AppConfig.zoomImageDir = RuntimeEnvironment.getApplication().getCacheDir() + "/zoom/";
		AppConfig.imageDir = RuntimeEnvironment.getApplication().getCacheDir() + "/image/";
	}

	/** The program's state as a new process has it (saved preferences stay). */
	static void newProcess() {
		// Statics outlive a test in the same JVM, so each is set back by hand; userIconId "1" and
		// userSex 0 are the starting values this reset picks.
		AppConfig.forumLoggedIn = false;
		AppConfig.userAccount = "";
		AppConfig.userPassword = "";
		AppConfig.autoLoginTried = false;
		AppConfig.userIconId = "1";
		AppConfig.userSex = 0;
		// The timer is cancelled and nulled so no blink task from one test runs into the next.
		if (YyLt.blinkTimer != null) {
			YyLt.blinkTimer.cancel();
			YyLt.blinkTimer = null;
		}
	}

	/** A request straight to the stand-in (what other users did). */
	static String server(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInHost.port + "/discuss/" + path)
				.openConnection();
		// getInputStream throws on an error status or when the server is stopped, so a failed
		// seeding step fails the test.
		InputStream in = c.getInputStream();
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return s;
	}

	/**
	 * Form encoding turns a space into "+" and "&" into "%26", so a value like "a&b+c=d e" stays
	 * one parameter.
	 */
	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	static void account(String name, String password) throws Exception {
		server("register?registerAccount=" + enc(name) + "&registerPassword=" + enc(password));
	}

	/** n tribute notes of this game, "note1" the oldest, by account (a guest when ""). */
	static void tributeNotes(int n, String account) throws Exception {
		// One GET per note, numbered from 1; appnoteInfo is sent unencoded since "noteN" holds no
		// special characters.
		for (int i = 1; i <= n; i++) {
			server("tributepost?registerAccount=" + enc(account) + "&appackageName=" + AppConfig.appPackageName
					+ "&appnoteInfo=note" + i);
		}
	}

	/** A square note posted by account, as the say upload does; picture may be null. */
	static void squareNote(String account, String text, byte[] picture) throws Exception {
		// The multipart body is written by hand with boundary XX; every part opens with "--XX" and
		// the closing "--XX--" must come last.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInHost.port + "/discuss/say")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
		OutputStream out = c.getOutputStream();
		out.write(("--XX\r\nContent-Disposition: form-data; name=\"registerAccount\"\r\n\r\n" + account
				+ "\r\n--XX\r\nContent-Disposition: form-data; name=\"sdetail\"\r\n\r\n" + text + "\r\n")
				.getBytes("UTF-8"));
		if (picture != null) {
			// The picture part is added only when bytes are given; raw bytes follow its header and
			// a CRLF must end them before the next boundary.
			out.write("--XX\r\nContent-Disposition: form-data; name=\"image\"; filename=\"p.png\"\r\n\r\n".getBytes("UTF-8"));
			out.write(picture);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write("--XX--\r\n".getBytes("UTF-8"));
		// Reading the response makes the request complete before returning; the body is discarded.
		c.getInputStream().close();
	}

	static void squareNote(String account, String text) throws Exception {
		squareNote(account, text, null);
	}

	/** XxKNrTj opened; tab 0 (游戏论坛) or tab 1 (说说天地) shown and loaded. */
	static YyLt board(int tab) {
		// setup runs create, start, resume and visible, so the tab host exists before any tab is
		// switched.
		host = Robolectric.buildActivity(XxKNrTj.class).setup();
		// For tab 1 the first settle lets tab 0's initial load finish before switching, so the
		// second settle covers only the square tab's load.
		if (tab == 1) {
			StandInHost.settle();
			host.get().getTabHost().setCurrentTab(1);
		}
		StandInHost.settle();
		// Tab 0 is matched by loadType "loadTribute", tab 1 by "loadSquare"; the result is null if
		// no view's context matches.
		return find(host.get().getWindow().getDecorView(), tab == 0 ? "loadTribute" : "loadSquare");
	}

	static YyLt find(View v, String type) {
		// Depth-first, a parent before its children; the first view whose Context is a YyLt with
		// the wanted loadType ends the search.
		if (v.getContext() instanceof YyLt && type.equals(((YyLt) v.getContext()).loadType)) {
			return (YyLt) v.getContext();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				YyLt y = find(((ViewGroup) v).getChildAt(i), type);
				if (y != null) {
					return y;
				}
			}
		}
		return null;
	}

	/** The views of a type under root, in drawing order. */
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root is added before its children, giving pre-order, the order each group draws its
		// children.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** A finger down and up on the view. */
	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// Down and event time both equal the current uptime; the point (1,1) lies inside any view
		// at least two pixels wide and tall.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	/** The list laid out on a tall screen, so its rows exist. */
	static ListView laidOut(ListView list) {
		// Exact 720×4000 is tall enough that every row of a short list gets a child view, e.g. all
		// 13 rows in the paging test, reachable up to getChildAt(12).
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list;
	}

	/** The live threads of this name, once quitting loopers had a moment to end. */
	static int threads(String name) throws InterruptedException {
		// The pause gives quitting loopers' threads time to end before counting; names must match
		// exactly.
		Thread.sleep(200);
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += name.equals(t.getName()) ? 1 : 0;
		}
		return n;
	}

	static void idleFor(long ms) {
		// Advances the paused main looper clock by ms, running posts that fall due, then lets
		// StandInHost finish pending work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		StandInHost.settle();
	}
}
