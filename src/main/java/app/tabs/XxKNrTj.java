/*
 * Forum screen with two tabs, both opening YyLt and told apart by the "load" extra, built on
 * ForumTabActivity through override hooks. onBeforeSetup fills tabItems and caches the TabWidget;
 * the count, title and intent getters and styleTab then read tabItems by index. onCreate selects
 * tab 0 and recolors the tabs. A static instance is set from onCreate until onDestroy, which also
 * recycles both icon bitmaps and broadcasts "AppDiscussDestroy".
 */
package app.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import app.tools.DataLoadThread;
import app.tribute.YyLt;

import java.util.ArrayList;
import java.util.List;

// 论坛主Activity
public class XxKNrTj extends ForumTabActivity {
    /**
     * Non-null only between onCreate and onDestroy, so callers reading it elsewhere must handle
     * null.
     */
    public static XxKNrTj instance = null;
    private TabWidget tabWidget;
    /**
     * Raw list, so every read casts to TabItem; after onBeforeSetup it holds two items, making 0
     * and 1 the only valid indexes.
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
        return new RelativeLayout(XxKNrTj.this);
    }

    @Override
    protected final void onBeforeSetup() {
        cursorDrawable = DataLoadThread.loadAssetDrawable(XxKNrTj.this, "tabhost/cursor.png"); // 设置标签上的图标
        // A second drawable is loaded from the same asset so each tab owns its own bitmap;
        // onDestroy recycles each one once.
        cursorDrawable2 = DataLoadThread.loadAssetDrawable(XxKNrTj.this, "tabhost/cursor.png"); // 设置标签上的图标
        // 设置标签
        Intent tributeIntent = new Intent(this, YyLt.class);
        tributeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tributeIntent.putExtra("load", "loadTribute");
        Intent squareIntent = new Intent(this, YyLt.class);
        squareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        squareIntent.putExtra("load", "loadSquare");
        TabItem tabItem1 = new TabItem("游戏论坛", cursorDrawable, tributeIntent);
        TabItem tabItem2 = new TabItem("说说天地", cursorDrawable2, squareIntent);
        tabItems = new ArrayList();
        tabItems.add(tabItem1);
        tabItems.add(tabItem2);
        // onCreate's loop uses it right after super.onCreate returns.
        tabWidget = this.getTabWidget();
    }

    @Override
    protected final void styleTab(TextView tv, ImageView iv, int i) {
        tv.setText(((TabItem) tabItems.get(i)).getTitle()); // 设置标题
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(25);
        iv.setBackgroundDrawable(((TabItem) tabItems.get(i)).getIcon()); // 设置图标
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Selecting tab 0 first lets the loop below treat index 0 as current. With two tabs, tab 0
        // keeps black text and its icon, while tab 1 turns gray and its icon is set to GONE.
        selectTab(0);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View v = tabWidget.getChildAt(i);
            if (i == tabHost.getCurrentTab()) {
                ((TextView) titleViews.get(i)).setTextColor(Color.BLACK);
                // Both branches set the same background, so selected and unselected tabs differ
                // only in text color and icon visibility.
                v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(XxKNrTj.this, "tabhost/titleback.png"));
            } else {
                ((TextView) titleViews.get(i)).setTextColor(Color.GRAY);
                ((ImageView) iconViews.get(i)).setVisibility(View.GONE);
                v.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(XxKNrTj.this, "tabhost/titleback.png"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // These bitmaps back the tab icons, so this runs only in onDestroy, after which the
        // drawables must not be drawn again.
        DataLoadThread.recycleBitmap(cursorDrawable.getBitmap());
        DataLoadThread.recycleBitmap(cursorDrawable2.getBitmap());
        Intent intent = new Intent("AppDiscussDestroy");
        sendBroadcast(intent);// 发送全局广播，告知其他Activity，XxKNrTj已销毁
    }
}
