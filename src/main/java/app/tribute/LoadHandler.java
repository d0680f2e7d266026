/*
 * Runs on the given looper and, on message 0, starts loading one page of messages for the dialog.
 */
package app.tribute;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 处理开始加载数据的消息
 */
final class LoadHandler extends Handler {
    private DiscussDialog tribute;

    public LoadHandler(DiscussDialog dialog, Looper looper) {
        super(looper);
        tribute = dialog;
    }

    @Override
    public final void handleMessage(Message message) {
        synchronized (this) {
            switch (message.what) {
                case 0:
                    // Only a first-page load sends code 2, which shows the loading view; later
                    // pages keep the list visible while loading.
                    if (tribute.page == 1)
                        tribute.handler.sendEmptyMessageDelayed(2, 0L);
                    // The loader sends its request from its constructor, so creating it is enough.
                    new TributeLoader(tribute, tribute.activity);
                    break;
            }
        }
    }
}
