/*
 * Fetches one page of the app or game list and applies the reply. The constructor does the
 * sending: it builds a JSON request and starts a DataLoadThread with itself as the callback, so
 * creating an instance issues a request. deliver parses the reply, saves it and reloads the item
 * list into the YyLb activity. It then advances pageNumber and posts a code to uiHandler.
 */
package app.download2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

final class RequestCallback implements ResultCallback
	{
		private YyLb activity;
		private Activity activityTool;
		
		public RequestCallback(YyLb listActivity,Activity activityTool)
		{
			this.activity = listActivity;
			this.activityTool = activityTool;
			
			if (DataLoadThread.isNetworkAllowed(activityTool))
			{
				try 
				{
					if (this.activity.loadParam.equals("loadApp"))
					{
						JSONObject json = new JSONObject();
						json.put("para", 
								AppConfig.appListParam);
						
						// Page size is fixed at 8. Only the first app page sends flush=0; every
						// later app page and every game page sends flush=1. For example, app page
						// 3 gives flush=1&category=0&pagenumber=3&pagesize=8.
						if (this.activity.pageNumber == 1)
							json.put("url", 
								"flush=0&category=0&pagenumber=" 
								+ this.activity.pageNumber 
								+ "&pagesize=8");
						else
							json.put("url", 
									"flush=1&category=0&pagenumber=" 
									+ this.activity.pageNumber 
									+ "&pagesize=8");
						AppConfig.noRequestPending=false;
						DataLoadThread tlin = new DataLoadThread(
								activity.getApplication(), this, json.toString()); 
						tlin.start();
						
					}
					else if (this.activity.loadParam.equals("loadGame"))
					{
						JSONObject json = new JSONObject();
						json.put("para", 
								AppConfig.appListParam);
						json.put("url", 
								"flush=1&category=1&pagenumber=" 
								+ this.activity.pageNumber 
								+ "&pagesize=8");
						AppConfig.noRequestPending=false;
						DataLoadThread tlin = new DataLoadThread(
								activity.getApplication(), this, json.toString()); 
						tlin.start();
					}
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				}
				else
			{
				Toast.makeText(this.activityTool ,"网络不给力哦……请您连接网络", Toast.LENGTH_LONG).show();
			}
			
		}
		
		@SuppressWarnings("unchecked")
		@Override	
		public final void deliver(Context context, Object result) 
		{	
				String data = result.toString();	
				int flag = 0;
				try 
				{
					JSONArray jArray = new JSONArray(data);
					// The last array element carries the status flag. An empty array asks for
					// index -1, which throws and ends up in the catch below.
					JSONObject lastItem = jArray.getJSONObject(jArray.length()-1);
					flag = lastItem.getInt("flag");
					// Flag 0 hides the loading view and shows a failure toast. Nothing is saved
					// and pageNumber stays the same.
					if (flag == 0)
					{
						activity.loadingView.setVisibility(View.GONE);
						activity.appList.setVisibility(View.VISIBLE);
						Toast.makeText(context, "加载失败！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				catch (JSONException e)
				{
					// An unparseable reply is logged together with its text and otherwise ignored,
					// so pageNumber does not advance.
					e.printStackTrace();
					DataLoadThread.printUnlessExempt(
							AppConfig.imei, 
							"result = " + data.toString());
					return;
				}
				
				// The reply is saved under loadParam and read back through loadAppListMap. The
				// resulting itemMaps becomes the app or game list that the adapters hold.
				DataLoadThread.saveJsonList(activity, data, activity.loadParam);
				activity.setListMapData(DataLoadThread.loadAppListMap(
						activity,
						activity.loadParam));
				activity.setAutoDownApp(true);
				
				if (activity.loadParam.equals("loadApp"))
				{
					activity.appItems = (ArrayList<Map<String, Object>>) 
							activity.itemMaps;
				}
				else if (activity.loadParam.equals("loadGame"))
				{
					activity.gameItems = (ArrayList<Map<String, Object>>) 
							activity.itemMaps;
				}
				
				// Flag 2 marks the last page. pageNumber is incremented before posting, so a reply
				// for page 1 arrives with pageNumber 2. The code posted is 1 for the first page, 3
				// for later pages and 4 for the last page.
				if (flag != 2)
				{
					if (activity.pageNumber == 1)
					{
						activity.pageNumber++;
						activity.uiHandler.sendEmptyMessage(1);
					}
					else if (activity.pageNumber != 1)
					{
						activity.pageNumber++;
						activity.uiHandler.sendEmptyMessage(3);
					}
				}
				else
				{
					activity.pageNumber++;
					activity.uiHandler.sendEmptyMessage(4);
				}
		}
	}
