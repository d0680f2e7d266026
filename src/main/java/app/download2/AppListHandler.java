/*
 * UI-thread handler that turns list-loading codes into view changes on the YyLb activity.
 * loadParam picks either appAdapter with appItems or gameAdapter with gameItems. pageNumber tells
 * the first page apart from later ones. RequestCallback increments pageNumber before it posts, so
 * pageNumber 2 here means the first page has just arrived.
 */
package app.download2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AppListHandler extends Handler
{
	private YyLb activity;
	
	AppListHandler(YyLb activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Code 2 means loading has started: it shows the footer, and on the first page it
			// hides the list behind the full loading view.
			case 2:
				activity.footerView.setVisibility(View.VISIBLE);
				
				if (activity.pageNumber == 1)
				{
					activity.loadingView.setVisibility(View.VISIBLE);
					activity.appList.setVisibility(View.GONE);
				}
				break;
				
			// Code 3 means a later page arrived. It hides the footer and refreshes the current
			// adapter, which already holds the list that was just replaced.
			case 3:
				activity.footerView.setVisibility(View.GONE);
				
				if (activity.loadParam.equals("loadApp"))
				{
					activity.appAdapter.notifyDataSetChanged();
				}
				else if (activity.loadParam.equals("loadGame"))
				{
					activity.gameAdapter.notifyDataSetChanged();
				}
				
				break;
				
			// Code 4 means the final page, server flag 2. It creates the adapter if none exists,
			// refreshes it, and removes the footer so that no more-pages indicator remains.
			case 4:
				if (activity.loadParam.equals("loadApp"))
				{
					if (activity.appAdapter == null)
					{
						activity.appAdapter = new AppAdapter(
								activity,
								activity.appItems, 
								activity.appList);
						activity.appList.setAdapter(activity.appAdapter);
					}
					
					if (activity.pageNumber == 2)
					{
						activity.loadingView.setVisibility(View.GONE);
						activity.appList.setVisibility(View.VISIBLE);
						activity.changeImageBackcolor();
					}
					
					activity.appAdapter.notifyDataSetChanged();
				}
				else if (activity.loadParam.equals("loadGame"))
				{
					if (activity.gameAdapter == null)
					{
						activity.gameAdapter = new AppAdapter(
								activity, 
								activity.gameItems, 
								activity.appList);
						activity.appList.setAdapter(activity.gameAdapter);
					}
					
					if (activity.pageNumber == 2)
					{
						activity.loadingView.setVisibility(View.GONE);
						activity.appList.setVisibility(View.VISIBLE);
						activity.changeImageBackcolor();
					}
					
					activity.gameAdapter.notifyDataSetChanged();
				}

				activity.appList.removeFooterView(activity.footerView);
				break;
				
			// Code 1 means the first page arrived. It always swaps in a new adapter bound to the
			// item list that was just assigned, and on pageNumber 2 it reveals the list.
			case 1:
				activity.footerView.setVisibility(View.GONE);
				
				if (activity.pageNumber == 2)
				{
					activity.loadingView.setVisibility(View.GONE);
					activity.appList.setVisibility(View.VISIBLE);
					activity.changeImageBackcolor();
				}
				
				if (activity.loadParam.equals("loadApp"))
				{
					// the adapter replaced here stops listening; the new one registers its own receiver
					if (activity.appAdapter != null)
						activity.unregisterReceiver(activity.appAdapter.receiver);
					activity.appAdapter = new AppAdapter(
							activity,
							activity.appItems, 
							activity.appList);
					activity.appList.setAdapter(activity.appAdapter);
					activity.appAdapter.notifyDataSetChanged();
				}
				else if(activity.loadParam.equals("loadGame"))
				{
					if (activity.gameAdapter != null)
						activity.unregisterReceiver(activity.gameAdapter.receiver);
					activity.gameAdapter = new AppAdapter(
							activity, 
							activity.gameItems, 
							activity.appList);
					activity.appList.setAdapter(activity.gameAdapter);
					activity.gameAdapter.notifyDataSetChanged();
				}
				
				break;
				
			// Code 5 only hides the tip text.
			case 5:
				
				activity.tipText.setVisibility(View.GONE);
				
				break;
		}
	}
}
