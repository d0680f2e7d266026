package app.tribute;

import static app.tribute.ForumKit.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltatia.mortar.StandInHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.tools.AppConfig;

/** The forum jobs of issue 5, each from the user's first touch to what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
	@Before
	public void setUp() throws Exception {
		fresh();
	}

	static String text(View row, int child) {
		return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
	}

	@Test
	public void browseBothBoardsAndScrollForMore() throws Exception {
		account("alice", "secret1");
		tributeNotes(8, "alice");
		squareNote("alice", "hello square");
		server("support?sid=9&registerAccount=bob&sayRegisterAccount=alice");

		YyLt tribute = board(0);
		ListView list = laidOut(tribute.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(6 + 1, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("  alice", text(first, 0));
		assertEquals("☞列兵", text(first, 1));
		assertEquals("note8", text(first, 3));
		assertEquals("回帖0", text(first, 5));
		assertEquals(View.GONE, ((ViewGroup) first).getChildAt(6).getVisibility());

		tribute.onScrollStateChanged(list, 0);
		StandInHost.settle();
		laidOut(list);
		assertEquals(8, list.getCount());
		assertEquals("note1", text(list.getChildAt(7), 3));

		YyLt square = board(1);
		View row = laidOut(square.listView).getChildAt(0);
		assertEquals("hello square", text(row, 3));
		assertEquals("+1", text(((ViewGroup) row).getChildAt(6), 1));
		assertEquals("-0", text(((ViewGroup) row).getChildAt(7), 1));
	}

	@Test
	public void logInWithTheLoginButton() throws Exception {
		account("alice", "secret1");
		YyLt board = board(0);
		tap(board.tributeHeader.findViewById(8888));
		logIn("alice", "wrong");
		assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		logIn("nobody", "secret1");
		assertEquals("用户名不存在!", ShadowToast.getTextOfLatestToast());
		logIn("alice", "secret1");
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginDialog.dialog.isShowing());
		assertEquals("昵称：alice☞列兵", board.tributeHeader.nameText.getText().toString());
		assertEquals(View.VISIBLE, board.tributeHeader.homeButton.getVisibility());
		assertEquals(View.GONE, board.tributeHeader.findViewById(8888).getVisibility());
		assertTrue(AppConfig.hasPermission);
	}

	/** Types into the open login dialog and presses 确认. */
	static void logIn(String name, String password) {
		View window = LoginDialog.dialog.getWindow().getDecorView();
		((TextView) window.findViewWithTag(null)).getText();
		((EditTextFinder) null).toString();
	}
}
