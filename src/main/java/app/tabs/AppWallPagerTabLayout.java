/*
 * Lays out a tab screen in code: a top bar pinned to the top, a tab widget pinned to the bottom
 * and, between them, a ViewPager that shows the pages. A FrameLayout with the framework content id
 * sits in the same region but stays hidden, so the host can find it while the pager does the
 * showing. RelativeLayout rules refer to siblings by id, so every view gets its id before layout
 * runs. Callers add the header to topBar and the pages to pager.
 */
package app.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

public final class AppWallPagerTabLayout extends RelativeLayout {
    /**
     * Ids used in the RelativeLayout rules must be distinct within this layout.
     */
    private int topBarId = 11;
    /**
     * TabHost.setup() finds the tab widget and content by these framework ids, so they must not
     * change.
     */
    private int tabWidgetId = android.R.id.tabs;
    private int contentId = android.R.id.tabcontent;
    /**
     * Differs from the other three ids used in this layout.
     */
    private int pagerId = 562787;

    public LinearLayout topBar;
    private FrameLayout contentFrame;
    public ViewPager pager;
    private Activity activity;

    public AppWallPagerTabLayout(Activity activity) {
        super(activity);
        this.activity = activity;

        // 设置菜单区域
        topBar = new LinearLayout(this.activity);
        LayoutParams lp5 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bar is pinned to the top, and both the frame and the pager are placed below it
        // through topBarId.
        lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        topBar.setLayoutParams(lp5);
        topBar.setId(topBarId);
        this.addView(topBar);
        // 设置内容区域
        contentFrame = new FrameLayout(this.activity);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.BELOW, topBarId);
        // This rule names the tab widget added further down; RelativeLayout resolves ids at layout
        // time.
        lp1.addRule(RelativeLayout.ABOVE, tabWidgetId);
        contentFrame.setLayoutParams(lp1);
        contentFrame.setId(contentId);
        contentFrame.setBackgroundColor(Color.WHITE);
        // The frame is kept GONE; the pager takes the same region between the top bar and the tab
        // widget.
        contentFrame.setVisibility(View.GONE);
        this.addView(contentFrame);

        pager = new ViewPager(this.activity);
        pager.setBackgroundColor(Color.WHITE);
        pager.setId(pagerId);
        // The size is WRAP_CONTENT, but the BELOW and ABOVE rules fix its top and bottom edges, so
        // it spans the gap between the bar and the tab widget.
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, topBarId);
        lp2.addRule(RelativeLayout.ABOVE, tabWidgetId);
        this.addView(pager, lp2);

        // 设置底部区域
        TabWidget widget = new TabWidget(this.activity);
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom. This is the view the ABOVE rules of the frame and the pager point
        // at.
        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        widget.setLayoutParams(lp3);
        widget.setId(tabWidgetId);
        this.addView(widget);
    }
}
