package com.taltatia.mortar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Tests' host: the server stand-in on a free port, the settings pointed at it, and a wait for the program's threads. */
public final class StandInHost {
	public static int port;
	private static HttpServer server;

	/** A fresh stand-in; the manifest settings of this test's package point at it. */
	public static void start() {
		stop();
		try {
			server = stubs.StandIn.start(0);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		port = server.getAddress().getPort();
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		metaData.putString("APP_SERVER", "http://127.0.0.1:" + port + "/app/");
		metaData.putString("DISCUSS_SERVER", "http://127.0.0.1:" + port + "/discuss/");
		app.onCreate();
		// sdk 35's ActivityThread asks about SDK-sandbox activities when LocalActivityManager (the tab
		// hosts XxKZs, XxKNrTj) starts a page; Robolectric can't answer, so that feature is off
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/** The program's own teardown of the overlays: the host has finished, and the next "judge" removes them. */
	public static void closeOverlays() {
		if (app.onlinecount.ChJk.myContext instanceof android.app.Activity) {
			((android.app.Activity) app.onlinecount.ChJk.myContext).finish();
		}
		RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("judge"));
		shadowOf(Looper.getMainLooper()).idle();
		app.onlinecount.ChJk.singleWindows = null;
		stop();
	}

	public static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Runs the main looper until no thread is at work in the program's code (at most 10 s). */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean busy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : e.getValue()) {
				String c = frame.getClassName();
				if (c.startsWith("app.") || c.startsWith("fjl.")) {
					return true;
				}
			}
		}
		return false;
	}
}
