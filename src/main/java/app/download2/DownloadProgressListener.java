/*
 * Turns each progress callback from a download into a message with what 1 that carries the
 * downloaded size, title, url and package name. It posts that message to the handler of the
 * service that owns the task, so the task's service and its serviceHandler must already exist when
 * progress arrives.
 */
package app.download2;

import android.os.Message;

import app.download.DownloadListener;

final class DownloadProgressListener implements DownloadListener
{

  private DownloadTask task;
	private final String title;
	private final String url;
	private final String packageName;
	
  DownloadProgressListener(DownloadTask pTask,final String title,final String url,final String packageName)
  {
	   this.task = pTask;
	   this.title = title;
	   this.url = url;
	   this.packageName = packageName;
  }
  
  @Override
  public final void onProgress(int progress)
  {
	  Message msg = new Message();
	     	 
	    msg.what = 1;
	    msg.getData().putInt("size", progress);
	    msg.getData().putString("title", this.title);
	    msg.getData().putString("mUrl", this.url);
	    msg.getData().putString("setpck", this.packageName);
	    this.task.service.serviceHandler.sendMessage(msg);
  }


}
