/*
 * Builds a login form with a title and logo, a divider, account and password fields, and confirm
 * and cancel buttons, all sized from AppConfig screen density and width. The constructor shows the
 * form at once in a separate Dialog held in the static field dialog, not in this instance.
 * Construction also disables the anchor view and registers a LoginReceiver for two broadcast
 * actions. closeAndRelease undoes both, cancels that static dialog, and recycles the bitmaps after
 * detaching them from their views, so it should run once per construction.
 */
package app.tribute;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ScaledImageView;

/**
 * The inherited Dialog built by super(param) is never given content or shown here. Fields are
 * package-private, so other classes in app.tribute that receive this instance can read them.
 */
public final class LoginDialog extends Dialog{
	Activity act;
	Bitmap logoBitmap;
	Bitmap dividerBitmap;
	Bitmap buttonBitmap;
	Bitmap buttonPressedBitmap;
	Bitmap loginBackground;
	/**
	 * The view the dialog was opened from stays unclickable between construction and
	 * closeAndRelease, which also replaces its background.
	 */
	View anchorView;
	
	ImageView logoView;
	ImageView dividerView;
	EditText accountInput;
	EditText passwordInput;
	Button confirmButton;
	Button cancelButton;
	LoginReceiver receiver;
	/**
	 * Its width is 5/16 of the screen and its height depends on the density bucket; it sits
	 * between the title text and the logo in the title row.
	 */
	private ViewGroup.LayoutParams spacerParams;
	/**
	 * Height in pixels of the three spacer views in the button row: 100, 80, 65, 50 or 40, from
	 * the highest to the lowest density bucket.
	 */
	private int rowHeight;
	/**
	 * Because it is static, every instance shares one Dialog; each construction overwrites it, and
	 * closeAndRelease acts on whatever it holds at that time.
	 */
	static Dialog dialog;
	private LinearLayout rootLayout;
	
	/**
	 * It is initialized after super() returns and before the constructor body, so it is ready when
	 * attached to the static dialog below.
	 */
	private DialogInterface.OnKeyListener keyListener = new KeyDismissListener(this);

	public LoginDialog(Activity param,View anchor){
		super(param);
		act = param;
		anchorView = anchor;
		// A null anchor throws NullPointerException here, before any bitmap is loaded or any
		// receiver registered.
		anchor.setClickable(false);
		loginBackground = DataLoadThread.loadAssetBitmap("bitmap/login1.png", act);
		logoBitmap = DataLoadThread.loadAssetBitmap("bitmap/regesterlogo1.png", act);
		buttonBitmap = DataLoadThread.loadAssetBitmap("bitmap/loginbtn2-1.png",act);
		buttonPressedBitmap = DataLoadThread.loadAssetBitmap("bitmap/loginbtn1-1.png",act);
		
		// scale the images to the screen density
		if(AppConfig.screenDensity >= 320 ){
			// The five branches cover every density (<=120, 121–179, 180–239, 240–319, >=320), so
			// spacerParams, dividerBitmap and rowHeight are always set. Here the background and
			// buttons keep their asset size and the logo grows by 3/2. Each lower bucket
			// multiplies the factors by 3/4: buttons go 3/4, 9/16, 27/64, 81/256, and the logo and
			// background go 9/8, 27/32, 81/128, 243/512.
			spacerParams = new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*5/16, 100);
			// The multiplication runs before the integer division, so truncation happens only
			// once; a 100 px wide logo becomes 150 px here.
			logoBitmap = ScaledImageView.scaleTo(logoBitmap, logoBitmap.getWidth()*3/2, logoBitmap.getHeight()*3/2);
			// The divider spans the full screen width and is 5 px tall here, one pixel less per
			// lower bucket down to 1.
			dividerBitmap = ScaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/logindivider.png", act), AppConfig.screenWidthPixels, 5);
			rowHeight = 100;
		}else if( AppConfig.screenDensity >= 240 && AppConfig.screenDensity < 320 ){
			spacerParams = new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*5/16, 80);
			loginBackground = ScaledImageView.scaleTo(loginBackground, loginBackground.getWidth()*9/8, loginBackground.getHeight()*9/8);
			buttonBitmap = ScaledImageView.scaleTo(buttonBitmap, buttonBitmap.getWidth()*3/4, buttonBitmap.getHeight()*3/4);
			buttonPressedBitmap = ScaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*3/4, buttonPressedBitmap.getHeight()*3/4);
			logoBitmap = ScaledImageView.scaleTo(logoBitmap, logoBitmap.getWidth()*9/8, logoBitmap.getHeight()*9/8);
			dividerBitmap = ScaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/logindivider.png", act), AppConfig.screenWidthPixels, 4);
			rowHeight = 80;
		}else if( 240 > AppConfig.screenDensity && AppConfig.screenDensity >= 180 ){
			spacerParams = new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*5/16, 60);
			loginBackground = ScaledImageView.scaleTo(loginBackground, loginBackground.getWidth()*27/32, loginBackground.getHeight()*27/32);
			buttonBitmap = ScaledImageView.scaleTo(buttonBitmap, buttonBitmap.getWidth()*9/16, buttonBitmap.getHeight()*9/16);
			buttonPressedBitmap = ScaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*9/16, buttonPressedBitmap.getHeight()*9/16);
			logoBitmap = ScaledImageView.scaleTo(logoBitmap, logoBitmap.getWidth()*27/32, logoBitmap.getHeight()*27/32);
			dividerBitmap = ScaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/logindivider.png", act), AppConfig.screenWidthPixels, 3);
			// This is the only bucket where rowHeight (65) differs from the spacer height (60).
			rowHeight = 65;
		}else if( AppConfig.screenDensity < 180 && AppConfig.screenDensity > 120 ){
			spacerParams = new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*5/16, 50);
			loginBackground = ScaledImageView.scaleTo(loginBackground, loginBackground.getWidth()*81/128, loginBackground.getHeight()*81/128);
			buttonBitmap = ScaledImageView.scaleTo(buttonBitmap, buttonBitmap.getWidth()*27/64, buttonBitmap.getHeight()*27/64);
			buttonPressedBitmap = ScaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*27/64, buttonPressedBitmap.getHeight()*27/64);
			// For example, a 200 px logo at density 160 gives 200*81/128 = 16200/128 = 126 px,
			// with the .56 dropped by integer division.
			logoBitmap = ScaledImageView.scaleTo(logoBitmap, logoBitmap.getWidth()*81/128, logoBitmap.getHeight()*81/128);
			dividerBitmap = ScaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/logindivider.png", act), AppConfig.screenWidthPixels, 2);
			rowHeight = 50;
		}else if( AppConfig.screenDensity <= 120 ){
			spacerParams = new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*5/16, 40);
			loginBackground = ScaledImageView.scaleTo(loginBackground, loginBackground.getWidth()*243/512, loginBackground.getHeight()*243/512);
			buttonBitmap = ScaledImageView.scaleTo(buttonBitmap, buttonBitmap.getWidth()*81/256, buttonBitmap.getHeight()*81/256);
			buttonPressedBitmap = ScaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*81/256, buttonPressedBitmap.getHeight()*81/256);
			logoBitmap = ScaledImageView.scaleTo(logoBitmap, logoBitmap.getWidth()*243/512, logoBitmap.getHeight()*243/512);
			dividerBitmap = ScaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/logindivider.png", act), AppConfig.screenWidthPixels, 1);
			rowHeight = 40;
		}
		
		// rootLayout stacks the five rows added near the end of the constructor and becomes the
		// static dialog's content view.
		rootLayout = new LinearLayout(act);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		// One LayoutParams object is shared by all five row layouts, so changing it later would
		// resize every row at once.
		ViewGroup.LayoutParams rowParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		LinearLayout titleLayout = new LinearLayout(act);
		titleLayout.setPadding(0, 3, 0, 0);
		titleLayout.setLayoutParams(rowParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView hintView = new TextView(act);
		hintView.setText("     游友登录");
		hintView.setTextColor(Color.argb(150,22,70,150));
		// setTextSize(float) uses scaled pixels, so the labels follow the user's font setting,
		// unlike the pixel sizes used elsewhere.
		hintView.setTextSize(25);
		titleLayout.addView(hintView,new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		View spaceArea = new View(act);
		titleLayout.addView(spaceArea,spacerParams);
		
		logoView = new ImageView(act);
		// The fixed ids 11110, 11111 and 11112 go on the confirm, cancel and logo views, so code
		// holding one of these views can check getId().
		logoView.setId(11112);
		logoView.setImageBitmap(logoBitmap);
		logoView.setOnTouchListener(new ActionTouchListener(act));
		titleLayout.addView(logoView,new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		
		LinearLayout lineLayout = new LinearLayout(act);
		lineLayout.setLayoutParams(rowParams);
		
		// adjustViewBounds with maxWidth keeps the divider within the screen width while
		// preserving its aspect ratio.
		dividerView = new ImageView(act);
		dividerView.setImageBitmap(dividerBitmap);
		dividerView.setAdjustViewBounds(true);
		dividerView.setMaxWidth(AppConfig.screenWidthPixels);
		lineLayout.addView(dividerView,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		View splitArea = new View(act);
		// An empty view, 10 px tall, added after the divider in the same row.
		lineLayout.addView(splitArea,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,10));
		
		LinearLayout accountLayout = new LinearLayout(act);
		accountLayout.setLayoutParams(rowParams);
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView account = new TextView(act);
		account.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		account.setText("   账 号 ");
		account.setTextSize(25);
		
		accountInput = new EditText(act);
		accountInput.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(act,"bitmap/followNotepic.png"));
		accountInput.setTextColor(Color.BLACK);
		accountInput.setHint("请输入账号");
		accountInput.setSingleLine(true);
		// The inputs take 5/8 of the screen width, for example 300 px on a 480 px screen; the
		// label before each takes only its text width.
		LayoutParams inputParams = new ViewGroup.LayoutParams(
										(AppConfig.screenWidthPixels*5/8),
										LayoutParams.WRAP_CONTENT
										);
		accountInput.setLayoutParams(inputParams);
		
		accountLayout.addView(account);
		accountLayout.addView(accountInput);
		
		LinearLayout passwordLayout = new LinearLayout(act);
		passwordLayout.setPadding(0, 2, 0, 0);
		passwordLayout.setLayoutParams(rowParams);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView password = new TextView(act);
		password.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		password.setText("   密 码 ");
		password.setTextSize(25);
		
		passwordInput = new EditText(act);
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(act,"bitmap/followNotepic.png"));
		passwordInput.setHint("请输入密码");
		passwordInput.setSingleLine(true);
		// Masks the typed characters on screen; getText() still returns the plain text.
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		inputParams = new ViewGroup.LayoutParams(
										(AppConfig.screenWidthPixels*5/8),
										LayoutParams.WRAP_CONTENT
										);
		passwordInput.setLayoutParams(inputParams);
		
		passwordLayout.addView(password);
		passwordLayout.addView(passwordInput);
		
		LinearLayout buttonLayout = new LinearLayout(act);
		buttonLayout.setPadding(0, 3, 0, 0);
		buttonLayout.setLayoutParams(rowParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		confirmButton = new Button(act);
		confirmButton.setId(11110);
		// Both buttons start with the same unpressed bitmap; buttonPressedBitmap is set on no view
		// here and is only recycled in closeAndRelease.
		confirmButton.setBackgroundDrawable(new BitmapDrawable(buttonBitmap));
		confirmButton.setLayoutParams(new LinearLayout.LayoutParams(
												AppConfig.screenWidthPixels*3/8,
												LayoutParams.WRAP_CONTENT));
		confirmButton.setText("确认");
		// Each button gets its own DialogClickListener and HighlightTouchListener, and each
		// listener is given this instance.
		confirmButton.setOnClickListener(new DialogClickListener(this));
		confirmButton.setOnTouchListener(new HighlightTouchListener(this));
		
		cancelButton = new Button(act);
		cancelButton.setLayoutParams(new LinearLayout.LayoutParams(
												AppConfig.screenWidthPixels*3/8,
												LayoutParams.WRAP_CONTENT));
		cancelButton.setText("取消");
		cancelButton.setBackgroundDrawable(new BitmapDrawable(buttonBitmap));
		cancelButton.setId(11111);
		cancelButton.setOnClickListener(new DialogClickListener(this));
		cancelButton.setOnTouchListener(new HighlightTouchListener(this));
		View nullView1 = new View(act);
		View nullView2 = new View(act);
		View nullView3 = new View(act);
		
		// On a 480 px screen the row is 54 + 180 + 13 + 180 + 13 = 440 px, since 480*4/35 and
		// 480/35 truncate to 54 and 13. Each spacer is rowHeight tall, so the row is at least that
		// high.
		buttonLayout.addView(nullView1,new ViewGroup.LayoutParams(
									AppConfig.screenWidthPixels*4/35,
									rowHeight));
		buttonLayout.addView(confirmButton);
		buttonLayout.addView(nullView2,
				new ViewGroup.LayoutParams(
									AppConfig.screenWidthPixels*1/35,
									rowHeight));
		buttonLayout.addView(cancelButton);
		buttonLayout.addView(nullView3,new ViewGroup.LayoutParams(
									AppConfig.screenWidthPixels*1/35,
									rowHeight));
		
		// The order of these calls is the top-to-bottom order on screen.
		rootLayout.addView(titleLayout);
		rootLayout.addView(lineLayout);
		rootLayout.addView(accountLayout);
		rootLayout.addView(passwordLayout);
		rootLayout.addView(buttonLayout);
		
		// This Dialog is built with the activity context, and it, not the LoginDialog instance, is
		// what the user sees.
		dialog = new Dialog(act);
		
		// The receiver is registered on the activity and must be unregistered through it in
		// closeAndRelease. Android throws IllegalArgumentException when unregistering a receiver
		// that is not registered, so closeAndRelease can succeed only once per instance.
		receiver = new LoginReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("Registersucess");
		filter.addAction("loginsucess");
		// From here on the receiver gets broadcasts whose action is Registersucess or loginsucess.
		act.registerReceiver(receiver, filter);
		
		// The key listener and the outside-touch setting apply to the static dialog, so a touch
		// outside it does not close it.
		dialog.setOnKeyListener(keyListener);
		dialog.setCanceledOnTouchOutside(false);
		// requestWindowFeature must be called before content is set, so it precedes show() and
		// setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		dialog.setContentView(rootLayout);
		// The window background is the density-scaled background bitmap; closeAndRelease clears it
		// before recycling that bitmap.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(loginBackground));
	}
	
	// closes the dialog, re-enables the anchor view and releases the bitmaps
	static void closeAndRelease(LoginDialog loginDialog){
		// Clicking on the anchor is restored and its background is swapped for a freshly loaded
		// asset drawable.
		loginDialog.anchorView.setClickable(true);
		loginDialog.anchorView.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(loginDialog.act,"discuss/tribute_login.png"));
		// A second call for the same instance throws here, because the receiver is already
		// unregistered.
		loginDialog.act.unregisterReceiver(loginDialog.receiver);
		// This acts on the static field, meaning the dialog from the most recent construction,
		// which may not be this instance's if several instances were built.
		dialog.cancel();
		// Each bitmap is detached from its window or view before it is recycled, because drawing a
		// recycled Bitmap throws at render time.
		dialog.getWindow().setBackgroundDrawable(null);
		DataLoadThread.recycleBitmap(loginDialog.loginBackground);
		// Both buttons draw from buttonBitmap, so both backgrounds are cleared before it is
		// recycled.
		loginDialog.confirmButton.setBackgroundDrawable(null);
		loginDialog.cancelButton.setBackgroundDrawable(null);
		DataLoadThread.recycleBitmap(loginDialog.buttonBitmap);
		DataLoadThread.recycleBitmap(loginDialog.buttonPressedBitmap);
		// After this the instance cannot be reused: its bitmaps are recycled and its receiver is
		// gone.
		loginDialog.logoView.setImageBitmap(null);
		DataLoadThread.recycleBitmap(loginDialog.logoBitmap);
		loginDialog.dividerView.setImageBitmap(null);
		DataLoadThread.recycleBitmap(loginDialog.dividerBitmap);
	}
}
