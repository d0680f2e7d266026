/*
 * Runnable that downloads one package for the YyFwQq service. It sizes the service's progress bar
 * to the remote file size and then runs the Downloader with a DownloadProgressListener. Any
 * exception posts code -1 to the service handler, shows a failure notification and stops the
 * service.
 */
package app.download2;

import java.io.File;

import app.download.Downloader;
import app.tools.NotificationHelper;

final class DownloadTask implements Runnable
{
	private final String url;
	private final File file;
	private final String packageName;
	private final String title;
	YyFwQq service;
	
	DownloadTask(YyFwQq pService, String pUrl, File pFile, String packageName,String title)
	  {
	    this.service = pService;
	    this.url = pUrl;
	    this.file = pFile;
	    this.packageName = packageName;
	    this.title = title;
	  }
	
	 @Override
	 public final void run()
	  {
		 try {
				Downloader downloader = new Downloader(
						service,
						this.url, 
						this.file, 
						this.packageName);
				// setMax runs before the download so that DownloadHandler's percentages use the
				// right total.
				service.progressBar.setMax(downloader.getFileSize());
				downloader.download(new DownloadProgressListener(this, this.title, this.url, this.packageName));
			} catch (Exception e) {
				this.service.serviceHandler.obtainMessage(-1).sendToTarget();
				NotificationHelper.showDownloadFailed(
						service, title, url, packageName);
				
				this.service.stopSelf();
			}
	  }
}
