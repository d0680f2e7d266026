package app.download2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageFinishClient extends WebViewClient {
	
	private YyXxXs activity;
	private boolean reported = false;
	
	PageFinishClient(YyXxXs activity){
		
		this.activity = activity;
	}
	
	@Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself.
        return false;
    }

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Only the first finished page sends message 1, so the view is reported once.
		if (!reported) {
			reported = true;
			activity.handler.sendEmptyMessage(1);
		}
		super.onPageFinished(view, url);
	}
}
