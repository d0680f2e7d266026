/*
 * Full-screen dialog showing a note at the top, a paged list of replies in the middle and a
 * TitleBar at the bottom. The constructor builds the layout, shows the dialog, registers
 * ReplyReceiver and sends message 0 to LoadingHandler on a separate "follownote" looper; results
 * come back through TributeUpdateHandler. Scrolling to the footer row while idle requests the next
 * page, and the loading flag, cleared by TributeUpdateHandler, blocks repeat requests. close()
 * unregisters the receiver before cancelling, and onStop quits the background looper.
 */
package app.tribute;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.LoadingView;
import app.tools.ProgressRow;

public final class TributeDialog extends Dialog implements OnScrollListener {
	/**
	 * Overwritten by every dialog that is constructed.
	 */
	private static TributeDialog instance = null;
	Activity activity;
	private RelativeLayout rootLayout;
	private DialogInterface.OnKeyListener keyListener;
	/**
	 * Created without a looper, so it is bound to the thread that builds the dialog;
	 * LoadingHandler posts its UI changes through it.
	 */
	Handler handler;
	private LoadingHandler loadingHandler;

	Map params;
	TributeAdapter adapter;

	LinearLayout footerView;

	ListView listView = null;
	LoadingView progressView;
	/**
	 * ReplyReceiver replaces this list outright, so code must read dialog.items afresh rather than
	 * keep an old reference.
	 */
	List items = new ArrayList();
	List pageItems = new ArrayList();
	TitleBar bottomBar;
	private NoteView noteView;

	String requestType;
	int pageNumber = 1;
	/**
	 * Number of reply rows; the footer sits at this list position, which the scroll check relies
	 * on.
	 */
	int itemCount;
	private int lastVisibleItem;
	boolean loading = false;
	private boolean receiverRegistered = false;

	private ReplyReceiver replyReceiver;

	protected TributeDialog(Activity activity, Map map,String type) {
		super(activity, android.R.style.Theme);
		handler = new TributeUpdateHandler(this);
		keyListener = new TributeDialogKeyListener(this);
		setOwnerActivity(activity);
		this.activity = activity;
		this.params = map;
		requestType = type;
		
		// The most recently created dialog; close() cancels this one.
		instance = this;
		// Page loads run on this thread, off the UI thread; onStop quits its looper.
		HandlerThread thread = new HandlerThread("follownote");
		thread.start();
		loadingHandler = new LoadingHandler(this,thread.getLooper());
		
		rootLayout = new RelativeLayout(this.activity);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RelativeLayout.LayoutParams rawBottom = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The list and the spinner share these rules, so both fill the space between the note (id
		// 4369) and the bottom bar (id 209715) and overlap; the handlers toggle which one is
		// visible.
		rawBottom.addRule(RelativeLayout.ABOVE, 209715);
		rawBottom.addRule(RelativeLayout.BELOW, 4369);
		footerView = new ProgressRow(this.activity);
		// 正在加载页面
		progressView = new LoadingView(this.activity);
		progressView.setGravity(Gravity.CENTER);
		progressView.setLayoutParams(rawBottom);
		// 留言区域
		noteView = new NoteView(this.activity, this.params);
		RelativeLayout.LayoutParams rawNote = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rawNote.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		noteView.setId(4369);
		noteView.setLayoutParams(rawNote);
		// listView区域
		listView = new ListView(this.activity);
		listView.setLayoutParams(rawBottom);
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(DataLoadThread.loadAssetDrawable(this.activity,
				"bitmap/dividerH.png"));
		listView.setBackgroundColor(Color.WHITE);
		// The footer row sits after the last item, at position itemCount, which is the position
		// onScrollStateChanged compares against.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);
		// 底部标题
		bottomBar = new TitleBar(this.activity, this.params);
		bottomBar.setId(209715);
		bottomBar.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams rawbuttomBar = new LayoutParams(
				LayoutParams.MATCH_PARENT, AppConfig.screenHeightPixels*2/25);
		rawbuttomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(rawbuttomBar);
		bottomBar.followButton
				.setOnTouchListener(new ActionTouchListener(this.activity,
						this.params, this.requestType));

		rootLayout.addView(noteView);
		rootLayout.addView(listView);
		rootLayout.addView(progressView);
		rootLayout.addView(bottomBar);

		bottomBar.backButton.setOnClickListener(new BackClickListener(this));

		// The window feature and flags are set before setContentView, as Android requires for
		// requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setCanceledOnTouchOutside(false);
		this.setOnKeyListener(keyListener);
		this.show();
		this.setContentView(rootLayout);
		
		replyReceiver = new ReplyReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("postReplyNoteSucess");
		this.activity.registerReceiver(replyReceiver, filter);
		// Flips false to true; close() checks it so unregisterReceiver runs at most once, since
		// unregistering a receiver that is not registered throws.
		receiverRegistered = !receiverRegistered;
		// Requests the first page; pageNumber is still 1, so LoadingHandler shows the spinner
		// first.
		loadingHandler.sendEmptyMessage(0);
	}

	public final void close() {
		if(receiverRegistered){
			receiverRegistered = !receiverRegistered;
			activity.unregisterReceiver(replyReceiver);
		}
		cancel();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is dismissed: its "follownote" looper ends.
		loadingHandler.getLooper().quit();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Adapter position of the last visible row, footer included: first 5 with 6 rows visible
		// gives 10.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 items the footer is at position 10, so a load starts only when the footer is on
		// screen, the list has stopped and no load is pending.
		if (lastVisibleItem == itemCount && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !loading){
			loading = true;
			loadingHandler.sendEmptyMessage(0);
			}
	}
}
