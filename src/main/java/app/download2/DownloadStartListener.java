/*
 * Receives WebView download-start callbacks and does nothing with them; the activity passed in is
 * not kept.
 */
package app.download2;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener{
	DownloadStartListener(YyXxXs activity){}

	@Override
	public final void onDownloadStart(String url, 
			String userAgent,
			String contentDisposition, 
			String mimetype,
			long contentLength) {
	}
}
