/*
 * Sends a profile change (icon, gender and passwords) for the ProfileDialog that owns it, and
 * applies the server's answer. The constructor builds the request from the dialog's fields and
 * starts a DataLoadThread with itself as the callback; deliver() later gets the reply. On success
 * it copies the new icon and gender into AppConfig, broadcasts "iconIncoChanged" with the icon
 * file name and refreshes the dialog. On failure it shows a toast.
 */
package app.tribute;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

/**
 * Sends the profile update as soon as it is constructed and handles the reply.
 */
final class ProfileUpdateCallback implements ResultCallback {
    private ProfileDialog owner;

    public ProfileUpdateCallback(ProfileDialog owner) {
        this.owner = owner;
        JSONObject jsonobject = new JSONObject();
        try {
            // The request is a JSON object with two keys: para, taken from AppConfig.profileParam,
            // and url, a query string holding the fields.
            jsonobject.put("para", AppConfig.profileParam);
            // iconName, gender, oldPassword and newPassword are sent as they stand at construction
            // time; the passwords URL-encoded, so that &, =, + or spaces in them arrive intact.
            jsonobject.put("url", "registerAccount=" + AppConfig.userAccount + "&" + "icon" + "=" + this.owner.iconName + "&" + "sex" + "=" + this.owner.gender + "&oldCode=" + URLEncoder.encode(this.owner.oldPassword, "UTF-8") + "&" + "newCode" + "=" + URLEncoder.encode(this.owner.newPassword, "UTF-8"));
        } catch (JSONException | java.io.UnsupportedEncodingException jsonexception) {
            // On a JSON error the request is still sent with whatever fields were put.
            jsonexception.printStackTrace();
        }
        // noRequestPending is cleared before the request thread starts.
        AppConfig.noRequestPending = false;
        // The dialog's activity is the context given to the thread, and this object receives the
        // reply through deliver().
        new DataLoadThread(this.owner.activity, this, jsonobject.toString(), "discuss").start();
    }

    public final void deliver(Context ctx, Object result) {
        // The whole string is compared, so a reply with surrounding whitespace matches neither
        // case.
        String jsondata = result.toString();
        // "0" means success and "1" means failure. Any other reply is ignored.
        if (jsondata.equals("0")) {
            // 信息修改成功
            AppConfig.userIconId = this.owner.iconName;
            AppConfig.userSex = this.owner.gender;
            Intent intent = new Intent("iconIncoChanged");
            // For example, iconName "3" is broadcast as "icon3.jpg".
            intent.putExtra("icon", "icon" + AppConfig.userIconId + ".jpg");
            this.owner.activity.sendBroadcast(intent);
            // AppConfig and the broadcast are both updated before the dialog is refreshed.
            ProfileDialog.refreshAndShowInfo(this.owner);
        } else if (jsondata.equals("1")) {
            // 信息修改失败
            Toast.makeText(this.owner.activity, "信息修改失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
