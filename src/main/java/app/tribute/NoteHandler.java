/*
 * Applies a vote result on the UI thread. For message 1365 or 1366 it raises the matching count in
 * the note map at row arg1 and marks that row with ifport "1". It then redraws the adapter's list
 * and broadcasts "non_support" with the row's new totals.
 */
package app.tribute;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 投票成功后更新该行的支持数或反对数：1365 支持，1366 反对，arg1 为行号
 */
final class NoteHandler extends Handler {
	private NoteAdapter adapter;

	NoteHandler(NoteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other message code returns here, before the list is touched.
		if (msg.what != 1365 && msg.what != 1366) {
			return;
		}
		Map note = (Map) adapter.notes.get(msg.arg1);
		if (msg.what == 1365) {
			note.put("support", (Integer) note.get("support") + 1);
		} else {
			note.put("nonsupport", (Integer) note.get("nonsupport") + 1);
		}
		note.put("ifport", "1");
		adapter.notifyDataSetChanged();
		Intent intent = new Intent("non_support");
		intent.putExtra("position", msg.arg1);
		intent.putExtra("support", ((Integer) note.get("support")).intValue());
		intent.putExtra("nonsupport", ((Integer) note.get("nonsupport")).intValue());
		adapter.activity.sendBroadcast(intent);
	}
}
