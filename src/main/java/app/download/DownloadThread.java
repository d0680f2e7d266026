package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
	
	public int bufferSize = 512*1000;	//下载缓冲大小
	
	private File file;
	private URL url;		//下载URL地址
	private Downloader downloader ;
	private volatile int downloaded ;
	private volatile boolean finished = false;	//下载是否结束

	
	/**
	 * 构造函数
	 *@param downloader 控制下载的downloader对象
	 *@param url 下载的文件地址
	 *@param file 下载的文件存放路径
	*/
	public DownloadThread(Downloader downloader, URL url, File file) {
		this.downloader = downloader;
		this.url = url;
		this.file = file;
	}

	/**是否下载完成*/
	public final boolean isFinished() {
		return finished;
	}

	/**已经下载的字节数*/
	public final long getDownloaded() {
		return downloaded;
	}

	/**开始下载*/
	@Override
	public final void run() {
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream input = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept","image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url.toString());
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			input = conn.getInputStream();
			byte[] buffer = new byte[bufferSize];
			out = new FileOutputStream(file);
			int len = 0;
			//文件下载
			while ((len = input.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
				downloaded+=len;
				downloader.addDownloaded(len);
			}
			finished = true;//下载结束
		} catch (Exception e) {
			downloaded = -1;
		} finally {
			try{
				out.close();
			}catch(Exception ex){
			}
			try{
				input.close();
			}catch(Exception ex){
			}
			try{
				conn.disconnect();
			}catch(Exception ex){
			}

		}
	}
}
