package app.download2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.mortar.StandInHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.tabs.XxKZs;

@RunWith(RobolectricTestRunner.class)
public class ScratchAppWallTest {
	@Before
	public void setUp() {
		StandInHost.start();
		com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
				(com.android.sdksandbox.flags.FeatureFlags) org.robolectric.util.ReflectionHelpers.getStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void tearDown() {
		StandInHost.stop();
	}

	@Test
	public void job1() throws Exception {
		XxKZs tabs = Robolectric.buildActivity(XxKZs.class).setup().get();
		StandInHost.settle();
		print(tabs.getWindow().getDecorView(), "");
		ListView list = find(tabs.getWindow().getDecorView(), ListView.class);
		System.out.println("list " + list + " ctx " + (list == null ? null : list.getContext()));
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		android.widget.TabWidget tw = tabs.getTabWidget();
		System.out.println("tabwidget " + tw + " n=" + tw.getChildCount() + " tabcount=" + tw.getTabCount() + " parent=" + tw.getParent());
		for (int i = 0; i < tw.getTabCount(); i++) print(tw.getChildTabViewAt(i), "T ");
		YyLb lb = (YyLb) list.getContext();
		System.out.println("rows=" + list.getCount() + " footers=" + list.getFooterViewsCount() + " page=" + lb.pageNumber + " items=" + lb.itemMaps.size());
		android.widget.ImageView icon = (android.widget.ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		System.out.println("icon " + icon.getDrawable() + " tag " + icon.getTag());
		tabs.getTabHost().setCurrentTab(1);
		StandInHost.settle();
		print(tabs.getWindow().getDecorView(), "");
	}

	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	static void print(View view, String indent) {
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text + (view.getVisibility() != View.VISIBLE ? " [" + view.getVisibility() + "]" : "") + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
