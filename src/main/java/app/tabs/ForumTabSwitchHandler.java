/*
 * Switches the activity's tab host to the activity's current currentPage whenever any message
 * arrives, on the looper of the thread that created the handler.
 */
package app.tabs;

import android.os.Handler;
import android.os.Message;

final class ForumTabSwitchHandler extends Handler {
    private ForumTabActivity activity;

    ForumTabSwitchHandler(ForumTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The message content is ignored; currentPage is read at delivery time, not at send time.
        activity.tabHost.setCurrentTab(activity.currentPage);
    }
}
