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
			case 2:
				activity.footerView.setVisibility(View.VISIBLE);
				
				if (activity.pageNumber == 1)
				{
					activity.headerView.setVisibility(View.VISIBLE);
					activity.appList.setVisibility(View.GONE);
				}
				break;
				
			case 3:
				activity.footerView.setVisibility(View.GONE);
				
				if (activity.loadParam.equals("loadApp"))
				{
					activity.appAdapter.notifyDataSetChanged();
				}
				else if (activity.loadParam.equals("loadGame"))
				{
					activity.updateAdapter.notifyDataSetChanged();
				}
				
				break;
				
			case 4:
				if (activity.loadParam.equals("loadApp"))
				{
					if (activity.appAdapter == null)
					{
						activity.appAdapter = new AppAdapter(
								activity,
								activity.pendingList, 
								activity.appList);
						activity.appList.setAdapter(activity.appAdapter);
					}
					
					if (activity.pageNumber == 2)
					{
						activity.headerView.setVisibility(View.GONE);
						activity.appList.setVisibility(View.VISIBLE);
						activity.changeImageBackcolor();
					}
					
					activity.appAdapter.notifyDataSetChanged();
				}
				else if (activity.loadParam.equals("loadGame"))
				{
					if (activity.updateAdapter == null)
					{
						activity.updateAdapter = new AppAdapter(
								activity, 
								activity.loadedList, 
								activity.appList);
						activity.appList.setAdapter(activity.updateAdapter);
					}
					
					if (activity.pageNumber == 2)
					{
						activity.headerView.setVisibility(View.GONE);
						activity.appList.setVisibility(View.VISIBLE);
						activity.changeImageBackcolor();
					}
					
					activity.updateAdapter.notifyDataSetChanged();
				}

				activity.appList.removeFooterView(activity.footerView);
				break;
				
			case 1:
				activity.footerView.setVisibility(View.GONE);
				
				if (activity.pageNumber == 2)
				{
					activity.headerView.setVisibility(View.GONE);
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
							activity.pendingList, 
							activity.appList);
					activity.appList.setAdapter(activity.appAdapter);
					activity.appAdapter.notifyDataSetChanged();
				}
				else if(activity.loadParam.equals("loadGame"))
				{
					if (activity.updateAdapter != null)
						activity.unregisterReceiver(activity.updateAdapter.receiver);
					activity.updateAdapter = new AppAdapter(
							activity, 
							activity.loadedList, 
							activity.appList);
					activity.appList.setAdapter(activity.updateAdapter);
					activity.updateAdapter.notifyDataSetChanged();
				}
				
				break;
				
			case 5:
				
				activity.tipText.setVisibility(View.GONE);
				
				break;
		}
	}
}
