/*
 * Base activity for a tab row whose pages are child-activity views in a ViewPager. onCreate places
 * a PagerTabLayout inside a TabHost, starts a single-mode LocalActivityManager, adds the subclass
 * header to topBar and builds the tabs. Page 0's activity starts during setup. Page 1 stays an
 * empty LinearLayout until it is first reached by swipe or by tab, and firstSelect makes that
 * happen only once. A swipe records currentPage and posts a 300 ms delayed message to
 * ForumTabSwitchHandler. A tab selection recolors the titles, slides the icons and then moves the
 * pager.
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
 * Same tab-and-pager setup as AppWallTabActivity, built on PagerTabLayout. Here onTabChanged
 * moves the pager after the animations.
 */
public abstract class ForumTabActivity extends TabActivity implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	/**
	 * Package-private. Assigned in onCreate once setContentView has put the host in the content.
	 */
	TabHost tabHost;
	private PagerTabLayout contentView;

	private int tabHostId = android.R.id.tabhost;
	private LocalActivityManager activityManager = null;

	/**
	 * Index i of titleViews and of iconViews belongs to tab i. initTabViews fills both lists
	 * before buildTabs reads them.
	 */
	public List titleViews;
	public List iconViews;

	/**
	 * Updated on every page selection, before the delayed message is posted.
	 */
	int currentPage = 0;
	/**
	 * Starts true and is cleared the first time page 1 is shown, by whichever callback reaches it
	 * first.
	 */
	private boolean firstSelect = true;

	/**
	 * Pager pages in tab order. Page 0 is the started activity's decor view, and every later page
	 * starts as a placeholder layout.
	 */
	private List tabViews;

	private PageListAdapter pagerAdapter;

	private View createTabView(String id, Intent intent) {
		// dispatchCreate must already have run. id keys the child activity, and its decor view
		// becomes a pager page.
		Window window = activityManager.startActivity(id, intent);
		return window.getDecorView();
	}

	private void loadSecondTab() {
		// The placeholder made by buildTabs receives page 1's activity view on the first visit.
		ViewGroup rb = (ViewGroup) tabViews.get(1);

		rb.addView(createTabView("1", getTabIntent(1)));
		// Tells the pager its data changed once the placeholder has a child.
		pagerAdapter.notifyDataSetChanged();
	}

	private void initTabViews() {
		// This instance's lists, filled by each onCreate.
		titleViews = new ArrayList();
		iconViews = new ArrayList();
		// getTabCount is called on every loop test, so it has to return the same count that
		// buildTabs reads later.
		for (int i = 0; i < getTabCount(); i++) {
			titleViews.add(new TextView(this));
			iconViews.add(new ImageView(this));
		}
	}

	private void buildTabs() {

		int count = getTabCount();
		// Example: 720 / 2 = 360 px per tab. A getTabCount() of 0 throws ArithmeticException.
		int width = AppConfig.screenWidthPixels / count;

		for (int i = 0; i < count; i++) {
			LinearLayout widget = new LinearLayout(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(
					width, 5);
			ViewGroup.LayoutParams titleParams = null;
			// These branches cover every density, so titleParams is never null.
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
			widget.setLayoutParams(params);
			widget.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout iconLayout = new RelativeLayout(this);
			iconLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 5));
			iconLayout.setGravity(Gravity.TOP);
			// The views made by initTabViews are reused, so onTabChanged later acts on these same
			// indicator objects.
			ImageView iconV = (ImageView) iconViews.get(i);
			iconV.setLayoutParams(iconParams);
			iconLayout.addView(iconV);
			widget.addView(iconLayout);

			TextView title = (TextView) titleViews.get(i);
			title.setLayoutParams(titleParams);
			title.setGravity(Gravity.CENTER);
			widget.setGravity(Gravity.CENTER);
			widget.addView(title);

			// The subclass styles each title and icon by index after they are attached to the
			// indicator.
			styleTab(title, iconV, i);

			String titleStr = getTabTitle(i);

			// The title becomes the tab tag. onTabChanged ignores the tag and reads getCurrentTab.
			TabHost.TabSpec tab = tabHost.newTabSpec(titleStr);
			tab.setIndicator(widget);
			// Each tab's host content is an activity for Rubbish.class, but the page the user sees
			// comes from tabViews in the pager.
			tab.setContent(new Intent(this, Rubbish.class));

			// Only page 0 starts its activity here; later pages begin as empty layouts.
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
		contentView.pager.setCurrentItem(0);

	}

	protected abstract String getTabTitle(int position);

	protected void onBeforeSetup() {
	}

	protected abstract void styleTab(TextView textView, ImageView imageView,
			int position);

	/**
	 * Index 0's intent is used during buildTabs, and index 1's only when page 1 is first shown.
	 */
	protected abstract Intent getTabIntent(int position);

	/**
	 * Must be overridden to return a view, since onCreate passes it to addView.
	 */
	protected View createHeaderView() {
		return null;
	}

	protected abstract int getTabCount();

	protected final void selectTab(int position) {
		// Selecting a tab runs onTabChanged, which recolors the indicators and moves the pager.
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
		// This id lets getTabHost() find the host.
		tabh.setId(tabHostId);

		contentView = new PagerTabLayout(this);

		tabh.addView(contentView);

		setContentView(tabh);

		// Must follow setContentView, since the host is found through the content that was just
		// set.
		tabHost = getTabHost();

		getTabWidget();

		// true selects single mode: one resumed child activity at a time.
		activityManager = new LocalActivityManager(this, true);
		// The saved bundle lets the manager restore the child activities' saved state.
		activityManager.dispatchCreate(bundle);

		tabViews = new ArrayList();

		pagerAdapter = new PageListAdapter(tabViews);

		contentView.pager.setOnPageChangeListener(this);

		tabHost.setOnTabChangedListener(this);

		// Runs after the manager, the pager listener and the tab listener exist, but before the
		// header and the tabs are built.
		onBeforeSetup();

		View header = createHeaderView();
		contentView.topBar.addView(header);

		// initTabViews must run before buildTabs, which reads both lists.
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
		// Recorded first, so the delayed message can see this value.
		currentPage = position;
		// Posts to pageHandler 300 ms later. Quick repeated swipes post one message each.
		pageHandler.sendEmptyMessageDelayed(0, 300);
		// The flag is shared with onTabChanged, so page 1 is loaded once.
		if (firstSelect && position == 1) {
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

		// Only tabs 0 and 1 are handled, which needs at least two tabs. Icons slide one tab width,
		// and setFillAfter keeps the end offset.
		if (tabHost.getCurrentTab() == 0) {
			((TextView) titleViews.get(0)).setTextColor(Color.BLUE);
			((TextView) titleViews.get(1)).setTextColor(Color.GRAY);
			// Tab 0 chosen: icon 1 slides out to the left by one tab width (with 360 px tabs, from
			// 0 to -360) while icon 0 enters from +360 px.
			ImageView iconV = (ImageView) iconViews.get(1);
			iconV.clearAnimation();
			Animation animation = new TranslateAnimation(0,
					-AppConfig.screenWidthPixels / getTabCount(), 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.startNow();

			iconV = (ImageView) iconViews.get(0);
			iconV.clearAnimation();
			animation = new TranslateAnimation(AppConfig.screenWidthPixels
					/ getTabCount(), 0, 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.startNow();

			// The pager moves only after both animations have started.
			contentView.pager.setCurrentItem(0);
		} else if (tabHost.getCurrentTab() == 1) {

			((TextView) titleViews.get(1)).setTextColor(Color.BLUE);
			((TextView) titleViews.get(0)).setTextColor(Color.GRAY);
			((ImageView) iconViews.get(1)).setVisibility(View.VISIBLE);

			// Tab 1 chosen, the mirror case: icon 0 slides right by one tab width while icon 1
			// enters from the left.
			ImageView iconV = (ImageView) iconViews.get(0);
			iconV.clearAnimation();
			Animation animation = new TranslateAnimation(0,
					AppConfig.screenWidthPixels / getTabCount(), 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.startNow();

			iconV = (ImageView) iconViews.get(1);
			iconV.clearAnimation();
			// A negative start offset means icon 1 begins one tab width to the left and ends at 0.
			animation = new TranslateAnimation(-AppConfig.screenWidthPixels
					/ getTabCount(), 0, 0, 0);
			iconV.setAnimation(animation);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.startNow();

			// If the page changes, this fires onPageSelected, which may load page 1 and clear
			// firstSelect before the check below.
			contentView.pager.setCurrentItem(1);

			if (firstSelect) {
				firstSelect = !firstSelect;
				loadSecondTab();
			}
		}
	}

	/**
	 * Receives the 300 ms delayed message sent from onPageSelected.
	 */
	private Handler pageHandler = new ForumTabSwitchHandler(this);
}
