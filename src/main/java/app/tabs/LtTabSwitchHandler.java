package app.tabs;

import android.os.Handler;
import android.os.Message;

final class LtTabSwitchHandler extends Handler {
    private LtActy activity;

    LtTabSwitchHandler(LtActy activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The message content is ignored; currentPage is read at delivery time, not at send time.
        activity.tabHost.setCurrentTab(activity.currentPage);
    }
}
