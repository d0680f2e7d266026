/*
 * Switches the YyLt list screen between loading, list, offline and failure views as load results
 * arrive, running on the looper of the thread that built it. It reads and writes YyLt's shared
 * fields directly. loadedFlag tracks whether the progressRow footer is currently removed,
 * loadingMore is cleared on every result that delivers rows, and loadingFirstPage decides when the
 * header refresh icon is restored. Adapters are chosen by loadType, with tributeItems and
 * squareItems as the backing lists. Case 4 removes the footer, and a later case 1 or 3 puts it
 * back.
 */
package app.tribute;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 *  消息处理器，处理主页异步加载完毕后发送出的信息，并进行相应的处理
 */
final class BoardUpdateHandler extends Handler {
    
    /** 获取当前Activity */
    private YyLt activity;
    
    /**
     * 构造器
     * @param act
     *         当前Activity
     */
    BoardUpdateHandler(YyLt act) {
        activity = act;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // The base Handler.handleMessage does nothing, so this call has no effect on the cases
        // below.
        super.handleMessage(msg);
        // The codes handled are 1 (first load done), 2 (loading started), 3 (rows appended), 4
        // (last page loaded), 5 (offline) and 8 (failed). Any other code is ignored.
        switch (msg.what) {
            // 加载良好，启动数据加载视图，取消加载视图和旧刷新键
            case 1:
                activity.setFirstLoad(false);
                // loadedFlag being true means case 4 has removed the footer. The flag is cleared
                // before the footer is added back, so the footer is added only once.
                if (activity.loadedFlag) {
                    activity.loadedFlag = false;
                    activity.listView.addFooterView(activity.progressRow);
                }
                activity.loadingMore = false;
                // The full-screen loading view is swapped for the list only when pageIndex is 2.
                if (activity.pageIndex == 2) {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                }
                // 启动主页类型列表适配器
                if (activity.loadType.equals("loadTribute")) {
                    // Case 1 always builds a new adapter over the shared item list. The
                    // "loadBitmap" entries already in the maps are reused by the new adapter.
                    activity.tributeAdapter = new NoteAdapter(activity,activity.tributeItems, activity.loadType);
                    activity.listView.setAdapter(activity.tributeAdapter);
                    activity.tributeAdapter.notifyDataSetChanged();
                    // 启动广场类型列表适配器
                } else if (activity.loadType.equals("loadSquare")) {
                    activity.squareAdapter = new NoteAdapter(activity,activity.squareItems, activity.loadType);
                    activity.listView.setAdapter(activity.squareAdapter);
                    activity.squareAdapter.notifyDataSetChanged();
                }
                // The header's refresh icon comes back whenever the first-page load ends, in cases
                // 1, 4, 5 and 8.
                if (activity.loadingFirstPage) {
                    activity.loadingFirstPage = false;
                    // refreshIcon replaces whatever background the button had while loading.
                    activity.squareHeader.refreshButton
                            .setBackgroundDrawable(activity.refreshIcon);
                }
                break;
            // 开始加载，显示加载视图
            case 2:
                // Offline and failed views are hidden, so a retry shows only the loading view.
                activity.loadingView.setVisibility(View.VISIBLE);
                // Hiding listView here is undone by case 1 or 4 only when pageIndex is 2.
                activity.listView.setVisibility(View.GONE);
                // The visibility checks only avoid redundant calls, since the outcome is GONE
                // either way.
                if (activity.dataView.getVisibility() == View.VISIBLE) {
                    activity.dataView.setVisibility(View.GONE);
                }
                if (activity.widgets.getVisibility() == View.VISIBLE) {
                    activity.widgets.setVisibility(View.GONE);
                }
                break;
            // 恢复底部加载条并刷新当前列表
            case 3:
                // Case 3 only notifies the existing adapter. An adapter for the current loadType
                // must already exist, or this throws NullPointerException.
                if (activity.loadedFlag) {
                    activity.loadedFlag = false;
                    activity.listView.addFooterView(activity.progressRow);
                }
                activity.loadingMore = false;
                if (activity.loadType.equals("loadTribute")) {
                    // Notifying redraws the list from tributeItems as it now stands.
                    activity.tributeAdapter.notifyDataSetChanged();
                } else if (activity.loadType.equals("loadSquare")) {
                    activity.squareAdapter.notifyDataSetChanged();
                }
                break;
            // 加载完成，必要时创建适配器
            case 4:

                // The flag cleared here is set again below, after the footer has been removed.
                if (activity.loadedFlag) {
                    activity.loadedFlag = false;
                }
                activity.loadingMore = false;
                // As in case 1, only pageIndex 2 swaps the loading view for the list.
                if (activity.pageIndex == 2) {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                }
                // loadType picks the adapter and item list, and any other value leaves the current
                // adapter in place.
                if (activity.loadType.equals("loadTribute")) {
                    // An adapter is created here only if none exists yet for this loadType.
                    if (activity.tributeAdapter == null) {
                        // Here setFirstLoad(false) runs only alongside adapter creation, unlike
                        // case 1 where it always runs.
                        activity.setFirstLoad(false);
                        activity.tributeAdapter = new NoteAdapter(activity,activity.tributeItems, activity.loadType);
                        activity.listView.setAdapter(activity.tributeAdapter);
                        activity.tributeAdapter.notifyDataSetChanged();
                    }
                } else if (activity.loadType.equals("loadSquare")) {
                    if (activity.squareAdapter == null) {
                        activity.setFirstLoad(false);
                        activity.squareAdapter = new NoteAdapter(activity,activity.squareItems, activity.loadType);
                        activity.listView.setAdapter(activity.squareAdapter);
                        activity.squareAdapter.notifyDataSetChanged();
                    }
                }
                if (activity.loadingFirstPage) {
                    activity.loadingFirstPage = false;
                    activity.squareHeader.refreshButton.setBackgroundDrawable(activity.refreshIcon);
                }

                // 标识已经加载结束，删除加载图条
                activity.listView.removeFooterView(activity.progressRow);
                // This records that the footer is removed, so a later case 1 or 3 adds it back.
                activity.loadedFlag = true;
                break;
            // 如果没有网络连接，显示离线视图
            case 5:
                
                if (activity.loadingFirstPage) {
                    activity.loadingFirstPage = false;
                    activity.squareHeader.refreshButton.setBackgroundDrawable(activity.refreshIcon);
                }
                // With no connection, only the offline view stays visible.
                activity.loadingView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
                // dataView is the offline view, and case 2 hides it again on the next attempt.
                // Case 5 leaves loadedFlag, loadingMore and both adapters untouched.
                activity.dataView.setVisibility(View.VISIBLE);
                break;
            // 加载失败代码
            case 8:
                if (activity.loadingFirstPage) {
                    activity.loadingFirstPage = false;
                    activity.squareHeader.refreshButton.setBackgroundDrawable(activity.refreshIcon);
                }
                // When pageIndex is 1, widgets (the failure view) replaces the list. Otherwise the list stays, and
                // only a toast appears and the footer is hidden.
                if (activity.pageIndex == 1) {
                    activity.loadingView.setVisibility(View.GONE);
                    // progressRow is hidden, not removed, so case 8 does not change loadedFlag.
                    activity.progressRow.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.GONE);
                    // widgets stays visible until a case 2 hides it.
                    activity.widgets.setVisibility(View.VISIBLE);
                } else {
                    // For any pageIndex other than 1, the list stays on screen with its rows.
                    Toast.makeText(activity, "加载失败,请检查网络设置！", Toast.LENGTH_SHORT).show();
                    activity.progressRow.setVisibility(View.GONE);
                }
                break;
        }
    }
}
