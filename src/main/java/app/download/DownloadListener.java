package app.download;

/**
 * 文件下载监听
 *
 */
public interface DownloadListener {

	/** 下载进度
	 * @param progress 已经下载的文件大小
	 */
	void onProgress(int progress);
	
}
