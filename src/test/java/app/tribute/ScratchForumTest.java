package app.tribute;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.mortar.StandInHost;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.tabs.XxKNrTj;
import app.tools.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ScratchForumTest {
	@Before
	public void setUp() throws Exception {
		StandInHost.start();
		final Class<?> ff = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		Object off = java.lang.reflect.Proxy.newProxyInstance(ff.getClassLoader(), new Class<?>[] { ff }, new java.lang.reflect.InvocationHandler() {
			public Object invoke(Object p, java.lang.reflect.Method m, Object[] a) { return m.getReturnType() == boolean.class ? Boolean.FALSE : null; }
		});
		org.robolectric.util.ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS", off);
	}

	static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInHost.port + "/discuss/" + path).openConnection();
		InputStream in = c.getInputStream();
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return s;
	}

	static YyLt find(View v) {
		if (v.getContext() instanceof YyLt) return (YyLt) v.getContext();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				YyLt y = find(((ViewGroup) v).getChildAt(i));
				if (y != null) return y;
			}
		}
		return null;
	}

	static void dump(View v, String ind) {
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + t);
		if (v instanceof ViewGroup && !(v instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
		}
	}

	@Test
	public void browse() throws Exception {
		for (int i = 1; i <= 8; i++) {
			System.out.println(get("tributepost?registerAccount=&appackageName=com.taltatia.mortar&appnoteInfo=note" + i));
		}
		XxKNrTj xx = Robolectric.buildActivity(XxKNrTj.class).setup().get();
		StandInHost.settle();
		YyLt y = find(xx.getWindow().getDecorView());
		System.out.println("YyLt=" + y + " type=" + y.loadType);
		dump(y.getWindow().getDecorView(), "");
		ListView lv = y.listView;
		lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 720, 1200);
		System.out.println("count=" + lv.getCount() + " items=" + y.tributeItems.size() + " page=" + y.pageIndex);
		for (int i = 0; i < lv.getChildCount(); i++) dump(lv.getChildAt(i), "R ");
		System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
	}
}
