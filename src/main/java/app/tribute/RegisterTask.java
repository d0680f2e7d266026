/*
 * Sends either an account availability check or a full registration to the server on a
 * DataLoadThread and handles the reply in deliver. Each constructor packs a request type from
 * AppConfig and a URL-encoded query string into a JSON object, sets AppConfig.noRequestPending to
 * false and starts the thread with itself as the callback. On the success reply it saves the
 * credentials, broadcasts them, and closes the RegisterDialog and releases its bitmaps.
 */
package app.tribute;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

final class RegisterTask implements ResultCallback {
	private RegisterDialog view;
	private String account, password;
	
	/**
	 * Account-only check; account and password stay null.
	 */
	public RegisterTask(RegisterDialog view, Context context, String account) {
		this.view = view;
		JSONObject object = new JSONObject();
		try {
			object.put("para", AppConfig.checkAccountParam);
			// URLEncoder turns '@' into %40, so "ab@c" is sent as registerAccount=ab%40c.
			object.put("url", "registerAccount=" + URLEncoder.encode(account));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppConfig.noRequestPending = false;
		new DataLoadThread(context, this, object.toString(), "discuss").start();
	}
	
	/**
	 * The account and password are kept here; only a successful registration puts them in
	 * AppConfig.userAccount and AppConfig.userPassword, and deliver adds them to the success broadcast.
	 */
	public RegisterTask(RegisterDialog view, Context context, String account, String password) {
		this.view = view;
		this.account = account;
		this.password = password;
		JSONObject object = new JSONObject();
		try {
			object.put("para", AppConfig.registerParam);
			object.put("url", "registerAccount=" + URLEncoder.encode(account) + "&registerPassword="
					+ URLEncoder.encode(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppConfig.noRequestPending = false;
		new DataLoadThread(context, this, object.toString(), "discuss").start();
	}
	

	@Override
	public void deliver(Context context, Object object) {
		// "1" means the account is taken and "0" that it is free; any other text except the exact
		// success message is ignored.
		String response = object.toString();
		if(response.equals("1")){
			Toast.makeText(view.activity, "此账号已存在！",Toast.LENGTH_SHORT).show();
		}else if(response.equals("0")){
			Toast.makeText(view.activity, "此账号可用！",Toast.LENGTH_SHORT).show();
		}else if(response.equals("Perfect!注册成功!")){
			AppConfig.userAccount = account;
			AppConfig.userPassword = password;
			Intent intent1=new Intent("Registersucess");
			intent1.putExtra("name", AppConfig.userAccount);	
			intent1.putExtra("password", AppConfig.userPassword);	
			// Limiting the broadcast to this app's package keeps the name and password extras from
			// reaching receivers in other apps.
			intent1.setPackage(view.activity.getPackageName());
			view.activity.sendBroadcast(intent1);
			if(view.anchorView!=null){
				view.anchorView.setClickable(true);
				if(view.anchorView.getId()==9999)
					view.anchorView.setBackgroundDrawable(DataLoadThread.loadAssetDrawable(view.activity, "discuss/register01.png"));
			}		
			// Cleanup matches the cancel button: close the static dialog, detach the drawables,
			// then recycle the four bitmaps.
			RegisterDialog.dialog.cancel();
			RegisterDialog.dialog.getWindow().setBackgroundDrawable(null);
			view.submitButton.setBackgroundDrawable(null);
			view.cancelButton.setBackgroundDrawable(null);
			view.dividerImage.setImageBitmap(null);
			DataLoadThread.recycleBitmap(view.backgroundBitmap);
			DataLoadThread.recycleBitmap(view.buttonNormalBitmap);
			DataLoadThread.recycleBitmap(view.buttonPressedBitmap);
			DataLoadThread.recycleBitmap(view.dividerBitmap);
		}
	}	
	
}
