/*
 * Opens a detail dialog for the tapped row of the message list.
 */
package app.tribute;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 留言视图监听
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private DiscussDialog tribute;

    ItemClickListener(DiscussDialog dialog) {
        tribute = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View currentView, int location, long id) {
        // The row position indexes the shared messages list directly, and that entry is passed as
        // a raw Map along with the current loginState.
        new TributeDialog(tribute.activity, (Map) tribute.messages.get(location), tribute.loginState);
    }
}
