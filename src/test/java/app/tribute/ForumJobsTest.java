/*
 * Exercises the forum's two boards, tab 0 (tribute notes) and tab 1 (the square), from a user's
 * first touch to the screen, using helpers statically imported from ForumKit. fresh runs before
 * each test. account, tributeNotes, squareNote and server seed data or send raw requests,
 * board(tab) opens a board, laidOut lays out a list so its rows exist, and tap and touch send
 * touches. newProcess runs after each test and also mid-test, to show what a restart keeps, such
 * as a saved login. Dialogs are reached through their static fields or ShadowDialog's latest
 * dialog, and StandInHost.settle lets background requests finish before asserting.
 */
package app.tribute;

import static app.tribute.ForumKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taltatia.mortar.StandInHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.tools.AppConfig;
import app.tools.ZoomImageView;

/** The forum jobs, each from the user's first touch to what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
	@Before
	public void setUp() throws Exception {
		fresh();
	}

	@After
	public void stopBlinking() {
		newProcess();
	}

	/**
	 * Reads one text of a row by child index. Rows as asserted here: 0 name, 1 rank, 3 content, 5
	 * reply count; on the square, 4 the picture and 6 and 7 the vote groups.
	 */
	static String text(View row, int child) {
		return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
	}

	@Test
	public void browseBothBoardsAndScrollForMore() throws Exception {
		account("alice", "secret1");
		tributeNotes(8, "alice");
		squareNote("alice", "hello square");
		// A vote sent straight to the server, so the square row starts with +1.
		server("support?sid=9&registerAccount=bob&sayRegisterAccount=alice");

		YyLt tribute = board(0);
		// Before login the header shows the guest name, shows the login button (id 8888) and hides
		// the home button.
		assertEquals("昵称：游友☞登录有惊喜", tribute.tributeHeader.nameText.getText().toString());
		assertEquals(View.VISIBLE, tribute.tributeHeader.findViewById(8888).getVisibility());
		assertEquals(View.GONE, tribute.tributeHeader.homeButton.getVisibility());
		ListView list = laidOut(tribute.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// A page holds 6 notes plus the load-more footer, the same page size that the square query
		// below uses.
		assertEquals(6 + 1, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("  alice", text(first, 0));
		assertEquals("☞列兵", text(first, 1));
		// Newest first, so the last of the 8 seeded notes is on top.
		assertEquals("note8", text(first, 3));
		assertEquals("回帖0", text(first, 5));
		assertEquals(View.GONE, ((ViewGroup) first).getChildAt(6).getVisibility());

		// Scroll state 0 (idle) loads the next page: 8 rows with no footer, the oldest last.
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
	public void toolbarMoreButtonOpensTheAppWall() throws Exception {
		// The square header's more button opens the app wall's tab activity.
		tap(board(0).squareHeader.moreButton);
		Intent wall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(app.tabs.XxKZs.class.getName(), wall.getComponent().getClassName());
	}

	@Test
	public void logInWithTheLoginButton() throws Exception {
		account("alice", "secret1");
		YyLt board = board(0);
		tap(board.tributeHeader.findViewById(8888));
		// Three attempts in the same dialog: wrong password, unknown name, then success, each
		// answered by its own toast.
		logIn("alice", "wrong");
		assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
		logIn("nobody", "secret1");
		assertEquals("用户名不存在!", ShadowToast.getTextOfLatestToast());
		logIn("alice", "secret1");
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginDialog.dialog.isShowing());
		// A new account shows rank 列兵; login hides the login button and shows the home button.
		assertEquals("昵称：alice☞列兵", board.tributeHeader.nameText.getText().toString());
		assertEquals(View.VISIBLE, board.tributeHeader.homeButton.getVisibility());
		assertEquals(View.GONE, board.tributeHeader.findViewById(8888).getVisibility());
		assertTrue(AppConfig.forumLoggedIn);
	}

	@Test
	public void savedLoginComesBackSilentlyAndLogOutForgetsIt() throws Exception {
		account("alice", "secret1");
		tap(board(0).tributeHeader.findViewById(8888));
		logIn("alice", "secret1");
		// The login is saved, so after newProcess the board restores it without any dialog.
		newProcess();

		YyLt again = board(0);
		assertEquals("昵称：alice☞列兵", again.tributeHeader.nameText.getText().toString());
		assertTrue(AppConfig.forumLoggedIn);

		// Tapping the name's grandparent view asks to log out. Confirming clears the saved login,
		// so restoreLoginState returns false.
		tap((View) again.tributeHeader.nameText.getParent().getParent());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要注销账户吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInHost.settle();
		assertEquals("昵称：游友☞登录有惊喜", again.tributeHeader.nameText.getText().toString());
		assertFalse(AppConfig.forumLoggedIn);
		assertFalse(again.tributeHeader.restoreLoginState());
	}

	@Test
	public void registerFromTheLoginDialog() throws Exception {
		account("alice", "secret1");
		YyLt board = board(0);
		tap(board.tributeHeader.findViewById(8888));
		// Id 11112 in the login dialog opens the register dialog.
		tap(LoginDialog.dialog.findViewById(11112));
		Dialog form = RegisterDialog.dialog;
		EditText name = (EditText) form.findViewById(1234);
		name.setText("alice");
		// The name is checked when the field loses focus, so the listener is called by hand after
		// each setText.
		name.getOnFocusChangeListener().onFocusChange(name, false);
		StandInHost.settle();
		assertEquals("此账号已存在！", ShadowToast.getTextOfLatestToast());
		name.setText("carol");
		name.getOnFocusChangeListener().onFocusChange(name, false);
		StandInHost.settle();
		assertEquals("此账号可用！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(13245)).setText("carol99");
		((EditText) form.findViewById(12346)).setText("carol99");
		// After the password and its repeat are entered, id 33333 submits. Both dialogs then
		// close, the new user is logged in, and the server accepts the new login.
		form.findViewById(33333).performClick();
		StandInHost.settle();
		assertFalse(form.isShowing());
		assertFalse(LoginDialog.dialog.isShowing());
		assertEquals("昵称：carol☞列兵", board.tributeHeader.nameText.getText().toString());
		// The first 15 characters of the login answer are exactly [{"loginFlag":1.
		assertEquals("[{\"loginFlag\":1", server("login?registerAccount=carol&registerPassword=carol99").substring(0, 15));
	}

	@Test
	public void profileChangesSexAndAvatar() throws Exception {
		account("alice", "secret1");
		YyLt board = loggedIn(0, "alice", "secret1");
		Drawable avatarBefore = board.tributeHeader.avatar.getDrawable();

		tap(board.tributeHeader.homeButton);
		ProfileDialog profile = (ProfileDialog) ShadowDialog.getLatestDialog();
		View window = profile.getWindow().getDecorView();
		assertTrue(texts(window).containsAll(Arrays.asList("昵称：alice", "等级：列兵", "积分：0.0", "发帖数量：0", "跟帖数量：0")));

		// The edit button shows the gender panel; the icon button shows a grid of 20 icons.
		tap(window.findViewById(profile.editButtonId));
		assertEquals(View.VISIBLE, profile.genderPanel.getVisibility());
		((RadioButton) window.findViewById(profile.femaleButtonId)).setChecked(true);
		tap(profile.setIconButton);
		assertEquals(View.VISIBLE, profile.gridPanel.getVisibility());
		assertEquals(20, profile.gridView.getAdapter().getCount());
		// Grid position 6 is saved as icon id "7", one more than the position.
		profile.gridView.performItemClick(null, 6, 6);
		assertEquals(View.GONE, profile.gridPanel.getVisibility());
		tap(window.findViewById(profile.saveButtonId));
		StandInHost.settle();

		assertEquals("7", AppConfig.userIconId);
		assertEquals(1, AppConfig.userSex);
		assertNotSame(avatarBefore, board.tributeHeader.avatar.getDrawable());
		assertTrue(texts(window).contains("性别：女"));

		// Back closes the profile. The home button's bitmap must still be usable afterwards, not
		// recycled with the dialog.
		profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StandInHost.settle();
		assertFalse(profile.isShowing());
		assertFalse(((BitmapDrawable) board.tributeHeader.homeButton.getBackground()).getBitmap().isRecycled());
	}

	@Test
	public void postASayWithACameraPhoto() throws Exception {
		account("alice", "secret1");
		YyLt board = loggedIn(1, "alice", "secret1");
		PostEditActivity editor = ForumRulesTest.postEditor(board);
		// 501 copies of one character: the editor toasts at the limit and keeps 500.
		editor.contentEdit.setText(new String(new char[501]).replace('\0', '字'));
		assertEquals("亲，您的输入已经达到最高字数上限咯……", ShadowToast.getTextOfLatestToast());
		assertEquals(500, editor.contentEdit.length());
		editor.contentEdit.setText("");
		// An empty post is refused with a toast before any request.
		tap(editor.confirmButton);
		assertEquals("信息不能为空……", ShadowToast.getTextOfLatestToast());

		cameraPhoto(editor);
		assertTrue(new File(editor.imagePath).exists());

		editor.contentEdit.setText("my first say");
		tap(editor.confirmButton);
		StandInHost.settle();
		assertTrue(editor.isFinishing());
		View top = laidOut(board.listView).getChildAt(0);
		assertEquals("my first say", text(top, 3));
		assertEquals(View.VISIBLE, ((ViewGroup) top).getChildAt(4).getVisibility());
		// The 40-wide photo appears in the row as a bitmap 20 pixels wide.
		assertEquals(20, ((Bitmap) board.squareItems.get(0).get("loadBitmap")).getWidth());
		// The server stored the post with its uploaded image path.
		assertTrue(server("square?registerAccount=alice&pagenumber=1&pagesize=6").contains("/discuss/img/1.jpg"));

		// a picture whose file is gone before its row is drawn (the decoder then gives null, as
		// Android's does): the row shows none and keeps no null for its next drawing
		editor = ForumRulesTest.postEditor(board);
		cameraPhoto(editor);
		editor.contentEdit.setText("second say");
		tap(editor.confirmButton);
		StandInHost.settle();
		new File(editor.imagePath).delete();
		// Decoding is made strict, so the deleted file decodes to null, as on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertEquals("second say", text(laidOut(board.listView).getChildAt(0), 3));
		assertEquals("", board.squareItems.get(0).get("loadBitmap"));
	}

	/** The editor's camera button, and a 40x30 photo back from the camera. */
	static void cameraPhoto(PostEditActivity editor) {
		// The camera button starts IMAGE_CAPTURE for a result. The result carries the photo as the
		// "data" extra, in the form a camera returns a small picture.
		tap(editor.cameraImageButton);
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		StandInHost.settle();
	}

	@Test
	public void readAndReplyToANote() throws Exception {
		account("alice", "secret1");
		tributeNotes(1, "alice");
		// 12 replies to note 1; the dialog shows 10 plus a footer, newest (r12) first.
		for (int i = 1; i <= 12; i++) {
			server("tributereply?registerAccount=bob&questionID=1&appnoteInfo=r" + i);
		}
		YyLt board = board(0);
		tap(((ViewGroup) laidOut(board.listView).getChildAt(0)).getChildAt(5));
		StandInHost.settle();
		TributeDialog replies = (TributeDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(replies.getWindow().getDecorView()).contains("alice说"));
		ListView list = laidOut(replies.listView);
		assertEquals(10 + 1, list.getCount());
		assertEquals("   bob: ", text(list.getChildAt(0), 0));
		assertEquals("\t r12", text(list.getChildAt(0), 1));

		// The follow button starts the editor in reply mode, marked by the postOrReply extra.
		tap(replies.bottomBar.followButton);
		Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("reply", edit.getStringExtra("postOrReply"));
		PostEditActivity editor = Robolectric.buildActivity(PostEditActivity.class, edit).setup().get();
		editor.contentEdit.setText("thanks");
		tap(editor.confirmButton);
		StandInHost.settle();
		// A guest reply is posted under a guest name and appears at the top of the reply list.
		assertEquals("   游客1001: ", text(laidOut(replies.listView).getChildAt(0), 0));
		assertEquals("\t thanks", text(replies.listView.getChildAt(0), 1));

		// the guest is asked on the editor, which stays until the register dialog closes
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().endsWith("你是否现在注册？"));
		assertFalse(editor.isFinishing());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandInHost.settle();
		assertTrue(RegisterDialog.dialog.isShowing());
		assertFalse(editor.isFinishing());
		// Id 44444 on the register dialog closes it, and only then does the editor finish.
		RegisterDialog.dialog.findViewById(44444).performClick();
		StandInHost.settle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void myMessagesAndAllMyNotes() throws Exception {
		account("alice", "secret1");
		tributeNotes(8, "alice");
		for (int i = 1; i <= 7; i++) {
			server("tributereply?registerAccount=bob&questionID=" + i + "&appnoteInfo=re" + i);
		}
		YyLt board = board(0);
		// Thread counts taken before the dialogs open, so closing them can be shown to leave no
		// worker behind.
		int discuss = threads("discuss"), follow = threads("follownote");
		tap(board.tributeHeader.messageButton);
		DiscussDialog nobody = (DiscussDialog) ShadowDialog.getLatestDialog();
		// Without login, the message dialog shows only the system message text.
		assertEquals(View.VISIBLE, nobody.noLoginText.getVisibility());
		assertEquals(AppConfig.systemMessageText, nobody.noLoginText.getText().toString());
		nobody.dismiss();

		tap(board.tributeHeader.findViewById(8888));
		logIn("alice", "secret1");
		tap(board.tributeHeader.messageButton);
		StandInHost.settle();
		DiscussDialog mine = (DiscussDialog) ShadowDialog.getLatestDialog();
		ListView list = laidOut(mine.listView);
		// After login it lists the user's notes that have replies: 6 plus a footer, note7 first
		// with one reply.
		assertEquals(6 + 1, list.getCount());
		assertEquals("note7", text(list.getChildAt(0), 3));
		assertEquals("回帖1", text(list.getChildAt(0), 5));
		list.performItemClick(list.getChildAt(0), 0, 0);
		StandInHost.settle();
		TributeDialog replies = (TributeDialog) ShadowDialog.getLatestDialog();
		assertEquals("\t re7", text(laidOut(replies.listView).getChildAt(0), 1));
		replies.close();
		mine.dismiss();
		assertEquals(discuss, threads("discuss"));
		assertEquals(follow, threads("follownote"));

		tap(board.tributeHeader.homeButton);
		ProfileDialog profile = (ProfileDialog) ShadowDialog.getLatestDialog();
		// The profile's check button lists all of the user's notes, including note8, which has no
		// reply.
		tap(profile.findViewById(profile.checkButtonId));
		StandInHost.settle();
		DiscussDialog all = (DiscussDialog) ShadowDialog.getLatestDialog();
		assertEquals("note8", text(laidOut(all.listView).getChildAt(0), 3));
	}

	@Test
	public void voteOnASquareNoteOnce() throws Exception {
		account("bob", "secret2");
		squareNote("alice", "vote me");
		YyLt board = board(1);
		ViewGroup row = (ViewGroup) laidOut(board.listView).getChildAt(0);
		tap(row.getChildAt(6));
		// A vote before login is refused with a toast.
		assertEquals("请先登录，谢谢合作！", ShadowToast.getTextOfLatestToast());

		tap(board.tributeHeader.findViewById(8888));
		logIn("bob", "secret2");
		tap(row.getChildAt(6));
		StandInHost.settle();
		assertEquals("你已经对此帖评价成功！", ShadowToast.getTextOfLatestToast());
		row = (ViewGroup) laidOut(board.listView).getChildAt(0);
		assertEquals("+1", text(row.getChildAt(6), 1));
		assertEquals("-0", text(row.getChildAt(7), 1));

		// After one vote on the post, a vote the other way is refused. The server still holds
		// support 1 and nonsupport 0.
		tap(row.getChildAt(7));
		assertEquals("你已经对此帖子评价过，请勿重复评价，谢谢合作！", ShadowToast.getTextOfLatestToast());
		assertTrue(server("square?registerAccount=bob&pagenumber=1&pagesize=6").contains("\"support\":1,\"nonsupport\":0"));
	}

	@Test
	public void viewZoomAndSaveAPicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 300 × 200 PNG posted with the note, so the viewer's bitmap width can be checked.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		squareNote("alice", "look", png.toByteArray());
		YyLt board = board(1);
		ImageView picture = (ImageView) ((ViewGroup) laidOut(board.listView).getChildAt(0)).getChildAt(4);
		assertEquals(View.VISIBLE, picture.getVisibility());
		picture.performClick();
		StandInHost.settle();
		ImageDialog viewer = (ImageDialog) ShadowDialog.getLatestDialog();
		assertEquals(300, viewer.bitmap.getWidth());
		ZoomImageView image = viewer.imageView;
		int width = image.getWidth();
		// Two fingers start 200 pixels apart on each axis and end 280 apart, so the image must
		// grow.
		pinch(image, 100, 300, 60, 340);
		assertTrue(image.getWidth() > width);
		// Lifting the finger ends the gesture before the save.
		touch(image, MotionEvent.ACTION_UP);

		tap(viewer.saveButton);
		File saved = new File(AppConfig.imageDir, "1.jpg");
		assertTrue(saved.length() > 0);
		assertEquals("图片已经保存到" + AppConfig.imageDir + "文件夹中！", ShadowToast.getTextOfLatestToast());
		// The save button stops being clickable after one save, so the picture is saved once.
		assertFalse(viewer.saveButton.isClickable());
	}

	@Test
	public void unreadRepliesMakeTheMessageButtonBlink() throws Exception {
		account("alice", "secret1");
		tributeNotes(1, "alice");
		loggedIn(0, "alice", "secret1");
		server("tributereply?registerAccount=bob&questionID=1&appnoteInfo=hi");
		// A reply arrives after login and the process restarts, so the restored session has an
		// unread reply.
		newProcess();

		YyLt board = board(0);
		assertTrue(AppConfig.forumLoggedIn);
		assertNull(YyLt.blinkTimer);
		// The blink timer starts only after about 2 s of looper time.
		idleFor(2000);
		assertNotNull(YyLt.blinkTimer);
		// The blink timer ticks on real time, so the test sleeps and then runs whatever it posted
		// with idleFor(0).
		Thread.sleep(1300);
		idleFor(0);
		assertTrue(board.blinkCount > 0);

		// Pressing the message button stops the timer at once and shows the clicked icon; the
		// blink count then stays fixed.
		touch(board.tributeHeader.messageButton, MotionEvent.ACTION_DOWN);
		assertNull(YyLt.blinkTimer);
		assertSame(board.messageClickedIcon, board.tributeHeader.messageButton.getBackground());
		int blinks = board.blinkCount;
		Thread.sleep(700);
		idleFor(0);
		assertEquals(blinks, board.blinkCount);
	}

	@Test
	public void closingTheForumClosesBothBoards() throws Exception {
		// The discuss thread count before the boards open, compared after the forum closes.
		int workers = threads("discuss");
		YyLt square = board(1);
		// The tribute board is found in the host's window by its load parameter.
		YyLt tribute = find(host.get().getWindow().getDecorView(), "loadTribute");
		// a board resumed keeps the forum upright
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, square.getRequestedOrientation());
		// Destroying the host finishes and destroys both boards and ends their discuss threads.
		host.destroy();
		StandInHost.settle();
		assertTrue(tribute.isFinishing());
		assertTrue(square.isFinishing());
		assertTrue(tribute.isDestroyed() && square.isDestroyed());
		assertEquals(workers, threads("discuss"));
	}

	/** A board with the user logged in through its login dialog. */
	static YyLt loggedIn(int tab, String name, String password) {
		YyLt board = board(tab);
		tap(board.tributeHeader.findViewById(8888));
		logIn(name, password);
		return board;
	}

	/** Two fingers put down at (a,a) and (b,b) and moved apart to (a2,a2) and (b2,b2). */
	static void pinch(View v, float a, float b, float a2, float b2) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties p0 = new MotionEvent.PointerProperties();
		p0.id = 0;
		MotionEvent.PointerProperties p1 = new MotionEvent.PointerProperties();
		p1.id = 1;
		MotionEvent.PointerProperties[] ps = { p0, p1 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a, a, 0));
		// The second finger goes down as pointer index 1, encoded in the action's pointer-index
		// bits.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ps, coords(a, b), 0, 0, 1, 1, 0, 0, 0, 0));
		for (int i = 1; i <= 4; i++) {
			// Four steps from start to end. With a=100, a2=60, step 1 gives x = 90 and y = 310.
			float x = a + (a2 - a) * i / 4, y = b + (b2 - b) * i / 4;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, ps, coords(x, y), 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}

	/**
	 * Pointer 0 at (a,a) and pointer 1 at (b,b), on the diagonal, so one value per finger sets
	 * both axes.
	 */
	static MotionEvent.PointerCoords[] coords(float a, float b) {
		MotionEvent.PointerCoords c0 = new MotionEvent.PointerCoords();
		c0.x = a;
		c0.y = a;
		MotionEvent.PointerCoords c1 = new MotionEvent.PointerCoords();
		c1.x = b;
		c1.y = b;
		return new MotionEvent.PointerCoords[] { c0, c1 };
	}

	/**
	 * The texts of every TextView under root, in the order that all() returns them.
	 */
	static List<String> texts(View root) {
		List<String> found = new ArrayList<String>();
		for (TextView t : all(root, TextView.class)) {
			found.add(t.getText().toString());
		}
		return found;
	}

	/** Types into the open login dialog and presses 确认. */
	static void logIn(String name, String password) {
		View window = LoginDialog.dialog.getWindow().getDecorView();
		// The first EditText is the name and the second the password; id 11110 is the confirm
		// button.
		all(window, EditText.class).get(0).setText(name);
		all(window, EditText.class).get(1).setText(password);
		window.findViewById(11110).performClick();
		StandInHost.settle();
	}
}
