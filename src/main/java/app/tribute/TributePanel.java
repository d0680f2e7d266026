/*
 * Builds the header panel of the discussion screen: an avatar on the left, a name line at the top
 * right, and a row of login/home and message buttons along the bottom right, all sized by five
 * AppConfig.screenDensity bands. The panel also tracks login state: showLoggedIn and
 * resetLoginState switch the name text, the avatar and which of the login and home buttons is
 * shown. Both write the state to the "isLogin" preferences, which restoreLoginState later reads
 * back into AppConfig. The constructor registers an IconReceiver on the owning activity, and YyLt
 * unregisters it in releaseAndFinish.
 */
package app.tribute;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

public final class TributePanel extends RelativeLayout
{
	/**
	 * Fixed view ids let the RelativeLayout rules below refer to the avatar; every sibling placed
	 * RIGHT_OF it depends on this id staying unique within the panel.
	 */
	private int imageId=35;
	public ImageView avatar;
	private int nameTextId =152;
	public TextView nameText;
	
	private int loginButtonId=8888;
	private Button loginButton;
	public Button messageButton;
	public Button homeButton;
	/**
	 * Owning activity, used for drawables, dialogs, preferences and receiver registration, and
	 * read directly by the touch listeners through their owner field.
	 */
	Activity context;
	
	IconReceiver iconReceiver;
	
	public TributePanel(Activity context)
	{
		super(context);
		this.context=context;
		
		this.setBackgroundColor(Color.WHITE);
		
		avatar=new ImageView(this.context);
		// Shows the first bundled icon until a login replaces it with the user's own icon in
		// showLoggedIn.
		avatar.setImageDrawable(DataLoadThread.roundCorners(DataLoadThread.loadZipEntryBitmap(this.context,"icon.dat","icon/icon1.jpg"),15));
		// The five density bands cover every integer value, so exactly one branch runs; for
		// example, density 240 takes the second band and gets a 128x128 pixel avatar with 8 pixels
		// of padding.
		if(AppConfig.screenDensity>=320)
		{
			avatar.setLayoutParams(new LayoutParams(140,140));
			avatar.setPadding(5, 5, 5, 5);
		}
		else if(AppConfig.screenDensity>=240 && AppConfig.screenDensity<320)
		{
			avatar.setLayoutParams(new LayoutParams(128,128));
			avatar.setPadding(8, 8, 8, 8);
		}
		else if(240>AppConfig.screenDensity && AppConfig.screenDensity>=180)
		{
			avatar.setLayoutParams(new LayoutParams(64,64));
			avatar.setPadding(6, 6, 6, 6);
		}
		else if(AppConfig.screenDensity<180 && AppConfig.screenDensity>120)
		{
			avatar.setLayoutParams(new LayoutParams(55,55));
			avatar.setPadding(3, 3, 3, 3);
		}
		else if(AppConfig.screenDensity<=120)
		{
			avatar.setLayoutParams(new LayoutParams(45,45));
			avatar.setPadding(4, 4, 4, 4);
		}
		avatar.setId(imageId);
		this.addView(avatar);
		
		LinearLayout nameLayout=new LinearLayout(this.context);
		nameLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams nameParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.RIGHT_OF, imageId);
		nameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		nameLayout.setLayoutParams(nameParams);
		// The margin is set on the params object already attached to nameLayout at the line above,
		// so it offsets the whole name column from the avatar. nameParams is then reassigned to a
		// fresh object that only sizes the name text. Bands below 240 add no margin.
		if(AppConfig.screenDensity>=320)
		{
			nameParams.setMargins(25, 0, 0, 0);
			nameParams=new LayoutParams(LayoutParams.FILL_PARENT,60);
		}
		else if(AppConfig.screenDensity>=240 && AppConfig.screenDensity<320)
		{
			nameParams.setMargins(20, 0, 0, 0);
			nameParams=new LayoutParams(LayoutParams.FILL_PARENT,50);
		}
		else if(240>AppConfig.screenDensity && AppConfig.screenDensity>=180)
			nameParams=new LayoutParams(LayoutParams.FILL_PARENT,40);
		else if(AppConfig.screenDensity<180 && AppConfig.screenDensity>120)
			nameParams=new LayoutParams(LayoutParams.FILL_PARENT,30);
		else if(AppConfig.screenDensity<=120)
			nameParams=new LayoutParams(LayoutParams.FILL_PARENT,25);
		
		LinearLayout nameBackInfLayout=new LinearLayout(this.context);
		nameBackInfLayout.setOrientation(LinearLayout.HORIZONTAL);
		nameBackInfLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		nameBackInfLayout.setGravity(Gravity.TOP);
		
		nameText=new TextView(this.context);
		nameText.setId(this.nameTextId);
		// Takes the full-width, fixed-height params chosen by density, for example 50 pixels high
		// at density 240.
		nameText.setLayoutParams(nameParams);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setTextSize(18);
		nameText.setSingleLine(true);
		// Long names are cut off with an ellipsis at the end instead of wrapping onto a second
		// line.
		nameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		nameText.setTextColor(Color.BLACK);
		nameText.setText("昵称：游友☞登录有惊喜");
		nameBackInfLayout.addView(nameText);
		
		nameLayout.addView(nameBackInfLayout);
		this.addView(nameLayout);
		// The listener sits on the layout rather than on the text, so the whole name area reacts
		// to touches.
		nameLayout.setOnTouchListener(new NameTouchListener(this));
		
		RelativeLayout buttonLayout=new RelativeLayout(this.context);
		LayoutParams buttonLayoutParams=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageId);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		
		loginButton=new Button(this.context);
		loginButton.setId(this.loginButtonId);
		loginButton.setOnTouchListener(new ActionTouchListener(this.context));
		loginButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.context, "discuss/tribute_login.png"));
		
		homeButton=new Button(this.context);
		// Starts hidden. It shares the login button's params below and so sits in the same spot;
		// showLoggedIn and resetLoginState keep exactly one of the two visible.
		homeButton.setVisibility(View.GONE);
		homeButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.context, "discuss/tribute_home.png"));
		homeButton.setOnTouchListener(new HomeButtonTouchListener(this));
		
		messageButton=new Button(this.context);
		messageButton.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(this.context, "discuss/tribute_message.png"));
	
		LayoutParams loginButtonLayoutParams=null;
		LayoutParams messageButtonLayoutParams=null;
		
		// Uses the same density bands as the avatar, so loginButtonLayoutParams is always assigned
		// before rules are added to it below; for example, density 160 falls in the fourth band
		// and gets 75x25 buttons, with the message button 15 pixels from the right edge.
		if(AppConfig.screenDensity>=320)
		{
			loginButtonLayoutParams=new LayoutParams(200,60);
			messageButtonLayoutParams=new LayoutParams(200,60);
			buttonLayoutParams.setMargins(25, 0, 0, 10);
			messageButtonLayoutParams.setMargins(0, 0, 20, 0);
		}
		else if(AppConfig.screenDensity>=240 && AppConfig.screenDensity<320)
		{
			loginButtonLayoutParams=new LayoutParams(120,40);
			messageButtonLayoutParams=new LayoutParams(120,40);
			buttonLayoutParams.setMargins(13, 0, 0, 10);
			messageButtonLayoutParams.setMargins(0, 0, 20, 0);
		}
		else if(240>AppConfig.screenDensity && AppConfig.screenDensity>=180)
		{
			loginButtonLayoutParams=new LayoutParams(90,40);
			messageButtonLayoutParams=new LayoutParams(90,40);
			buttonLayoutParams.setMargins(10, 0, 0, 10);
			messageButtonLayoutParams.setMargins(0, 0, 17, 0);
		}
		else if(AppConfig.screenDensity<180 && AppConfig.screenDensity>120)
		{
			loginButtonLayoutParams=new LayoutParams(75,25);
			messageButtonLayoutParams=new LayoutParams(75,25);
			buttonLayoutParams.setMargins(10, 0, 0, 10);
			messageButtonLayoutParams.setMargins(0, 0, 15, 0);
		}
		else if(AppConfig.screenDensity<=120)
		{
			loginButtonLayoutParams=new LayoutParams(40,15);
			messageButtonLayoutParams=new LayoutParams(40,15);
			buttonLayoutParams.setMargins(10, 0, 0, 10);
			messageButtonLayoutParams.setMargins(0, 0, 5, 0);
		}
		loginButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF,imageId);
		loginButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		messageButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		messageButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		loginButton.setLayoutParams(loginButtonLayoutParams);
		homeButton.setLayoutParams(loginButtonLayoutParams);
		messageButton.setLayoutParams(messageButtonLayoutParams);
		buttonLayout.addView(loginButton);
		buttonLayout.addView(homeButton);
		buttonLayout.addView(messageButton);
		this.addView(buttonLayout);
		
		// Listens for the "iconIncoChanged" broadcast on the activity; the activity must
		// unregister it before it finishes.
		iconReceiver = new IconReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("iconIncoChanged"); 
		this.context.registerReceiver(iconReceiver, filter);
	}
	
	/**
	 * Writes the name, password and flag in a single commit.
	 */
	private void saveLoginState(String userName, String password, int isLogin)
	{
		SharedPreferences.Editor et=context.getSharedPreferences("isLogin",Context.MODE_PRIVATE).edit();
		et.putString("userName",userName);
		et.putString("password",password);
		et.putInt("isLogin",isLogin);
		et.commit();
	}
	
	/**
	 * Returns the panel to its logged-out look and clears the shared AppConfig account fields,
	 * then records isLogin 0 so that restoreLoginState reports false on the next start.
	 */
	public final void resetLoginState()
	{
		AppConfig.forumLoggedIn=false;
		this.nameText.setText("昵称：游友☞登录有惊喜");
		this.loginButton.setVisibility(View.VISIBLE);
		this.homeButton.setVisibility(View.GONE);
		AppConfig.userAccount = "";
		AppConfig.userPassword = null;
		saveLoginState(null, null ,0);
	}
	
	/**
	 * Marks the forum session active and shows the name followed by the rank. The avatar comes
	 * from entry "icon/icon" + AppConfig.userIconId + ".jpg" in icon.dat, so id 3 reads
	 * icon/icon3.jpg. AppConfig.userAccount and userPassword must already be set, because those
	 * values, not the arguments, are what gets saved.
	 */
	public final void showLoggedIn(String userName,String rank)
	{
		AppConfig.forumLoggedIn=true;
		nameText.setText("昵称："+userName+"☞"+rank);
		loginButton.setVisibility(View.GONE);
		homeButton.setVisibility(View.VISIBLE);
		avatar.setImageDrawable(DataLoadThread.roundCorners(DataLoadThread.loadZipEntryBitmap(this.context, "icon.dat","icon/icon"+AppConfig.userIconId+".jpg"),15));
		saveLoginState(AppConfig.userAccount, AppConfig.userPassword ,1);
	}

	/**
	 * Only the stored isLogin value decides the result. A value of 1 copies the saved name and
	 * password into AppConfig and returns true. A value of 0, as written by resetLoginState, or a
	 * missing entry (default -1) returns false and leaves AppConfig unchanged.
	 */
	public final boolean restoreLoginState()
	{
		SharedPreferences pref=context.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		if (pref.getString("userName","")!=null && pref.getInt("isLogin",-1)==1)
		{
			AppConfig.userAccount=pref.getString("userName","");
			AppConfig.userPassword=pref.getString("password","");
			return true;
		}
		else
			return false;
	}
}
