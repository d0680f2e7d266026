/*
 * Sends a login request with the stored account and password on a DataLoadThread, passing itself
 * as the callback, and handles the reply in deliver by updating the user profile fields in
 * AppConfig. Mode 0 is interactive and shows a toast for each result. Mode 1 is silent and only
 * broadcasts loginsucess or loginfalse, which TributeReceiver turns into a header update or a
 * blinking button.
 */
package app.tribute;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.net.URLEncoder;

import app.tools.AppConfig;
import app.tools.DataLoadThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest implements app.tools.ResultCallback {
	private int mode;
	public LoginRequest(Context context, int mode) {
		this.mode = mode;
		JSONObject json = new JSONObject();
		try {
			// Both values are URL-encoded as UTF-8, so an & or = inside a password stays within
			// its own parameter.
			json.put("para", AppConfig.loginParam);
			json.put("url", "registerAccount=" + URLEncoder.encode(AppConfig.userAccount, "UTF-8")
					+ "&registerPassword=" + URLEncoder.encode(AppConfig.userPassword, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppConfig.noRequestPending = false;
		new DataLoadThread(context, this, json.toString(),
				"discuss").start();
	}
	@Override
	public final void deliver(Context context, Object result) {
		String jsonStr = result.toString(); 
		int loginFlag = 0; 
		try {
			JSONArray jsonArray = new JSONArray(jsonStr); 
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			// Fields are read in order, so if a later key is missing, the earlier ones (including
			// loginFlag) keep their new values; if parsing fails at once, loginFlag stays 0.
			loginFlag = jsonObject.getInt("loginFlag");
			AppConfig.userRank = jsonObject.getString("userRank");
			AppConfig.userScore = jsonObject.getString("userScore");
			AppConfig.userPostCount = jsonObject.getInt("userPostCounts");
			AppConfig.userFollowCount = jsonObject.getInt("userFollowCounts");
			AppConfig.userSex = jsonObject.getInt("userSex");
			AppConfig.userIconId = jsonObject.getString("userIconId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// In mode 0 a failed parse therefore shows the unknown-user toast, and flags other than 0,
		// 1 and 2 show nothing.
		if (mode == 0) {
			if (loginFlag == 1) {
				Toast.makeText(context, "登录成功!", Toast.LENGTH_LONG).show();
				context.sendBroadcast(new Intent("loginsucess"));
			} else if (loginFlag == 0) {
				Toast.makeText(context, "用户名不存在!", Toast.LENGTH_LONG).show();
			} else if (loginFlag == 2) {
				Toast.makeText(context, "密码错误，请重新输入！", Toast.LENGTH_LONG).show();
			}
		} else if(mode == 1) {
			if(loginFlag == 1) {
				context.sendBroadcast(new Intent("loginsucess"));
			} else {
				context.sendBroadcast(new Intent("loginfalse"));
			}
		}
	}
}
