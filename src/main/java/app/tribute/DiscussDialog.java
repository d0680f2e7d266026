/*
 * Builds and shows a full-screen message dialog with a title bar, a list with a progress footer, a
 * loading view, and two hidden text views for the empty and not-logged-in cases. The constructor
 * builds the layout and shows the dialog. It then either shows the not-logged-in text or posts
 * message 0 to a LoadHandler that runs on its own HandlerThread. Scroll callbacks record the last
 * visible position. When the list comes to rest at position totalCount and no load is pending,
 * another message 0 is posted. Stopping the dialog quits that thread's looper.
 */
package app.tribute;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.LoadingView;
import app.tools.MessageBar;
import app.tools.ProgressRow;

/**
 * 回复信息对话框
 * 
 */
public final class DiscussDialog extends Dialog implements OnScrollListener {

	ListView listView = null;
	ProgressRow footerView;
	LoadingView loadingView;
	TextView emptyText;
	TextView noLoginText;
	List messages = new ArrayList();
	List moreMessages = new ArrayList();
	/**
	 * onScrollStateChanged requests another load only when the last visible position equals this
	 * value.
	 */
	int totalCount;
	int page = 1;
	boolean refreshing = false;
	/**
	 * Set before a load is posted, so repeated idle events at the bottom cannot queue a second
	 * load while this stays true.
	 */
	boolean loadingMore = false;
	boolean loaded = false;
	NoteAdapter adapter;
	Handler handler = new TributeHandler(this);

	View anchorView;
	/**
	 * 存放布局
	 */
	private LinearLayout rootLayout;

	Activity activity;

	private LoadHandler loadHandler;
	
	/**
	 * Includes the footer row, and is rewritten on every onScroll callback.
	 */
	private int lastVisibleIndex;
	String loginState;
	
	 /**
	  * Registered as the dialog's key listener in the constructor to handle the back button.
	  */
	 private DialogInterface.OnKeyListener keyListener = new KeyCancelListener(this);
	/**
	 * 回復消息
	 * 
	 * @param activity
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public DiscussDialog(Activity activity, View anchorView, String loginState) {
		super(activity, android.R.style.Theme);
		setOwnerActivity(activity);

		this.activity = activity;
		this.anchorView = anchorView;
		this.loginState = loginState;

		// new一个线程
		HandlerThread ht = new HandlerThread("discuss");
		// Started before getLooper(), which returns null for a thread that has not been started.
		ht.start();
		// Messages to loadHandler run on the separate "discuss" HandlerThread, not on the UI
		// thread; onStop (the dialog dismissed) quits it.
		this.loadHandler = new LoadHandler(this, ht.getLooper());

		this.rootLayout = new LinearLayout(this.activity);
		this.rootLayout.setBackgroundColor(Color.WHITE);
		// This asset drawable replaces the white colour set on the line above as the background.
		this.rootLayout.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
				this.activity, "tabhost/back.png"));
		this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		this.rootLayout.setOrientation(android.widget.LinearLayout.VERTICAL);

		// 初始化 footerView
		footerView = new ProgressRow(this.activity);

		// 初始化loadingView
		loadingView = new LoadingView(this.activity);
		loadingView.setGravity(Gravity.CENTER);

		// 信息栏
		MessageBar messageBar = new MessageBar(this.activity);
		messageBar.setMessage("我的消息");

		// list
		listView = new ListView(this.activity);
		listView.setDivider(DataLoadThread.loadAssetDrawable(this.activity,
				"bitmap/dividerH.png"));
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(
				this.activity, "tabhost/back.png"));
		listView.setCacheColorHint(Color.WHITE);
		// The footer is added before any adapter is set, which older ListView versions require.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(this);

		// 空的信息回复
		emptyText = new TextView(this.activity);
		emptyText.setText(AppConfig.noReplyText);
		emptyText.setTextColor(Color.BLACK);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setVisibility(View.GONE);

		noLoginText = new TextView(this.activity);
		noLoginText.setTextColor(Color.BLACK);
		noLoginText.setText(AppConfig.systemMessageText);
		noLoginText.setGravity(Gravity.CENTER);
		noLoginText.setVisibility(View.GONE);

		// 添加布局
		this.rootLayout.addView(messageBar);
		this.rootLayout
				.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// The list, loading view and both text views all ask for the full height, so visibility
		// decides which one fills the space.
		this.rootLayout.addView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		this.rootLayout.addView(emptyText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		this.rootLayout.addView(noLoginText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		
		// 点击外面不让dismiss
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);

		// 设置返回按钮控制
		this.setOnKeyListener(keyListener);

		// requestWindowFeature must come before content is added, so it is placed ahead of both
		// show and setContentView.
		this.show();

		this.setContentView(rootLayout);

		// For "noLogin", no load is requested and only the title bar and noLoginText remain
		// visible; a null loginState throws here.
		if (this.loginState.equals("noLogin")) {
			this.loadingView.setVisibility(View.GONE);
			this.listView.setVisibility(View.GONE);
			this.noLoginText.setVisibility(View.VISIBLE);

		} else {
			this.loadHandler.sendEmptyMessage(0);

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// After the looper quits, messages sent to loadHandler are no longer handled.
		this.loadHandler.getLooper().quit();
	}

	/* 给你滑到哪了，火时候加载新的数据，什么时候不加载 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// 记录最后一个可见项的位置
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

	}

	/* 什么时候加载 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

		// 到你现在出来的位置的底部才加载数据
		if (this.lastVisibleIndex == this.totalCount
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& !this.loadingMore) {
			// For example, if the list rests showing positions 15 to 20 (firstVisibleItem 15,
			// visibleItemCount 6), lastVisibleIndex is 20, and a load is posted only if totalCount
			// is 20.
			this.loadingMore = true;
			this.loadHandler.sendEmptyMessage(0);
		}

	}

}
