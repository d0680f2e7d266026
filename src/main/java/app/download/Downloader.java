package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import app.tools.DataLoadThread;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

//下载类
public final class Downloader {
	
	private File file;
	private DownloadThread thread;      //下载线程
	private String url;
	private Context context ;
	private String tag ;
	private int fileSize = 0;           //文件实际大小
	private int downloaded = 0;

    /**
     * 构造函数
     *@param url 下载的文件地址
     *@param file 下载的文件存放目录
     *@param tag 唯一标识
     */
     public Downloader(Context context,String url, File file, String tag) {
	    this.context = context ;
        this.tag = tag ;
		HttpURLConnection conn = null;
		try {
			//建立文件存放目录
			if(!file.exists())
				file.mkdirs();
			this.url = url;
			//向网络请求文件，服务器返回结果
			conn = (HttpURLConnection) new URL(url).openConnection();
			//返回状态码为200
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				//获取资源的长度（单位为字节）
				this.fileSize = conn.getContentLength();
				conn.disconnect();
				if (this.fileSize <= 0)
					throw new RuntimeException("Unkown file size ");
				//从地址中取得文件名
				String fileNameString = this.url.substring(this.url.lastIndexOf('/') + 1);
				if (fileNameString == null || "".equals(fileNameString.trim())) {
					fileNameString = UUID.randomUUID() + ".apk";
				}
				SharedPreferences sp = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				String path = Environment.getExternalStorageDirectory() + "/panda/" + fileNameString;
				editor.putString(tag+"_filename", path);
				editor.commit();
				//这样就实现了文件完整路径存放的操作；
				this.file = new File(file, fileNameString);
			}else{
                throw new RuntimeException("server no response ");
            }
		} catch (Exception e) {
			if (conn != null)
				conn.disconnect();
			throw new RuntimeException("don't connection this url");
		}
	}

	/** 获取文件大小*/
	public final int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载文件
	 *@param listener 监听下载数量的变化,如果不需要了解实时下载的数量,可以设置为null
	 * @return 已下载文件大小
	 * @throws Exception
	 */
	public final int download(DownloadListener listener) throws Exception {
		try {
			URL url = new URL(this.url);
			if(this.downloaded<fileSize){
				this.thread = new DownloadThread(this, url, this.file);
                if(context!=null){
                    if(DataLoadThread.isWifiConnected(context)){
                        thread.bufferSize = 100*1024;
                    }
                }
				this.thread.setPriority(7);
				this.thread.start();
			}
			boolean notFinished = true;
			while (notFinished) {// 循环判断下载线程是否完成下载
				Thread.sleep(700);

				notFinished = false;// 假定下载完成
				if(this.thread != null){
					if (!this.thread.isFinished()) {
						//如果没完成，则继续下载
						notFinished = true;
					}
				}
				if(this.thread != null){
					if (this.thread.getDownloaded() == -1) {
						throw new Exception("file download fail");
					}
				}
				if (listener != null) {
					listener.onProgress(this.downloaded);
				}
			}
		} catch (Exception e) {
			throw new Exception("file download fail");
		}
		return downloaded;
	}
	
	protected final void addDownloaded(int len){
		this.downloaded +=len;
	}
}
