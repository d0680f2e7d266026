package com.taltatia.mortar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.floatwindow.FloatingPanda;
import app.onlinecount.ChJk;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Before
	public void setUp() {
		StandInHost.start();
	}

	@After
	public void tearDown() {
		StandInHost.closeOverlays();
	}

	@Test
	public void launcherShowsTheGameAndSetsTheSdkGoing() {
		MortarActivity activity = Robolectric.buildActivity(MortarActivity.class).setup().get();
		assertSame(activity, ChJk.myContext);
		assertNotNull(ChJk.singleWindows);
		StandInHost.settle();
		// the flag check went to the server and its answer "1" made the panda
		assertNotNull(FloatingPanda.overlayLayout);
	}
}
