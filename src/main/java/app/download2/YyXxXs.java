/*
 * Handles two kinds of start, chosen by activity_flag. With install it stores the Biaoshi extra as
 * an int in the data preferences, opens the system installer on the path in Pash and finishes
 * without building a layout. Any other start builds a web view that loads the uil extra, with a
 * centered download button below it. Page, download, touch and click events go to listener objects
 * created here, and handler is created before either branch runs.
 */
package app.download2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.File;

import app.tools.DataLoadThread;

/**
 * 应用详情："show" 显示详情网页和下载按钮；"install"（下载完成的通知）打开安装界面
 */
public class YyXxXs extends Activity
{
	ImageButton downloadButton;
	int position;
	String packageName;
	String httpUrl;
	String title;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handler = new RecommendHandler(this);
		Intent intent = getIntent();
		packageName = intent.getStringExtra("packagename");

		if ("install".equals(intent.getStringExtra("activity_flag")))
		{
			title = intent.getStringExtra("Title");
			// GbJs 在应用安装后把这个标识由 1 改为 2
			SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
			// Integer.parseInt throws NumberFormatException if Biaoshi is missing or not a number,
			// and then the installer is never opened.
			editor.putInt("biaoshi", Integer.parseInt(intent.getStringExtra("Biaoshi")));
			editor.commit();
			startActivity(DataLoadThread.apkInstallIntent(new File(intent.getStringExtra("Pash"))));
			finish();
			// Returning here skips the whole detail layout.
			return;
		}

		title = intent.getStringExtra("title");
		httpUrl = intent.getStringExtra("http");
		position = intent.getIntExtra("position", 0);

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new PageFinishClient(this));
		webView.setDownloadListener(new DownloadStartListener(this));
		// Height 0 with weight 1 gives the web view all the height left above the button.
		rootLayout.addView(webView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));

		downloadButton = new ImageButton(this);
		downloadButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this, "button/down01.png"));
		downloadButton.setOnTouchListener(new ButtonTouchListener(this));
		downloadButton.setOnClickListener(new InstallClickListener(this));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(downloadButton, buttonParams);
		setContentView(rootLayout);

		webView.loadUrl(intent.getStringExtra("uil"));
	}
}
