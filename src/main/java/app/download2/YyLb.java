/*
 * Shows a paged app or game list, chosen by the load extra: first a loading view, then a list that
 * ends in a progress footer. A LoaderHandler on a dedicated HandlerThread fetches pages, and
 * setListMapData appends each page to itemMaps. requestedPage and pageNumber gate the requests:
 * onCreate asks for page 1, and a scroll asks again only when the two differ. The broadcast
 * receiver registered in onCreate stays registered until releaseAndFinish.
 */
package app.download2;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.tools.LoadingView;
import app.tools.NotificationHelper;
import app.tools.ProgressRow;

/**
 * 应用/游戏推荐列表（XxKZs 的一个标签页），extra "load" 为 "loadApp" 或 "loadGame"
 */
public class YyLb extends Activity implements AbsListView.OnScrollListener
{
	AppAdapter appAdapter;
	AppAdapter gameAdapter;
	View footerView;
	View loadingView;
	ListView appList;
	TextView tipText;
	String loadParam;
	int pageNumber = 1;
	ArrayList<Map<String, Object>> appItems;
	ArrayList<Map<String, Object>> gameItems;
	/**
	 * Never replaced. Every page is appended to this same list, so code that holds it sees new
	 * rows after a notify.
	 */
	List<Map<String, Object>> itemMaps = new ArrayList<Map<String, Object>>();
	Handler uiHandler;
	String titleText;
	String detailUrl;
	String apkUrl;
	String packageName;
	int versionCode;
	boolean autoDownApp = false;
	private HandlerThread loaderThread;
	private LoaderHandler loader;
	private ActionReceiver actionReceiver;
	/**
	 * The page last asked of the loader. Comparing it with pageNumber keeps one page from being
	 * requested twice.
	 */
	private int requestedPage = 0;
	private int lastVisibleIndex;
	private int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadParam = getIntent().getStringExtra("load");

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);

		loadingView = new LoadingView(this);
		((LoadingView) loadingView).setGravity(Gravity.CENTER);
		footerView = new ProgressRow(this);
		tipText = new TextView(this);

		appList = new ListView(this);
		appList.setCacheColorHint(Color.WHITE);
		// 底部的加载条不是一行应用，点击它不算点击列表项
		appList.addFooterView(footerView, null, false);
		appList.setVisibility(View.GONE);
		appList.setOnItemClickListener(new ItemClickListener(this));
		appList.setOnScrollListener(this);

		rootLayout.addView(loadingView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rootLayout.addView(appList, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(rootLayout);

		uiHandler = new AppListHandler(this);
		loaderThread = new HandlerThread("applist");
		loaderThread.start();
		loader = new LoaderHandler(this, loaderThread.getLooper());
		// Page 1 is marked as requested before the first message, so a scroll to the bottom during
		// the first load does not ask for it again.
		requestedPage = pageNumber;
		loader.sendEmptyMessage(0);

		actionReceiver = new ActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("AppListActivityDestroy");
		filter.addAction("installfrapadapter");
		filter.addAction("installokfrapadapter");
		registerReceiver(actionReceiver, filter);
	}

	/** 追加新一页的应用，itemMaps 始终是同一个列表；已下载到 /panda/ 而未安装的 apk 发出通知 */
	void setListMapData(List<Map<String, Object>> list)
	{
		itemMaps.addAll(list);
		// Any load value other than loadApp selects the game adapter.
		AppAdapter adapter = "loadApp".equals(loadParam) ? appAdapter : gameAdapter;
		for (Map<String, Object> row : list)
		{
			String apk = (String) row.get("apk");
			// Only the file name after the last slash of the apk url is used, so an apk url ending
			// in game.apk maps to panda/game.apk.
			File file = new File(Environment.getExternalStorageDirectory() + "/panda/" + apk.substring(apk.lastIndexOf('/') + 1));
			if ("installno".equals(row.get("install")) && file.exists())
			{
				// The icon comes only from the memory cache of the adapter for this page. If that
				// adapter is not created yet or the icon is not cached, the notification gets
				// null.
				SoftReference<Drawable> icon = adapter == null ? null : adapter.imageLoader.cache.get(row.get("logo"));
				NotificationHelper.showUninstalledApk(this, (String) row.get("title"), file.getPath(),
						(String) row.get("setpkg"), icon == null ? null : icon.get());
			}
		}
	}

	void setAutoDownApp(boolean autoDownApp)
	{
		this.autoDownApp = autoDownApp;
	}

	void changeImageBackcolor()
	{
	}

	void connectServer()
	{
	}

	/** XxKZs 销毁时的广播：注销接收器（含列表适配器的），结束加载线程并关闭本页 */
	void releaseAndFinish()
	{
		// Each adapter's receiver is unregistered only when that adapter exists.
		unregisterReceiver(actionReceiver);
		if (appAdapter != null)
			unregisterReceiver(appAdapter.receiver);
		if (gameAdapter != null)
			unregisterReceiver(gameAdapter.receiver);
		// Quitting stops the loader's looper, so any messages still queued for LoaderHandler are
		// dropped.
		loaderThread.quit();
		finish();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Stores the index of the last visible row and the total row count, footer included. For
		// example, first row 10 with 8 rows visible gives index 17, which is the last row when the
		// total is 18.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		totalCount = totalItemCount;
	}

	/** 停在底部的加载条上时请求下一页；最后一页到达后加载条已被移除 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Fires only when scrolling has stopped, the footer is still attached, the last row (the
		// footer) is visible and the current page has not yet been requested.
		if (scrollState == SCROLL_STATE_IDLE && appList.getFooterViewsCount() > 0
				&& lastVisibleIndex == totalCount - 1 && requestedPage != pageNumber)
		{
			requestedPage = pageNumber;
			loader.sendEmptyMessage(0);
		}
	}
}
