/*
 * App-recommendation screen on AppWallTabActivity, with a MessageBar header and two tabs that both
 * open YyLb, told apart by the "load" extra "loadApp" or "loadGame". onBeforeSetup builds tabItems
 * and caches the TabWidget, which the count, title, intent and styleTab hooks then index into.
 * onCreate selects tab 0 and recolors every tab. onDestroy recycles both icon bitmaps and
 * broadcasts "AppListActivityDestroy".
 */
package app.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import app.download2.YyLb;
import app.tools.DataLoadThread;
import app.tools.MessageBar;

import java.util.ArrayList;
import java.util.List;

// 应用主Activity
public class XxKZs extends AppWallTabActivity {
    private TabWidget tabWidget;
    /**
     * Raw list of TabItem; the accessors cast each entry and rely on indexes 0 and 1 existing once
     * onBeforeSetup has run.
     */
    private List tabItems;
    private BitmapDrawable cursorDrawable;
    private BitmapDrawable cursorDrawable2;

    @Override
    protected final String getTabTitle(int num) {
        return ((TabItem) tabItems.get(num)).getTitle();
    }

    @Override
    protected final Intent getTabIntent(int num) {
        return ((TabItem) tabItems.get(num)).getIntent();
    }

    @Override
    protected final int getTabCount() {
        return tabItems.size();
    }

    @Override
    protected final View createHeaderView() {
        // The header text is fixed here; the base class receives only the returned view.
        MessageBar messageBar = new MessageBar(XxKZs.this);
        messageBar.setMessage("APP精品推荐");
        return messageBar;
    }

    @Override
    protected final void onBeforeSetup() {
        cursorDrawable = DataLoadThread.loadAssetDrawable(XxKZs.this, "tabhost/cursor1.png"); // 设置标签上的图标
        cursorDrawable2 = DataLoadThread.loadAssetDrawable(XxKZs.this, "tabhost/cursor1.png"); // 设置标签上的图标
        // 设置标签----------------------
        Intent appIntent = new Intent(this, YyLb.class);
        appIntent.putExtra("load", "loadApp");
        // No FLAG_ACTIVITY_CLEAR_TOP is added here, so these intents carry only the "load" extra.
        Intent gameIntent = new Intent(this, YyLb.class);
        gameIntent.putExtra("load", "loadGame");
        TabItem tabItem1 = new TabItem("应用", cursorDrawable, appIntent);
        TabItem tabItem2 = new TabItem("游戏", cursorDrawable2, gameIntent);
        tabItems = new ArrayList();
        tabItems.add(tabItem1);
        tabItems.add(tabItem2);
        // onCreate's loop uses it right after super.onCreate returns.
        tabWidget = this.getTabWidget();
    }

    @Override
    protected final void styleTab(TextView tv, ImageView iv, int i) {
        tv.setText(((TabItem) tabItems.get(i)).getTitle()); // 设置标题
        // onCreate repeats it for the selected tab.
        tv.setTextColor(Color.BLUE);
        tv.setTextSize(25);
        iv.setBackgroundDrawable(((TabItem) tabItems.get(i)).getIcon()); // 设置图标
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With tab 0 selected, the loop colors tab 0 blue, matching styleTab, while tab 1 turns
        // gray and its icon is set to GONE.
        selectTab(0);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View v = tabWidget.getChildAt(i);
            if (i == tabHost.getCurrentTab()) {
                ((TextView) titleViews.get(i)).setTextColor(Color.BLUE);
                v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(XxKZs.this, "tabhost/titleback.png"));
            } else {
                ((TextView) titleViews.get(i)).setTextColor(Color.GRAY);
                ((ImageView) iconViews.get(i)).setVisibility(View.GONE);
                // The background is the same in both branches; only text color and icon visibility
                // mark which tab is current.
                v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(XxKZs.this, "tabhost/titleback.png"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each tab's icon has its own bitmap, so each is recycled exactly once, after
        // super.onDestroy has run.
        DataLoadThread.recycleBitmap(cursorDrawable.getBitmap());
        DataLoadThread.recycleBitmap(cursorDrawable2.getBitmap());
        Intent intent = new Intent("AppListActivityDestroy");
        sendBroadcast(intent);// 发送全局广播，告知其他Activity，XxKZs已销毁
    }
}
