/*
 * List adapter that turns item maps (title, size, logo, setpkg, apk, install and appKeyWord) into
 * AppItemView rows, each with an icon, three text lines and an action button. getView first picks
 * the button background from the item's install flag. It then reapplies any background saved for
 * that position in installItems or clickedItems, so recycled rows keep their state. A
 * TouchListener on each button swaps the drawables and calls startDownload, which starts the
 * YyFwQq service and records the click. The constructor registers an InstallReceiver on the
 * activity and keeps it in a field, so the owner can unregister it when it replaces the adapter.
 */
package app.download2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

public final class AppAdapter extends BaseAdapter
{
  Activity activity;
  List data = null;
  ListView listView;
  int clickCount = 0;
  /**
   * These drawables are loaded once per adapter. TouchListener compares a button's current
   * background to these exact instances with equals, so a button's state is simply which of these
   * objects it currently shows.
   */
  Drawable upgradeDrawable;
  Drawable upgradeClickDrawable;
  Drawable upgradingDrawable;
  Drawable installDrawable;
  Drawable installClickDrawable;
  Drawable updateOkDrawable;
  Drawable installingDrawable;
  Drawable installOkDrawable;
  int pendingCount = 0;
  /**
   * Each record holds position, btn, back and packagename for a pressed button. getView reapplies
   * the saved back drawable so that a recycled row shows the right image for its position.
   */
  List<Map<String,Object>> clickedItems;
  /**
   * getView adds a record here for each bind of a row whose install flag is installno. Its saved
   * background is reapplied before the clickedItems check, so a click record for the same position
   * wins.
   */
  List<Map<String,Object>> installItems;
  ImageLoader imageLoader;
  /**
   * Stored so that AppListHandler can unregister this adapter's receiver before it builds a
   * replacement adapter.
   */
  InstallReceiver receiver;

  @SuppressWarnings("unchecked")
  public AppAdapter(Activity pActivity, List data, ListView listView)
  {
	  
    this.activity = pActivity;
    this.data = data;
    this.clickedItems = new ArrayList();
    this.installItems = new ArrayList();
    this.listView = listView;
    this.imageLoader = new ImageLoader();
    
    this.upgradeDrawable =
      DataLoadThread.loadAssetDrawable(
    		  pActivity,
    		  "button/upgrate.png");
    
    this.upgradeClickDrawable =
      DataLoadThread.loadAssetDrawable(
    		  pActivity,
    		  "button/upgrateclk.png");
    
    this.upgradingDrawable =
      DataLoadThread.loadAssetDrawable(
    		  pActivity,
    		  "button/upgrate1.png");
    this.updateOkDrawable=
    	    DataLoadThread.loadAssetDrawable(
    	    		  pActivity,
    	    		  "button/updateok.png");
    this.installDrawable = 
    	    DataLoadThread.loadAssetDrawable(
    	    		  pActivity,
    	    		  "button/install.png");
    this.installClickDrawable = 
    	    DataLoadThread.loadAssetDrawable(
    	    		  pActivity,
    	    		  "button/installclk.png");
    this.installingDrawable = 
    	    DataLoadThread.loadAssetDrawable(
    	    		  pActivity,
    	    		  "button/install0.png");
    this.installOkDrawable = 
    	    DataLoadThread.loadAssetDrawable(
    	    		  pActivity,
    	    		  "button/installok.png");
     /*注册广播接收器，监听下载安装和升级完成的广播*/
	     this.receiver = new InstallReceiver(this);
	     // The filter takes the two completion actions. Registration happens in the constructor,
	     // so every new AppAdapter adds one more registration on the activity.
	     IntentFilter filter = new IntentFilter();
	     filter.addAction("downloadinstallfromscreen");
	     filter.addAction("installupgratefinish");
	     pActivity.registerReceiver(receiver, filter);
  }

  /*点击升级或安装按钮后启动下载服务，并记录按钮状态*/
  @SuppressWarnings("unchecked")
  void startDownload(View v, String upgrateFlag)
  {
	  Map map;
	  String packageName;
	  // The position comes from the Integer tag that getView puts on the button. For example, tag
	  // 3 parses to 3 and selects data.get(3).
	  int position = Integer.parseInt(v.getTag().toString());
	  
	  // With no network only a toast is shown and the service is not started.
	  if (!DataLoadThread.isNetworkAllowed(this.activity))
	  {
		  Toast.makeText(this.activity,"网络不给力哦……请您连接网络",Toast.LENGTH_LONG).show();
	  }
	  else
	  {
		  // The service reads its instructions from extras: service_flag is down, the package
		  // comes from setpkg, the download URL from apk, plus the title. upgrateFlag is sent as
		  // yes on every call.
		  Intent i = new Intent(this.activity, YyFwQq.class);
		  i.putExtra("service_flag", "down");
		  i.putExtra("upgrateFlag", "yes");
		  i.putExtra("packagename",(String)((Map)this.data.get(position)).get("setpkg"));
		  i.putExtra("Duil", (String)((Map)this.data.get(position)).get("apk"));
		  i.putExtra("Title", (String)((Map)this.data.get(position)).get("title"));
		  this.activity.startService(i);
	  }
	  
	  // TouchListener passes yes for install-button releases. Only that case reports to the
	  // server, with operate=2 through a DataLoadThread, and AppConfig.noRequestPending is cleared
	  // before the thread starts.
	  if(upgrateFlag.equals("yes"))
	  {
		  JSONObject json =new JSONObject();
		  try 
		  {
			  json.put("para", AppConfig.operateParam);
			  
			  json.put("url", "warepck="+((Map)this.data.get(position)).get("setpkg")+"&operate=2");
		  } 
		  catch (Exception e) 
		  {
			  e.printStackTrace();
		  }

		  AppConfig.noRequestPending=false;
		  DataLoadThread tlin = new DataLoadThread(this.activity, json.toString()); 
		  tlin.start();
	  }
	  this.clickCount = this.clickCount + 1;
	  // TouchListener has already switched the button to the upgrading or installing drawable
	  // before calling here. The saved back is therefore that in-progress image, and getView
	  // restores it later.
	  map = new HashMap();
	  map.put("position", Integer.valueOf(position));
	  map.put("back", v.getBackground());
	  packageName = (String)((Map)this.data.get(position)).get("setpkg");
	  map.put("packagename", packageName);
	  map.put("btn", v);
	  this.clickedItems.add(map);
  }

  @Override
  public final int getCount()
  {
    return this.data.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.data.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
	  String flag;
	  String packageName;
	  // The logo URL is set as the icon's tag below and is the key passed to the image loader.
	  final String url = (String) ((Map) data.get(position)).get("logo");
	  View view;
	  ViewHolder holder;
	  
	  // A row is built only when no recycled view is offered. The child indexes assume the icon
	  // sits at 0, a group holding the title, size and keyword texts at 1, and the button at 2.
	  if (convertView == null)
	  {
		  holder = new ViewHolder(this);
		  view = new AppItemView(activity);
	     
		  holder.icon = (ImageView) ((ViewGroup) view).getChildAt(0);
		  holder.titleView = (TextView) ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(0);
		  holder.sizeView = (TextView) ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(1);
		  holder.keywordView = (TextView) ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(2);
		  holder.button = (ImageButton) ((ViewGroup) view).getChildAt(2);
	      view.setTag(holder);
	  }
	  else
	  {
		  view = convertView;
	      holder = (ViewHolder)convertView.getTag();
	  }
	  
	  holder.icon.setTag(url);
	  
	  // A null result means no drawable is ready yet. The loading bitmap from assets is shown
	  // meanwhile, and an ImageViewUpdater goes in as the loader's callback.
	  Drawable drawable = this.imageLoader.loadDrawable(
			  url, 
			  new ImageViewUpdater(this));
	  if (drawable == null)
	  {
		  holder.icon.setImageBitmap(
				  DataLoadThread.loadAssetBitmap(
						  "bitmap/loading.png", 
						  this.activity));
	  }
	  else
	  {
		  holder.icon.setImageDrawable(drawable);
	  }
	  
	  holder.titleView.setText((String)((Map)this.data.get(position)).get("title"));
	  holder.sizeView.setText("大小:" + ((Map)this.data.get(position)).get("size"));
      holder.keywordView.setText((String)((Map)this.data.get(position)).get("appKeyWord"));
	  
      // The button tag carries the position to startDownload, because a recycled button serves
      // different rows over time.
      holder.button.setTag(Integer.valueOf(position));
      // updateyes shows the upgrade image, installyes the installed image, and installno the
      // install image plus a saved record. Any other value keeps whatever background the recycled
      // view already had.
      flag = ((Map)this.data.get(position)).get("install").toString();
      if (flag.equals("updateyes"))
   	  {
	         holder.button.setBackgroundDrawable(this.upgradeDrawable);
	  }
      else if (flag.equals("installyes"))
   	  {
      	holder.button.setBackgroundDrawable(this.installOkDrawable);
   	  }
   	  else if (flag.equals("installno"))
   	  {
   		  holder.button.setBackgroundDrawable(this.installDrawable);
   		  
   		  Map map = new HashMap();
   		  map.put("position", position);
   		  map.put("btn", holder.button);
   		  map.put("back", holder.button.getBackground());
   		  packageName = (String)((Map)this.data.get(position)).get("setpkg");
   		  map.put("packagename", packageName);
   		  this.installItems.add(map);
   	  }
      
      int i;
      
      // A saved background overrides the flag-based choice. Null entries are skipped, and the
      // first record matching this position wins.
      if (this.installItems.size() != 0)
   	  {
   		  for(i = 0; i < this.installItems.size(); i++)
   		  {
   			  if (this.installItems.get(i) != null)
   			  {
		 	     if(Integer.parseInt(this.installItems.get(i).get("position").toString()) == position)
		 	     {
		 	        holder.button.setBackgroundDrawable((Drawable)this.installItems.get(i).get("back"));
		 	        break;
		 	     }
   			  }
   		  }
   	  }
   	  
	  // This check runs after installItems, so a press record replaces an install record for the
	  // same row. For example, after install is pressed on row 2, its installing image comes back
	  // when the row scrolls back into view.
	  if (this.clickedItems.size() != 0)
       {
         for(i = 0; i < this.clickedItems.size(); i++)
         {
        	 if (this.clickedItems.get(i) != null)
        	 {
	           if(Integer.parseInt(this.clickedItems.get(i).get("position").toString()) == position)
	           {
	              holder.button.setBackgroundDrawable((Drawable)this.clickedItems.get(i).get("back"));
	              break;
	           }
        	 }
         }
       }
	   
	     // Every bind attaches a new TouchListener that shares this adapter's drawables.
	     holder.button.setOnTouchListener(new TouchListener(this));
   return view;
  }
}
