/*
 * Robolectric tests of the forum boards' rules against the StandInHost server: paging until the
 * last page, the empty and failed-load panels, register form checks, logins and password changes
 * with special characters, which account signs a post, a gallery picture in a square post, error
 * toasts and repeated votes. Each test starts from fresh(), seeds data through ForumKit's server
 * calls, then opens a board and drives it with taps followed by StandInHost.settle. Checks read
 * views, the latest toast or dialog, and what the server now returns. changePassword and
 * postEditor are steps shared by several tests here.
 */
package app.tribute;

import static app.tribute.ForumJobsTest.loggedIn;
import static app.tribute.ForumJobsTest.logIn;
import static app.tribute.ForumJobsTest.text;
import static app.tribute.ForumJobsTest.texts;
import static app.tribute.ForumKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.taltatia.mortar.StandInHost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;

import app.tools.AppConfig;
import app.tools.LoadFailedView;

/** The rules the forum jobs rest on: paging and its flag, failures, the register checks, the account joins, votes. */
@RunWith(RobolectricTestRunner.class)
public class ForumRulesTest {
	/**
	 * Runs before each test, so every test begins logged out, with storage mounted and the server
	 * started.
	 */
	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/**
	 * Resets statics after each test so a blink timer started during it cannot fire in the next
	 * one.
	 */
	@After
	public void stopBlinking() {
		newProcess();
	}

	/** Board and "my messages" both page 6 at a time until the flag says last page, then stop. */
	@Test
	public void pagesLoadUntilTheLastAndThenStop() throws Exception {
		account("alice", "secret1");
		tributeNotes(13, "alice");
		// Every note gets a reply from another account, so the "my messages" list below also has
		// 13 entries to page through.
		for (int i = 1; i <= 13; i++) {
			server("tributereply?registerAccount=bob&questionID=" + i + "&appnoteInfo=re");
		}
		YyLt board = loggedIn(0, "alice", "secret1");
		ListView list = board.listView;
		// 13 notes at 6 a page: page 2 brings 12 rows, page 3 the last one, and the page 4 pass
		// must load nothing. Each pass lays the list out so its last row exists, then reports
		// scroll state 0 (idle).
		for (int page = 2; page <= 4; page++) {
			laidOut(list);
			board.onScrollStateChanged(list, 0);
			StandInHost.settle();
		}
		// Thirteen rows and no footer prove both the stop and the footer's removal; note1, the
		// oldest, sits last at index 12.
		assertEquals(13, laidOut(list).getCount());
		assertEquals("note1", text(list.getChildAt(12), 3));
		assertEquals(0, list.getFooterViewsCount());
		assertFalse(board.loadingMore);

		tap(board.tributeHeader.messageButton);
		StandInHost.settle();
		DiscussDialog mine = (DiscussDialog) ShadowDialog.getLatestDialog();
		// The same three idle scrolls on the dialog's own list, which pages the same way.
		for (int page = 2; page <= 4; page++) {
			laidOut(mine.listView);
			mine.onScrollStateChanged(mine.listView, 0);
			StandInHost.settle();
		}
		assertEquals(13, laidOut(mine.listView).getCount());
		assertEquals("note1", text(mine.listView.getChildAt(12), 3));
	}

	@Test
	public void anEmptyBoardShowsTheNoPostsPanel() throws Exception {
		// Nothing was seeded, so the square tab's first load returns no posts.
		YyLt board = board(1);
		assertEquals(View.VISIBLE, board.dataView.getVisibility());
		assertEquals(View.GONE, board.listView.getVisibility());
		assertEquals(View.GONE, board.loadingView.getVisibility());
	}

	@Test
	public void refreshReloadsThePageOneWithNewNotes() throws Exception {
		// Seven guest notes, then an eighth after the board is open; refresh must reload page one,
		// so the count is 6 rows plus one extra list item.
		tributeNotes(7, "");
		YyLt board = board(0);
		server("tributepost?registerAccount=&appackageName=" + AppConfig.appPackageName + "&appnoteInfo=fresh");
		board.squareHeader.refreshButton.performClick();
		StandInHost.settle();
		ListView list = laidOut(board.listView);
		assertEquals(6 + 1, list.getCount());
		assertEquals("fresh", text(list.getChildAt(0), 3));
		assertFalse(board.loadingFirstPage);
		// The refresh button's background is back to the idle icon once loading ends.
		assertSame(board.refreshIcon, board.squareHeader.refreshButton.getBackground());
	}

	@Test
	public void aFailedLoadOffersRetryWhichReloads() throws Exception {
		// The server is stopped before the board opens, so the very first load fails and shows the
		// failure widgets.
		StandInHost.stop();
		YyLt board = board(0);
		assertEquals(View.VISIBLE, board.widgets.getVisibility());
		assertEquals(View.GONE, board.listView.getVisibility());

		StandInHost.start();
		tributeNotes(2, "");
		// A full down, move, up sequence on the static retry button, as a real finger would send.
		touch(LoadFailedView.retryButton, MotionEvent.ACTION_DOWN);
		touch(LoadFailedView.retryButton, MotionEvent.ACTION_MOVE);
		touch(LoadFailedView.retryButton, MotionEvent.ACTION_UP);
		StandInHost.settle();
		assertEquals(View.GONE, board.widgets.getVisibility());
		assertEquals(View.VISIBLE, board.listView.getVisibility());
		// The newest note is listed first, so note2 tops a two-note list.
		assertEquals("note2", text(laidOut(board.listView).getChildAt(0), 3));
		assertEquals(2, board.tributeItems.size());
	}

	/** A page that fails (no server) is told and not counted, so the next load asks for it again. */
	@Test
	public void aFailedPageIsToldAndNotCounted() throws Exception {
		account("alice", "secret1");
		tributeNotes(1, "alice");
		YyLt board = loggedIn(0, "alice", "secret1");
		View row = laidOut(board.listView).getChildAt(0);
		// Stopped only after the board's page one loaded, so just the dialog's request fails.
		StandInHost.stop();
		tap(board.tributeHeader.messageButton);
		StandInHost.settle();
		DiscussDialog mine = (DiscussDialog) ShadowDialog.getLatestDialog();
		assertEquals("加载失败！", ShadowToast.getTextOfLatestToast());
		// The dialog's page counter stays at 1 after the failure.
		assertEquals(1, mine.page);
		mine.dismiss();

		// Child 5 of a board row opens the note's TributeDialog; its pageNumber of 1 shows the
		// earlier failure changed nothing there.
		tap(((ViewGroup) row).getChildAt(5));
		StandInHost.settle();
		assertEquals(1, ((TributeDialog) ShadowDialog.getLatestDialog()).pageNumber);
	}

	/** Passwords with &, +, = and a space arrive intact at login and at a password change. */
	@Test
	public void aPasswordWithQuerySignsLogsInAndIsChanged() throws Exception {
		// Registered through enc, so the server holds the raw password; login must encode it the
		// same way to match.
		account("dave", "a&b+c=d e");
		YyLt board = loggedIn(0, "dave", "a&b+c=d e");
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		ProfileDialog profile = changePassword(board, "a&b+c=d e", "newpass1");
		assertTrue(texts(profile.getWindow().getDecorView()).contains("性别：男"));
		// loginFlag 1 for the new password shows the change reached the server.
		assertTrue(server("login?registerAccount=dave&registerPassword=newpass1").contains("\"loginFlag\":1"));
	}

	@Test
	public void registerChecksAndTakenNamesAnswerInPlace() throws Exception {
		YyLt board = board(0);
		// View id 8888 opens LoginDialog and 11112 opens its register form.
		tap(board.tributeHeader.findViewById(8888));
		tap(LoginDialog.dialog.findViewById(11112));
		Dialog form = RegisterDialog.dialog;
		// Each row is account, password, repeat and the expected toast: empty account, empty
		// password, 3 characters, 20 characters, then a mismatched repeat.
		String[][] cases = { { "", "abcdef", "abcdef", "账号不能为空，请修改！" },
				{ "dave", "", "", "密码不能为空" }, { "dave", "abc", "abc", "密码过短，请修改！" },
				{ "dave", "abcdefghij0123456789", "abcdefghij0123456789", "密码过长，请修改！" },
				{ "dave", "abcdef", "abcdeg", "前后两次密码不同！" } };
		for (String[] c : cases) {
			((EditText) form.findViewById(1234)).setText(c[0]);
			((EditText) form.findViewById(13245)).setText(c[1]);
			((EditText) form.findViewById(12346)).setText(c[2]);
			form.findViewById(33333).performClick();
			StandInHost.settle();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertTrue(form.isShowing());
		}
		// "0" from checkaccount shows none of the refused submissions created the account.
		assertEquals("0", server("checkaccount?registerAccount=dave"));
		EditText name = (EditText) form.findViewById(1234);
		// The typed dash is dropped by the name field, leaving "dave".
		name.setText("da-ve");
		assertEquals("dave", name.getText().toString());

		account("erin", "secret1");
		((EditText) form.findViewById(1234)).setText("erin");
		((EditText) form.findViewById(13245)).setText("abcdef");
		((EditText) form.findViewById(12346)).setText("abcdef");
		form.findViewById(33333).performClick();
		StandInHost.settle();
		assertEquals("此账号已存在！", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		assertEquals("", AppConfig.userAccount);
		// loginFlag 2 with the form's password shows the existing account's password was left
		// unchanged.
		assertTrue(server("login?registerAccount=erin&registerPassword=abcdef").contains("\"loginFlag\":2"));
	}

	/** The account typed at login is the one later requests carry; after logging out posts are a guest's. */
	@Test
	public void theLoggedInAccountSignsPostsUntilLogOut() throws Exception {
		account("alice", "secret1");
		YyLt board = loggedIn(0, "alice", "secret1");
		PostEditActivity editor = postEditor(board);
		// 121 characters are typed and 120 kept, so the field is capped at 120.
		editor.contentEdit.setText(new String(new char[121]).replace('\0', 'x'));
		assertEquals(120, editor.contentEdit.length());
		tap(editor.confirmButton);
		StandInHost.settle();
		assertTrue(editor.isFinishing());
		View top = laidOut(board.listView).getChildAt(0);
		// Board rows show the name with two leading spaces.
		assertEquals("  alice", text(top, 0));
		assertEquals(View.GONE, ((ViewGroup) top).getChildAt(4).getVisibility());

		// Logs out in the same activity; the next post is sent with an empty account and the
		// server names it 游客1001.
		board.tributeHeader.resetLoginState();
		editor = postEditor(board);
		editor.contentEdit.setText("anon");
		tap(editor.confirmButton);
		StandInHost.settle();
		assertEquals("  游客1001", text(laidOut(board.listView).getChildAt(0), 0));
		// The server's first page, as raw JSON, starts with the guest's note.
		assertTrue(server("tribute?registerAccount=&appackageName=" + AppConfig.appPackageName + "&pagenumber=1&pagesize=6")
				.startsWith("[{\"name\":\"游客1001\""));
	}

	@Test
	public void aSquarePostNeedsALoginAndCarriesAGalleryPicture() throws Exception {
		account("alice", "secret1");
		YyLt board = board(1);
		tap(board.squareHeader.postButton);
		// Logged out, the post button only shows a toast and starts no editor.
		assertEquals("登录之后才可发帖，谢谢合作！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		tap(board.tributeHeader.findViewById(8888));
		logIn("alice", "secret1");
		PostEditActivity editor = postEditor(board);
		// A real 60×40 PNG backs the picked Uri through both a cursor whose _data column holds its
		// path and a registered input stream.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Uri picked = Uri.parse("content://gallery.test/images/7");
		RoboCursor row = new RoboCursor();
		row.setColumnNames(java.util.Arrays.asList("_data"));
		row.setResults(new Object[][] { { photo.getPath() } });
		shadowOf(editor.getContentResolver()).setCursor(picked, row);
		shadowOf(editor.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));

		tap(editor.addImageButton);
		// The picker the editor started is answered with RESULT_OK and the Uri as data.
		Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		StandInHost.settle();
		// The picked image is copied into zoomImageDir under its own file name.
		assertTrue(new File(AppConfig.zoomImageDir, "gallery.png").exists());
		editor.contentEdit.setText("with picture");
		tap(editor.confirmButton);
		StandInHost.settle();
		// The server lists the new square note with /discuss/img/1.jpg, the first stored image.
		assertTrue(server("square?registerAccount=alice&pagenumber=1&pagesize=6").contains("/discuss/img/1.jpg"));
	}

	@Test
	public void failuresAreToldAndLeaveTheScreenOpen() throws Exception {
		account("alice", "secret1");
		YyLt board = loggedIn(0, "alice", "secret1");

		// "bad" is not the old password, so the server refuses the change.
		ProfileDialog profile = changePassword(board, "bad", "newpass1");
		assertEquals("信息修改失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isShowing());
		profile.cancel();

		PostEditActivity editor = postEditor(board);
		// Stopped after the editor opened, so only the post request itself fails.
		StandInHost.stop();
		editor.contentEdit.setText("lost");
		tap(editor.confirmButton);
		StandInHost.settle();
		assertEquals("发帖失败！", ShadowToast.getTextOfLatestToast());
		// The editor is not finishing, so the typed text stays for another try.
		assertFalse(editor.isFinishing());
	}

	/** A vote the server already has (another session) is refused, and the row keeps its count. */
	@Test
	public void aSecondVoteFromAnotherSessionIsRefused() throws Exception {
		account("bob", "secret2");
		squareNote("alice", "vote me");
		YyLt board = loggedIn(1, "bob", "secret2");
		ViewGroup row = (ViewGroup) laidOut(board.listView).getChildAt(0);
		// The vote is recorded on the server directly before the tap, as if another session had
		// cast it.
		server("nonsupport?sid=1&registerAccount=bob&sayRegisterAccount=alice");
		tap(row.getChildAt(6));
		StandInHost.settle();
		assertEquals("你已经对此帖子评价过，请勿重复评价，谢谢合作！", ShadowToast.getTextOfLatestToast());
		// The label stays "+0": a refused vote is not counted locally.
		assertEquals("+0", text(((ViewGroup) laidOut(board.listView).getChildAt(0)).getChildAt(6), 1));
	}

	/** The profile's edit mode: old and new password typed, then 保存. */
	static ProfileDialog changePassword(YyLt board, String oldPassword, String newPassword) {
		// homeButton opens ProfileDialog; its edit button switches the fields to edit mode.
		tap(board.tributeHeader.homeButton);
		ProfileDialog profile = (ProfileDialog) ShadowDialog.getLatestDialog();
		tap(profile.findViewById(profile.editButtonId));
		EditText old = (EditText) profile.findViewById(1234101);
		old.setText(oldPassword);
		// Focus loss is delivered by hand after the first two fields, as leaving them would, since
		// setText alone moves no focus.
		old.getOnFocusChangeListener().onFocusChange(old, false);
		EditText fresh = (EditText) profile.findViewById(13245101);
		fresh.setText(newPassword);
		fresh.getOnFocusChangeListener().onFocusChange(fresh, false);
		((EditText) profile.findViewById(12346101)).setText(newPassword);
		tap(profile.findViewById(profile.saveButtonId));
		StandInHost.settle();
		return profile;
	}

	static PostEditActivity postEditor(YyLt board) {
		tap(board.squareHeader.postButton);
		// The started Intent is only recorded, so the editor is built and set up by hand from it.
		Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(PostEditActivity.class, edit).setup().get();
	}
}
