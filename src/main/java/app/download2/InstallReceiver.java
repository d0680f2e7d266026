/*
 * Keeps install buttons in the app list in step with download progress. A start broadcast from the
 * detail screen marks the matching row as installing and raises pendingCount. A finish broadcast
 * first updates the matching button in clickedItems by its current state, when clickCount is
 * nonzero. It then marks the installItems row as installed, when pendingCount is nonzero. Each
 * call ends by sending a reply broadcast whose action names the change.
 */
package app.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

/**
 * 安装、更新下载完成消息广播接受者
 */
final class InstallReceiver extends BroadcastReceiver {
	
	private AppAdapter adapter;
	
	InstallReceiver(AppAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
		Intent backIntent = new Intent();
		
		if(intent.getAction().equals("downloadinstallfromscreen")){
			
			// Rows are matched by package name, and only the first match is changed.
			for(int i=0;i<adapter.installItems.size(); i++){
				
				if(adapter.installItems.get(i).get("packagename").equals(intent.getStringExtra("packagename"))) {
					
					++adapter.pendingCount;
					operateButton(backIntent, 1, i,"installfrapadapter");
					break;
				}
			}
		}else if(intent.getAction().equals("installupgratefinish")){
			
			// 安装或更新完成时，更新已点击列表中对应按钮的状态
			if(adapter.clickCount!=0){
				
				// The counter drops even when no row in clickedItems has this package.
				--adapter.clickCount;
				
				for(int i=0;i<adapter.clickedItems.size();i++){
					if(adapter.clickedItems.get(i).get("packagename")
							.equals(intent.getStringExtra("packagename"))){
					
						// The background is matched against the adapter's shared drawable
						// instances. An upgrading button becomes updated, an installing one
						// becomes installed, and any other background is left alone.
						if(((ImageButton) adapter.clickedItems.get(i).get("btn")).getBackground()
								.equals(adapter.upgradingDrawable)){  // 更新完成
							
							((ImageButton) adapter.clickedItems.get(i).get("btn")).setBackgroundDrawable(adapter.updateOkDrawable);
							// "back" is kept equal to the button's current background.
							adapter.clickedItems.get(i).put("back", ((ImageButton) adapter.clickedItems.get(i).get("btn")).getBackground());
						}else{  // 安装完成
							if(((ImageButton) adapter.clickedItems.get(i).get("btn")).getBackground()
									.equals(adapter.installingDrawable)){	
							((ImageButton) adapter.clickedItems.get(i).get("btn")).setBackgroundDrawable(adapter.installOkDrawable);
							adapter.clickedItems.get(i).put("back", ((ImageButton) adapter.clickedItems.get(i).get("btn")).getBackground());
							}
						}
						break;
					}
				}
			}
			
			// 安装完成时，如果是从主屏点击的安装按钮，则更新按钮状态为“已安装”
			if(adapter.pendingCount!=0){
				
				--adapter.pendingCount;
				
				for(int i=0;i<adapter.installItems.size(); i++){
					if(adapter.installItems.get(i).get("packagename").equals(
							intent.getStringExtra("packagename"))) {
						
						operateButton(backIntent, 2, i,"installokfrapadapter");
						break;
					}
				}
			}
		}
		// 发送广播，通知相关界面更新按钮状态
		adapter.activity.sendBroadcast(backIntent);
	}
	
	// 设置按钮状态
	private void operateButton(Intent backIntent,int flag ,int i,String action){
		
		// Flag 1 sets the button to installing and flag 2 to installed; both store the background
		// under "back" and give the reply intent its action. Any other flag changes nothing.
		switch(flag){
		case 1:	// 安装中
			((ImageButton) adapter.installItems.get(i).get("btn")).setBackgroundDrawable(adapter.installingDrawable);
			adapter.installItems.get(i).put("back", ((ImageButton) adapter.installItems.get(i).get("btn")).getBackground());
			backIntent.setAction(action);
			break;
		case 2:	// 已安装
			((ImageButton) adapter.installItems.get(i).get("btn")).setBackgroundDrawable(adapter.installOkDrawable);
			adapter.installItems.get(i).put("back", ((ImageButton) adapter.installItems.get(i).get("btn")).getBackground());
			backIntent.setAction(action);
			break;
		}
	}
}
