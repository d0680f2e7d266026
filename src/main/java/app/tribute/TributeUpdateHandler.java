/*
 * Applies ReplyLoader's results on the UI thread, reading and writing the TributeDialog's shared
 * fields directly. Each result message clears the loading flag so that the next scroll to the
 * footer can request another page.
 */
package app.tribute;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs on the main looper and applies results sent by ReplyLoader: 1 is the first page, 3 a
 * later page and 4 the last page.
 */
final class TributeUpdateHandler extends Handler {
	private TributeDialog dialog;
	TributeUpdateHandler(TributeDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 第一次加载listView
			dialog.loading = false;
			// Pairs with LoadingHandler, which hides the list while pageNumber is 1; here the list
			// comes back only when pageNumber is 2.
			if (dialog.pageNumber == 2) {
				dialog.progressView.setVisibility(View.GONE);
				dialog.listView.setVisibility(View.VISIBLE);
			}
			dialog.adapter = new TributeAdapter(dialog.activity, dialog.items);
			dialog.listView.setAdapter(dialog.adapter);
			dialog.adapter.notifyDataSetChanged();
			break;
		// Message 2 only reveals the footer row and leaves the loading flag unchanged.
		case 2:
			// 显示footerView
			dialog.footerView.setVisibility(View.VISIBLE);
			break;
		case 3:
			// 加载评论
			dialog.loading  =false;
			dialog.adapter.notifyDataSetChanged();
			break;
		case 4:
			// 无内容通知
			dialog.loading  =false;
			// Covers a last page that arrives without an earlier message 1, when no adapter exists
			// yet.
			if (dialog.adapter == null) {
				dialog.adapter = new TributeAdapter(dialog.activity, dialog.items);
				dialog.listView.setAdapter(dialog.adapter);
			}
			if (dialog.pageNumber == 2) {
				dialog.progressView.setVisibility(View.GONE);
				dialog.listView.setVisibility(View.VISIBLE);
			}
			dialog.adapter.notifyDataSetChanged();
			// Removes the footer row, the row at position itemCount that onScrollStateChanged
			// watches for.
			dialog.listView.removeFooterView(dialog.footerView);
			break;
		default:
			break;
		}
	}
}
