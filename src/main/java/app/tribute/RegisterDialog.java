/*
 * Builds and shows a registration form with account, password and confirmation fields plus submit
 * and cancel buttons, with image sizes picked by screen density. Both constructors run
 * loadBitmaps, buildLayout and showDialog in that order, because the layout uses the scaled
 * bitmaps and the shown dialog takes the finished layout. Typing is filtered to letters, digits,
 * '_' and '@'; leaving the account field asks the server whether the name is free, and submit
 * hands account and password to RegisterTask. Cancel, or a success reply handled in
 * RegisterTask.deliver, closes the static dialog and recycles the four bitmaps.
 */
package app.tribute;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ScaledImageView;

/**
 * 
 * 注册窗口
 *
 */
public final class RegisterDialog extends Dialog {

	/**
	 * Context for views, toasts and asset loading; BackKeyListener and RegisterTask also read it.
	 */
	Activity activity;
	private LinearLayout rootLayout;//总容器，控件按顺序依次加入其中
	/**
	 * Optional view that opened the form; it stays unclickable while the form is open and is made
	 * clickable again on back, cancel or a successful registration. Stays null with the
	 * one-argument constructor.
	 */
	View anchorView=null;
	/**
	 * Set in loadBitmaps, possibly as scaled copies; after cancel or a successful registration
	 * they are recycled and can no longer be drawn.
	 */
	Bitmap backgroundBitmap,buttonNormalBitmap,buttonPressedBitmap,dividerBitmap;//背景图、按钮、分割符的图片
	/**
	 * All three fields share textWatcher; only the account and password fields also get a
	 * FocusChangeListener, which switches on their ids.
	 */
	EditText accountField,passwordField,confirmField;//账号、密码、确认密码输入框
	/**
	 * Ids 33333 and 44444 route clicks and touches through the switch statements in the listener
	 * classes.
	 */
	Button submitButton,cancelButton;//提交和取消按钮
	ImageView dividerImage;//分界图
	/**
	 * Height of the three spacer views in the button row, chosen per density bucket in
	 * loadBitmaps, so it sets the row's minimum height.
	 */
	private int dividerHeight;//按钮行中占位视图的高度
	/**
	 * Static so RegisterTask can reach the visible form; each new RegisterDialog replaces it, and
	 * the form is shown in this separate Dialog rather than through this instance.
	 */
	static Dialog dialog;//注册对话框
	/**
	 * Field initializers run before the constructor body, so this listener and textWatcher already
	 * exist when buildLayout and showDialog attach them.
	 */
	private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);//返回键监听，anchorView不为空时恢复其状态
	
	/**
	 * Opens the form without an anchor view, so back, cancel and success skip the anchor restore.
	 */
	public RegisterDialog(Activity activity){
		super(activity);
		this.activity=activity;
		loadBitmaps();
		buildLayout();
		showDialog();
	}

	public RegisterDialog(Activity activity,View anchorView) {
		super(activity);
		this.activity = activity;
		this.anchorView=anchorView;
		// Blocks clicks on the anchor while the form is open; BackKeyListener, the cancel button
		// and RegisterTask.deliver re-enable it.
		anchorView.setClickable(false);
		loadBitmaps();
		buildLayout();
		showDialog();
	}

	/**
	 * 加载所用到的背景图、分界线、按钮等
	 */
	private void loadBitmaps() {
		// The three base bitmaps are loaded at full size; every branch below except the first
		// replaces them with smaller copies.
		backgroundBitmap = DataLoadThread.loadAssetBitmap("bitmap/regester1.png", activity);
		buttonNormalBitmap = DataLoadThread.loadAssetBitmap("bitmap/regesterbtn2-1.png", activity);
		buttonPressedBitmap = DataLoadThread.loadAssetBitmap("bitmap/regesterbtn1-1.png", activity);
		// Each step down in density shrinks images by another 3/4: factor 1 at 320 and above, 3/4
		// from 240, 9/16 from 180, 27/64 above 120, 81/256 at 120 and below. The buckets cover
		// every value, so dividerBitmap and dividerHeight are always set. The divider is stretched
		// to full screen width with heights 5, 4, 3, 2, 1 and the spacer height runs 100, 80, 65,
		// 50, 40.
		if(AppConfig.screenDensity >= 320) {
			dividerHeight = 100;
			ScaledImageView scaledImageView = new ScaledImageView(activity);
			dividerBitmap = scaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/regesterdiver.png", activity), AppConfig.screenWidthPixels, 5);
		} else if(AppConfig.screenDensity >= 240 && AppConfig.screenDensity < 320) {      
			ScaledImageView scaledImageView = new ScaledImageView(activity);
			// Multiplying before dividing keeps precision; a 400 by 300 background becomes 300 by
			// 225.
			backgroundBitmap = scaledImageView.scaleTo(backgroundBitmap, backgroundBitmap.getWidth()*3/4, backgroundBitmap.getHeight()*3/4);
			scaledImageView = new ScaledImageView(activity);
			buttonNormalBitmap = scaledImageView.scaleTo(buttonNormalBitmap, buttonNormalBitmap.getWidth()*3/4, buttonNormalBitmap.getHeight()*3/4);
			scaledImageView = new ScaledImageView(activity);
			buttonPressedBitmap = scaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*3/4, buttonPressedBitmap.getHeight()*3/4);
			scaledImageView = new ScaledImageView(activity);
			dividerBitmap = scaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/regesterdiver.png", activity), AppConfig.screenWidthPixels, 4);
               dividerHeight = 80;
		} else if(AppConfig.screenDensity < 240 && AppConfig.screenDensity >= 180) {
			ScaledImageView scaledImageView = new ScaledImageView(activity);
			// Example: a 400-pixel width becomes 400*9/16 = 225.
			backgroundBitmap = scaledImageView.scaleTo(backgroundBitmap, backgroundBitmap.getWidth()*9/16, backgroundBitmap.getHeight()*9/16);
			scaledImageView = new ScaledImageView(activity);
			buttonNormalBitmap = scaledImageView.scaleTo(buttonNormalBitmap, buttonNormalBitmap.getWidth()*9/16, buttonNormalBitmap.getHeight()*9/16);
			scaledImageView = new ScaledImageView(activity);
			buttonPressedBitmap = scaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*9/16, buttonPressedBitmap.getHeight()*9/16);
			scaledImageView = new ScaledImageView(activity);
			dividerBitmap = scaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/regesterdiver.png", activity), AppConfig.screenWidthPixels, 3);
			dividerHeight = 65;
		} else if(AppConfig.screenDensity < 180 && AppConfig.screenDensity > 120) {
			ScaledImageView scaledImageView = new ScaledImageView(activity);
			// Example: 400*27/64 = 168.75, cut to 168 by integer division.
			backgroundBitmap = scaledImageView.scaleTo(backgroundBitmap, backgroundBitmap.getWidth()*27/64, backgroundBitmap.getHeight()*27/64);
			scaledImageView = new ScaledImageView(activity);
			buttonNormalBitmap = scaledImageView.scaleTo(buttonNormalBitmap, buttonNormalBitmap.getWidth()*27/64, buttonNormalBitmap.getHeight()*27/64);
			scaledImageView = new ScaledImageView(activity);
			buttonPressedBitmap = scaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*27/64, buttonPressedBitmap.getHeight()*27/64);
			scaledImageView = new ScaledImageView(activity);
			dividerBitmap = scaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/regesterdiver.png", activity), AppConfig.screenWidthPixels, 2);
			dividerHeight = 50;
		} else if(AppConfig.screenDensity <= 120) {
			ScaledImageView scaledImageView = new ScaledImageView(activity);
			// Example: 400*81/256 = 126.56, cut to 126.
			backgroundBitmap = scaledImageView.scaleTo(backgroundBitmap, backgroundBitmap.getWidth()*81/256, backgroundBitmap.getHeight()*81/256);
			scaledImageView = new ScaledImageView(activity);
			buttonNormalBitmap = scaledImageView.scaleTo(buttonNormalBitmap, buttonNormalBitmap.getWidth()*81/256, buttonNormalBitmap.getHeight()*81/256);
			scaledImageView = new ScaledImageView(activity);
			buttonPressedBitmap = scaledImageView.scaleTo(buttonPressedBitmap, buttonPressedBitmap.getWidth()*81/256, buttonPressedBitmap.getHeight()*81/256);
			scaledImageView = new ScaledImageView(activity);
			dividerBitmap = scaledImageView.scaleTo(DataLoadThread.loadAssetBitmap("bitmap/regesterdiver.png", activity), AppConfig.screenWidthPixels, 1);
			dividerHeight = 40;
		}
	}

	/**
	 * 显示窗口
	 */
	private void showDialog() {
		// The static field is set first, so the cancel button and RegisterTask act on this newest
		// dialog.
		dialog=new Dialog(activity);
		dialog.setOnKeyListener(keyListener);
		// Touches outside do not close the form; only back, cancel or a successful registration
		// end it.
		dialog.setCanceledOnTouchOutside(false);
		// Android requires window features to be requested before content is set, so this must
		// precede setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		dialog.show();
		dialog.setContentView(rootLayout);
		// The scaled background bitmap becomes the window background behind the whole form.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
	}

	/**
	 * 创建布局
	 */
	private void buildLayout() {
			// Six rows are built in turn (title, divider, account, password, confirmation,
			// buttons) and only added to rootLayout at the end.
			rootLayout = new LinearLayout(activity);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			// The form is three quarters of the screen height, e.g. 600 px on an 800-px-tall
			// screen.
			LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,AppConfig.screenHeightPixels*3/4);
			rootLayout.setLayoutParams(rootLayoutParams);
			// One params object is shared by every row panel: full width, height wrapped to
			// content.
			ViewGroup.LayoutParams lineParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			//以下是标题
			LinearLayout titlePanel=new LinearLayout(activity);
			titlePanel.setLayoutParams(lineParams);
			titlePanel.setOrientation(LinearLayout.HORIZONTAL);
			TextView titleText=new TextView(activity);
			titleText.setText("     游问友答注册");
			titleText.setTextColor(Color.argb(150, 22, 70, 150));
			titleText.setTextSize(25);
			titlePanel.addView(titleText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			//以下是分界线
			LinearLayout dividerPanel=new LinearLayout(activity);
			dividerPanel.setLayoutParams(lineParams);
			dividerImage =new ImageView(activity);
			dividerImage.setImageBitmap(dividerBitmap);
			dividerImage.setAdjustViewBounds(true);
			// Caps the divider at the screen width; with adjustViewBounds its height follows the
			// bitmap's aspect ratio.
			dividerImage.setMaxWidth(AppConfig.screenWidthPixels);
			dividerPanel.addView(dividerImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			//以下是输入账号输入框
			final int INPUT_LINE_MARGIN_TOP=2;
			LinearLayout accountInputPanel=new LinearLayout(rootLayout.getContext());
			accountInputPanel.setPadding(0, INPUT_LINE_MARGIN_TOP, 0, 0);
			accountInputPanel.setLayoutParams(lineParams);
			accountInputPanel.setOrientation(LinearLayout.HORIZONTAL);
			TextView accountLabel=new TextView(accountInputPanel.getContext());
			accountLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			accountLabel.setText("  账 号");
			accountLabel.setTextSize(25);				
			accountField=new EditText(accountInputPanel.getContext());			
			accountField.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(activity, "bitmap/followNotepic.png"));
			accountField.setHint("请输入6-15个字符账号");
			accountField.setTextColor(Color.BLACK);
			// The account field starts focused, so its first focus loss runs the availability
			// check in FocusChangeListener.
			accountField.requestFocus();
			accountField.setId(1234);
			accountField.addTextChangedListener(textWatcher);
			accountField.setOnFocusChangeListener(new FocusChangeListener());
			accountField.setSingleLine();
			// Input fields take 11/16 of the screen width, e.g. 330 px on a 480-px-wide screen.
			int editTextWidth=(AppConfig.screenWidthPixels*11/16);
			ViewGroup.LayoutParams editZoneParams = new ViewGroup.LayoutParams(editTextWidth,ViewGroup.LayoutParams.WRAP_CONTENT);				
			accountField.setLayoutParams(editZoneParams);
			accountInputPanel.addView(accountLabel);
			accountInputPanel.addView(accountField);									
			//以下是输入密码输入框			
			PasswordTransformationMethod password= PasswordTransformationMethod.getInstance();
			LinearLayout passwordInputPanel=new LinearLayout(rootLayout.getContext());
			passwordInputPanel.setPadding(0, INPUT_LINE_MARGIN_TOP, 0, 0);
			passwordInputPanel.setLayoutParams(lineParams);
			passwordInputPanel.setOrientation(LinearLayout.HORIZONTAL);
			TextView passwordLabel=new TextView(passwordInputPanel.getContext());
			passwordLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			passwordLabel.setText("  密 码");
			passwordLabel.setTextSize(25);				
			passwordField=new EditText(passwordInputPanel.getContext());
			passwordField.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(activity, "bitmap/followNotepic.png"));
			passwordField.setSingleLine(true);
			passwordField.setHint("请输入6-15个字符密码");
			passwordField.setTextColor(Color.BLACK);
			passwordField.setTransformationMethod(password);
			// Id 13245 selects the password length warnings in FocusChangeListener.
			passwordField.setId(13245);
			passwordField.addTextChangedListener(textWatcher);
			passwordField.setOnFocusChangeListener(new FocusChangeListener());
			passwordField.setLayoutParams(new ViewGroup.LayoutParams(editTextWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
			passwordInputPanel.addView(passwordLabel);
			passwordInputPanel.addView(passwordField);						
			//以下是确认密码输入文本框
			LinearLayout confirmInputPanel=new LinearLayout(rootLayout.getContext());
			confirmInputPanel.setPadding(0, INPUT_LINE_MARGIN_TOP, 0, 0);
			confirmInputPanel.setLayoutParams(lineParams);
			confirmInputPanel.setOrientation(LinearLayout.HORIZONTAL);
			TextView confirmLabel=new TextView(confirmInputPanel.getContext());
			confirmLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			confirmLabel.setText("  密 码");
			confirmLabel.setTextSize(25);				
			confirmField=new EditText(confirmInputPanel.getContext());
			confirmField.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(activity, "bitmap/followNotepic.png"));
			confirmField.setSingleLine(true);
			confirmField.setHint("请确认密码");
			confirmField.setTextColor(Color.BLACK);					
			confirmField.setTransformationMethod(password);
			// The confirmation field gets the character filter but no focus listener, so leaving
			// it runs no check.
			confirmField.addTextChangedListener(textWatcher);
			confirmField.setId(12346);
			confirmField.setLayoutParams(new ViewGroup.LayoutParams(editTextWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
			confirmInputPanel.addView(confirmLabel);
			confirmInputPanel.addView(confirmField);
			//以下是底下的按钮行
			LinearLayout buttonPanel=new LinearLayout(passwordInputPanel.getContext());
			buttonPanel.setPadding(0, 3, 0, 0);
			buttonPanel.setLayoutParams(lineParams);
			buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
					
			submitButton=new Button(buttonPanel.getContext());
			// Each button is 5/16 of the screen width, 150 px on a 480-px screen.
			submitButton.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenWidthPixels*5/16,ViewGroup.LayoutParams.WRAP_CONTENT));
			submitButton.setText("提交");
			submitButton.setId(33333);
			submitButton.setBackgroundDrawable(new BitmapDrawable(buttonNormalBitmap));
			submitButton.setOnClickListener(new ButtonClickListener());
			// The touch listener only swaps the background image; the click listener still does
			// the work.
			submitButton.setOnTouchListener(new ButtonPressListener());
			cancelButton=new Button(buttonPanel.getContext());		
			cancelButton.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.screenWidthPixels*5/16,ViewGroup.LayoutParams.WRAP_CONTENT));
			cancelButton.setText("取消");
			cancelButton.setId(44444);
			cancelButton.setBackgroundDrawable(new BitmapDrawable(buttonNormalBitmap));
			cancelButton.setOnClickListener(new ButtonClickListener());
			cancelButton.setOnTouchListener(new ButtonPressListener());
			
			View view3=new View(activity);
			View view1=new View(activity);
			View view2=new View(activity);		
			// Spacers of 6/35, 3/35 and 4/35 of the screen width place the buttons; on a 480-px
			// screen the row is 82 + 150 + 41 + 150 + 54 = 477 px wide.
			buttonPanel.addView(view3, new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*6/35, dividerHeight));
			buttonPanel.addView(submitButton);
			buttonPanel.addView(view1, new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*3/35, dividerHeight));
			buttonPanel.addView(cancelButton);
			buttonPanel.addView(view2, new ViewGroup.LayoutParams(AppConfig.screenWidthPixels*4/35, dividerHeight));				
			// The order of these calls is the top-to-bottom order of the form.
			rootLayout.addView(titlePanel);
			rootLayout.addView(dividerPanel);
			rootLayout.addView(accountInputPanel);
			rootLayout.addView(passwordInputPanel);
			rootLayout.addView(confirmInputPanel);
			rootLayout.addView(buttonPanel);
	}
	
	/**
	 * 限制输入框的输入内容，只能输入字母、数字、"_"和"@"等字符
	 */
	private final TextWatcher textWatcher=new TextWatcher(){

		// Allowed characters are ASCII a-z, A-Z, 0-9, '_' and '@'; anything else, spaces and
		// Chinese included, is removed with a toast. Each pass removes only the last bad
		// character, and breaking right after delete keeps the loop from reading indices that the
		// nested call may already have shifted. Example: pasting "a#b$" removes '$' at index 3,
		// then the nested call removes '#'.
		@Override
		public void afterTextChanged(Editable s) {
			// Every character is checked; delete() calls this watcher again for the rest.
			for(int index=s.length()-1;index>=0;index--){
				char c = s.charAt(index);  
		        if((c>='a' && c<='z') || (c>='A'&&c<='Z') || c=='_' || c=='@' || (c>='0' && c<='9')){  
		        } 
		        else{  
		            Toast.makeText(activity, "只能输入字母、数字以及'_'和'@'等字符！",Toast.LENGTH_SHORT).show();  
		            s.delete(index, index+1);  
		            break;
		        }  
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {} 
			

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
		
	};
	/**
	 * 
	 * 窗口中按钮的点击监听
	 * 
	 *
	 */
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both buttons share this listener class and are told apart by id.
			switch (v.getId()) {				
				case 33333:{//点击提交按钮
					String name=accountField.getText().toString();
					String password=passwordField.getText().toString();
					// Checks stop at the first failure: empty account, empty password, fewer than
					// 6 characters, more than 18, then mismatch with the confirmation. The account
					// is only checked for emptiness here. Example: password "abc12" has 5
					// characters, so only the too-short toast appears and no request is sent.
					if(name.equals("")){
						Toast.makeText(activity, "账号不能为空，请修改！",Toast.LENGTH_LONG).show();
					}else{
						if(passwordField.getText().toString().equals(""))
							Toast.makeText(activity, "密码不能为空",Toast.LENGTH_LONG).show();						
						else if(password.length() < 6) 
							Toast.makeText(activity, "密码过短，请修改！",Toast.LENGTH_SHORT).show();
						else if(password.length() > 18) 
							Toast.makeText(activity, "密码过长，请修改！",Toast.LENGTH_SHORT).show();
						else{
							if(passwordField.getText().toString().equals(confirmField.getText().toString())){
								// Starts the registration request; the form stays open until
								// RegisterTask.deliver gets the success reply.
								new RegisterTask(RegisterDialog.this, activity, name, passwordField.getText().toString());
							}else						
								Toast.makeText(activity, "前后两次密码不同！", Toast.LENGTH_LONG).show();
						}
					}
				}
					break;
				case 44444:{//点击取消按钮
					// Clickability is restored for any anchor, but its background is reset only
					// when its id is 9999.
					if(anchorView!=null){
						anchorView.setClickable(true);
						if(anchorView.getId()==9999)
							anchorView.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(activity, "discuss/register01.png"));
					}					
					// Closes the form shown by showDialog through the static field.
					dialog.cancel();		
					// The window, buttons and divider release their images before the bitmaps are
					// recycled, so no view is left drawing a recycled bitmap. RegisterTask.deliver
					// runs the same steps after a success reply.
					dialog.getWindow().setBackgroundDrawable(null);
					submitButton.setBackgroundDrawable(null);
					cancelButton.setBackgroundDrawable(null);
					dividerImage.setImageBitmap(null);
					DataLoadThread.recycleBitmap(backgroundBitmap);
					DataLoadThread.recycleBitmap(buttonNormalBitmap);
					DataLoadThread.recycleBitmap(buttonPressedBitmap);
					DataLoadThread.recycleBitmap(dividerBitmap);
				}
					break;
			}
		}
		
	}

	/**
	 * 
	 * 注册对话框的按钮触摸监听，控制按下按钮的图片
	 * 
	 *
	 */
	private class ButtonPressListener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN shows the pressed image and ACTION_UP the normal one; other actions,
			// such as moves, leave the image unchanged.
			switch (v.getId()) {
			case 33333:
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					submitButton.setBackgroundDrawable(new BitmapDrawable(buttonPressedBitmap));
				else if(event.getAction() == MotionEvent.ACTION_UP)
					submitButton.setBackgroundDrawable(new BitmapDrawable(buttonNormalBitmap));
				break;
			case 44444:
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					cancelButton.setBackgroundDrawable(new BitmapDrawable(buttonPressedBitmap));
				else if(event.getAction() == MotionEvent.ACTION_UP)
					cancelButton.setBackgroundDrawable(new BitmapDrawable(buttonNormalBitmap));
				break;
			}
			// Returning false leaves the touch unconsumed, so the button's click listener still
			// runs.
			return false;
		}
		
		
	}

	/**
	 * 
	 * 账号和密码输入框的焦点变化监听事件处理类，不同的输入框做不同的处理。
	 * 
	 *
	 */
	private class FocusChangeListener implements View.OnFocusChangeListener{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Both cases act only when the field loses focus.
			switch (v.getId()) {
				case 1234:
					if(!hasFocus){
						String account=((EditText)v).getText().toString();
						if(account.length()==0){
							// An empty account disables submit until a non-empty account is
							// entered and focus leaves the field again.
							submitButton.setClickable(false);
							Toast.makeText(activity, "账号不能为空，请修改！",Toast.LENGTH_SHORT).show();
						}else{
							submitButton.setClickable(true);
							// Starts a server check; RegisterTask.deliver shows a toast saying
							// whether the name is taken or free.
							new RegisterTask(RegisterDialog.this, activity, account);
						}
					}
					break;
				case 13245:
					if(!hasFocus){
						String password=((EditText)v).getText().toString();
						if(password!=null){
							// Lengths outside 6 to 18 only warn here; the submit handler repeats
							// the check and blocks the request.
							if(password.length()<6){
								Toast.makeText(activity,"密码过短，请修改！",Toast.LENGTH_SHORT).show();
							}else if(password.length()>18){
								Toast.makeText(activity,"密码过长，请修改！",Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
			}			
		}
		
	}

}
