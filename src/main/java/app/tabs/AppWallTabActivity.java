/*
 * Base activity for a tab screen whose tabs drive a ViewPager of child-activity views. onCreate
 * wraps AppWallPagerTabLayout in a TabHost, starts a LocalActivityManager, asks the subclass for a
 * header, then builds one indicator and one page per tab. Page 0's activity starts during setup,
 * and page 1's starts the first time it is shown. A swipe calls onPageSelected, which records
 * currentPage and has AppWallTabSwitchHandler select that tab 300 ms later. A tab selection calls
 * onTabChanged, which moves the pager and slides the indicator strips.
 */
package app.tabs;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.tools.AppConfig;
import app.tools.PageListAdapter;
import app.tools.Rubbish;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟随页面
 */
public abstract class AppWallTabActivity extends TabActivity implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	/**
	 * Assigned from getTabHost in onCreate. AppWallTabSwitchHandler reads it to select the tab for
	 * the current page.
	 */
	TabHost tabHost;
	private AppWallPagerTabLayout contentView;

	/**
	 * 专有 id
	 */
	private int tabHostId = android.R.id.tabhost;

	/**
	 * Activity 管理器
	 */
	private LocalActivityManager activityManager = null;

	/**
	 * 存放label
	 */
	public List titleViews;

	/**
	 * 存放icon
	 */
	public List iconViews;

	/**
	 * 当前页
	 */
	int currentPage = 0;

	/**
	 * 第一次载入
	 */
	private boolean firstSelect = true;

	/**
	 * 存放contentView
	 */
	private List tabViews;

	/**
	 * 页面适配器
	 */
	private PageListAdapter pagerAdapter;

	/**
	 * 加载页面，将子acy加载进页面
	 * 
	 * @param id
	 *            页面id
	 * @param intent
	 *            子ACY
	 * @return
	 */
	private View createTabView(String id, Intent intent) {
		// dispatchCreate must already have run on activityManager. id keys the child activity, and
		// its decor view becomes a pager page.
		Window window = activityManager.startActivity(id, intent);
		// Returned unchanged. The caller adds it either to the page list or to the page 1
		// placeholder.
		return window.getDecorView();
	}

	/**
	 * 当第二个页面被载入
	 */
	private void loadSecondTab() {
		// Page 1 starts as an empty LinearLayout from buildTabs. Its activity is started and added
		// here on the first visit, then the adapter is told.
		ViewGroup rb = (ViewGroup) tabViews.get(1);
		rb.addView(createTabView("1", getTabIntent(1)));
		// Tells the pager its data changed, now that the placeholder holds the activity view.
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化tab
	 */
	private void initTabViews() {
		// Each onCreate fills this instance's lists. buildTabs and onTabChanged read them by tab
		// index.
		titleViews = new ArrayList();
		iconViews = new ArrayList();

		// One title view and one icon view per tab, in tab order, so index i in both lists belongs
		// to tab i.
		for (int i = 0; i < getTabCount(); i++) {
			titleViews.add(new TextView(this));
			iconViews.add(new ImageView(this));
		}
	}

	/**
	 * 设置tab的标题，初始化UI&添加点击事件
	 */
	private void buildTabs() {

		// The screen is split evenly, e.g. 720 / 2 = 360 px per tab. A getTabCount() of 0 throws
		// ArithmeticException.
		int count = getTabCount();
		/* 宽度除以 TabCount 一个页面的宽度 */
		int width = AppConfig.screenWidthPixels / count;

		// Each pass builds tab i's indicator (a 5 px icon strip above a title), its TabSpec and
		// its pager page, in that order.
		for (int i = 0; i < count; i++) {
			/* 布局 */
			LinearLayout widget = new LinearLayout(this);
			/* 大布局 */
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			/* icon布局 */
			ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(
					width, 5);
			// The density branches cover every value (>=320: 85, 240-319: 64, 180-239: 48,
			// 121-179: 36, <=120: 27 px), so titleParams is never left null.
			ViewGroup.LayoutParams titleParams = null;

			/*
			 * 根据设备屏幕像素设置，Tab布局
			 */
			if (AppConfig.screenDensity >= 320)
				titleParams = new ViewGroup.LayoutParams(width, 85);
			else if (AppConfig.screenDensity >= 240
					&& AppConfig.screenDensity < 320)
				titleParams = new ViewGroup.LayoutParams(width, 64);
			else if (240 > AppConfig.screenDensity
					&& AppConfig.screenDensity >= 180)
				titleParams = new ViewGroup.LayoutParams(width, 48);
			else if (AppConfig.screenDensity < 180
					&& AppConfig.screenDensity > 120)
				titleParams = new ViewGroup.LayoutParams(width, 36);
			else if (AppConfig.screenDensity <= 120)
				titleParams = new ViewGroup.LayoutParams(width, 27);

			/* 加载布局 */
			widget.setLayoutParams(params);
			widget.setOrientation(LinearLayout.VERTICAL);
			/* 创建icon */
			RelativeLayout iconLayout = new RelativeLayout(this);
			/* 加载icon */
			iconLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 5));
			iconLayout.setGravity(Gravity.TOP);
			// The views come from initTabViews instead of being created here, so onTabChanged
			// later recolors and animates the same objects.
			ImageView iconV = (ImageView) iconViews.get(i);
			iconV.setLayoutParams(iconParams);
			iconLayout.addView(iconV);
			widget.addView(iconLayout);

			TextView title = (TextView) titleViews.get(i);
			title.setLayoutParams(titleParams);
			title.setGravity(Gravity.CENTER);
			widget.setGravity(Gravity.CENTER);
			widget.addView(title);

			// The subclass styles the title and icon after they are placed in the indicator, and
			// it receives the same index i.
			styleTab(title, iconV, i);

			String titleStr = getTabTitle(i);

			// The title also becomes the tab tag that the host passes to onTabChanged as tabId.
			// onTabChanged reads getCurrentTab instead of the tag.
			TabHost.TabSpec tab = tabHost.newTabSpec(titleStr);
			tab.setIndicator(widget);
			// Each tab needs content, but the page actually shown comes from tabViews in the
			// pager.
			tab.setContent(new Intent(this, Rubbish.class));

			// Only the first page starts its activity here. Later pages get empty placeholders,
			// and page 1 is filled by loadSecondTab.
			if (tabViews.size() == 0) {
				tabViews.add(createTabView(String.valueOf(i), getTabIntent(i)));
			} else {
				LinearLayout v = new LinearLayout(this);
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				v.setGravity(Gravity.CENTER);
				tabViews.add(v);
			}

			tabHost.addTab(tab);

		}

		// The adapter is set after the loop so it sees every page.
		contentView.pager.setAdapter(pagerAdapter);
		// With the adapter in place, item 0 shows page 0, whose activity was started in the loop.
		contentView.pager.setCurrentItem(0);
	}

	protected abstract String getTabTitle(int position);

	protected void onBeforeSetup() {
	}

	protected abstract void styleTab(TextView textView, ImageView imageView,
			int position);

	/**
	 * Called for index 0 during buildTabs, and for index 1 only when page 1 is first shown.
	 */
	protected abstract Intent getTabIntent(int position);

	/**
	 * Subclasses must return a view: onCreate adds it to topBar, and addView rejects null.
	 */
	protected View createHeaderView() {
		return null;
	}

	protected abstract int getTabCount();

	protected final void selectTab(int position) {
		// Selecting a tab runs onTabChanged, which moves the pager to match.
		tabHost.setCurrentTab(position);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		TabHost tabh = new TabHost(this);
		tabh.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// TabActivity looks the host up by android.R.id.tabhost, so getTabHost() returns this
		// view.
		tabh.setId(tabHostId);

		/* 设置内容页 */
		contentView = new AppWallPagerTabLayout(this);
		tabh.addView(contentView);
		setContentView(tabh);

		// Must follow setContentView, because the host is looked up in the content that was just
		// set.
		tabHost = getTabHost();

		getTabWidget();

		// true selects single mode: only one child activity is resumed at a time.
		activityManager = new LocalActivityManager(this, true);
		// 一个 Acy的压缩堆栈塞进 activityManager
		activityManager.dispatchCreate(bundle);

		// 存放 页面容器 viewPager
		tabViews = new ArrayList();

		// 页面 viewPager适配器
		pagerAdapter = new PageListAdapter(tabViews);

		// 监听页面的变化，不管做什么都可以
		contentView.pager.setOnPageChangeListener(this);

		// 页面切换监听
		tabHost.setOnTabChangedListener(this);

		// This hook runs before the header and tabs are built.
		onBeforeSetup();
		// 头部view
		View header = createHeaderView();
		// The header goes into the top bar above the pager.
		contentView.topBar.addView(header);

		// initTabViews must run before buildTabs, which reads the title and icon lists.
		initTabViews();
		buildTabs();
	}

	// The pages' activities follow this screen through resume, pause and destroy.
	@Override
	protected void onResume() {
		super.onResume();
		// In single mode only the current child activity is resumed with this screen.
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the child activities are finishing along with this
		// screen.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same flag decides whether the child activities are destroyed for good or only for a
		// restart.
		activityManager.dispatchDestroy(isFinishing());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Recorded before the message is posted, so the delayed handler reads this page.
		currentPage = position;
		// The tab is selected 300 ms later rather than here. That selection calls onTabChanged,
		// which sets the pager to the page it already shows. Quick repeated swipes post one
		// message each, and every message selects whatever currentPage is at delivery time.
		pageHandler.sendEmptyMessageDelayed(0, 300);
		// 只载入一次
		if (firstSelect && position == 1) {
			// firstSelect is shared with onTabChanged, so page 1 loads once whether reached by
			// swipe or by tab. The toggle turns true into false.
			firstSelect = !firstSelect;
			loadSecondTab();
		}
	}

	/**
	 * 滑动切换页面时操作
	 * 
	 * @param tabId
	 */
	@Override
	public void onTabChanged(String tabId) {

		// Only tabs 0 and 1 are handled, and indices 0 and 1 of both lists are read, so at least
		// two tabs are required. Moving the pager first fires onPageSelected, which may load page
		// 1 and clear firstSelect.
		contentView.pager.setCurrentItem(tabHost.getCurrentTab());
		// 第一个页面
		if (tabHost.getCurrentTab() == 0) {
			((TextView) titleViews.get(0)).setTextColor(Color.BLUE);
			((TextView) titleViews.get(1))
					.setTextColor(Color.GRAY);
			// Tab 0 chosen: icon 1 slides out to the left by one tab width while icon 0 slides in
			// from the right.
			ImageView iconV = (ImageView) iconViews.get(1);
			iconV.clearAnimation();

			// The indicators slide one tab width. With 360 px tabs, icon 1 moves 0 to -360 and
			// icon 0 enters from +360 to 0. setFillAfter keeps each end offset.
			Animation animation = new TranslateAnimation(0, -AppConfig.screenWidthPixels/getTabCount() , 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			// startNow starts the animation at once instead of waiting for the next draw pass.
			animation.startNow();

			iconV = (ImageView) iconViews.get(0);
			iconV.clearAnimation();

			// A positive start offset means icon 0 enters from one tab width to the right and ends
			// at 0.
			animation = new TranslateAnimation(AppConfig.screenWidthPixels / getTabCount(), 0, 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.startNow();
		} else if (tabHost.getCurrentTab() == 1) {// 第二个页面

			((TextView) titleViews.get(1)).setTextColor(Color.BLUE);
			((TextView) titleViews.get(0))
					.setTextColor(Color.GRAY);
			((ImageView) iconViews.get(1)).setVisibility(View.VISIBLE);

			ImageView iconV = (ImageView) iconViews.get(0);
			iconV.clearAnimation();
			// Mirror of the tab 0 case: icon 0 moves 0 to +360, and icon 1 enters from -360 to 0.
			Animation animation = new TranslateAnimation(0, AppConfig.screenWidthPixels / getTabCount(), 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.startNow();

			iconV = (ImageView) iconViews.get(1);
			iconV.clearAnimation();
			// A negative start offset means icon 1 enters from one tab width to the left, e.g.
			// from -360 px to 0.
			animation = new TranslateAnimation(-AppConfig.screenWidthPixels / getTabCount(), 0, 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.startNow();

			// 第一次载入
			if (firstSelect) {
				firstSelect = !firstSelect;
				loadSecondTab();
			}
		}
	}

	/*
	 * 解決页面忽略
	 */
	 private Handler pageHandler = new AppWallTabSwitchHandler(this);
}
