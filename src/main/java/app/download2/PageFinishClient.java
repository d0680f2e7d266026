package app.download2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageFinishClient extends WebViewClient {
	
	private YyXxXs activity;
	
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
		// Each finished page sends message 1 again, so the report can repeat.
		activity.handler.sendEmptyMessage(1);
		super.onPageFinished(view, url);
	}
}
