/*
 * Applies load results to the message dialog's views on the thread that created the handler.
 * LoadHandler posts code 2 before a first-page load, and TributeLoader posts code 1, 3, 4 or 5
 * after each reply. Each case adjusts the dialog's shared fields loaded, loadingMore, refreshing
 * and adapter, and toggles the loading view, list and empty texts.
 */
package app.tribute;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 处理主线程对更新UI的消息
 */
final class TributeHandler extends Handler {
    private DiscussDialog tribute;

    TributeHandler(DiscussDialog dialog) {
        tribute = dialog;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // 第一个页面更新视图
            case 1:
                // loaded is set by code 4 after the footer was removed; clearing it here re-adds
                // the footer only once.
                if (tribute.loaded) {
                    tribute.loaded = false;
                    tribute.listView.addFooterView(tribute.footerView);
                }
                tribute.loadingMore = false;

                // The loader increments page before posting, so page 2 means the first page has
                // just arrived and the loading view can be hidden.
                if (tribute.page == 2) {
                    tribute.loadingView.setVisibility(View.GONE);
                    tribute.listView.setVisibility(View.VISIBLE);
                }
                // Each code 1 builds a new adapter over the whole messages list, replacing any
                // earlier one.
                tribute.adapter = new NoteAdapter(tribute.activity, tribute.messages, tribute.loginState);
                tribute.listView.setAdapter(tribute.adapter);
                tribute.adapter.notifyDataSetChanged();
                if (tribute.refreshing) {
                    tribute.refreshing = false;
                }
                break;
            // 加载第一页时显示加载视图
            case 2:
                tribute.loadingView.setVisibility(View.VISIBLE);
                tribute.listView.setVisibility(View.GONE);
                break;
            // 不是第一个页面更新视图
            case 3:
                if (tribute.loaded) {
                    tribute.loaded = false;
                    tribute.listView.addFooterView(tribute.footerView);
                }
                tribute.loadingMore = false;
                // Reuses the adapter set by code 1 or 4; the new rows are already in messages.
                tribute.adapter.notifyDataSetChanged();
                break;
            // 数据已加载完毕
            case 4:
                if (tribute.loaded) {
                    tribute.loaded = false;
                }
                tribute.loadingMore = false;

                if (tribute.page == 2) {
                    tribute.loadingView.setVisibility(View.GONE);
                    tribute.listView.setVisibility(View.VISIBLE);
                }
                // When the first reply is also the last, code 1 never ran and no adapter exists
                // yet, so one is made here.
                if (tribute.adapter == null) {
                    tribute.adapter = new NoteAdapter(tribute.activity, tribute.messages, tribute.loginState);
                    tribute.listView.setAdapter(tribute.adapter);
                }
                if (tribute.refreshing) {
                    tribute.refreshing = false;
                }
                tribute.adapter.notifyDataSetChanged();
                // With no more pages the footer is removed and loaded is set, so a later code 1 or
                // 3 puts the footer back.
                tribute.listView.removeFooterView(tribute.footerView);
                tribute.loaded = true;
                break;
            // 没有任何数据
            case 5:
                if (tribute.refreshing) {
                    tribute.refreshing = false;
                }
                tribute.loadingView.setVisibility(View.GONE);
                tribute.listView.setVisibility(View.GONE);
                // The noLogin mode shows its own empty text instead of the general one.
                if (tribute.loginState.equals("noLogin"))
                    tribute.noLoginText.setVisibility(View.VISIBLE);
                else
                    tribute.emptyText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
