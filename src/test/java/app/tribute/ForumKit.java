package app.tribute;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltatia.mortar.StandInHost;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.tabs.XxKNrTj;
import app.tools.AppConfig;

/** The forum tests' common steps: a fresh stand-in and state, the boards as XxKNrTj opens them, a finger. */
final class ForumKit {
	static XxKNrTj host;

	/** A fresh stand-in, nobody logged in, no saved login, no blinking. */
	static void fresh() throws Exception {
		StandInHost.start();
		// sdk 35's ActivityThread asks the package manager about sandbox activities when
		// LocalActivityManager (the tab host) starts a child; Robolectric does not answer that
		final Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		Object off = Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", off);
		AppConfig.hasPermission = false;
		AppConfig.emptyText = "";
		AppConfig.cachedUrl = "";
		AppConfig.isOffline = false;
		AppConfig.lastMessage = "1";
		AppConfig.errorCount = 0;
		if (YyLt.refreshTimer != null) {
			YyLt.refreshTimer.cancel();
			YyLt.refreshTimer = null;
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("isLogin", 0).edit().clear().commit();
		AppConfig.zoomImageDir = RuntimeEnvironment.getApplication().getCacheDir() + "/zoom/";
		AppConfig.imageDir = RuntimeEnvironment.getApplication().getCacheDir() + "/image/";
	}

	/** A request straight to the stand-in (to set up what other users did). */
	static String server(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInHost.port + "/discuss/" + path)
				.openConnection();
		InputStream in = c.getInputStream();
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return s;
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	static void account(String name, String password) throws Exception {
		server("register?registerAccount=" + enc(name) + "&registerPassword=" + enc(password));
	}

	/** n tribute notes of this game, "note1" the oldest, by account (or a guest when ""). */
	static void tributeNotes(int n, String account) throws Exception {
		for (int i = 1; i <= n; i++) {
			server("tributepost?registerAccount=" + enc(account) + "&appackageName=" + AppConfig.cachePath
					+ "&appnoteInfo=note" + i);
		}
	}

	/** XxKNrTj opened; tab 0 (游戏论坛) or tab 1 (说说天地) shown and loaded. */
	static YyLt board(int tab) {
		host = Robolectric.buildActivity(XxKNrTj.class).setup().get();
		if (tab == 1) {
			StandInHost.settle();
			host.getTabHost().setCurrentTab(1);
		}
		StandInHost.settle();
		return find(host.getWindow().getDecorView(), tab == 0 ? "loadTribute" : "loadSquare");
	}

	static YyLt find(View v, String type) {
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

	/** A finger down and up on the view. */
	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	/** The list laid out on a screen, so its rows exist. */
	static ListView laidOut(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list;
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		StandInHost.settle();
	}

	/** A square note posted by account, as the say upload does (text only). */
	static void squareNote(String account, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInHost.port + "/discuss/say")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XX");
		c.getOutputStream().write(("--XX\r\nContent-Disposition: form-data; name=\"registerAccount\"\r\n\r\n" + account
				+ "\r\n--XX\r\nContent-Disposition: form-data; name=\"sdetail\"\r\n\r\n" + text + "\r\n--XX--\r\n")
				.getBytes("UTF-8"));
		c.getInputStream().close();
	}
}
