/*
 * Receives the delayed message from AppWallTabActivity.onPageSelected and selects the tab for the
 * page last swiped to, so the tab row catches up with the pager.
 */
package app.tabs;

import android.os.Handler;
import android.os.Message;

final class AppWallTabSwitchHandler extends Handler {
    private AppWallTabActivity activity;

    AppWallTabSwitchHandler(AppWallTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The message content is ignored; currentPage is read at delivery time, not at send time.
        activity.tabHost.setCurrentTab(activity.currentPage);
    }
}
