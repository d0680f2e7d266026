/*
 * Sends a new post or reply to the server and reacts to the answer. The constructor builds a
 * request parameter and query string from the owner's loadFlag and isPost, then starts a
 * DataLoadThread with itself as callback. deliver treats the result "false" as failure and shows a
 * toast. Otherwise it parses the result as JSON and broadcasts the new post or reply. It then
 * clears the owner's busy flag and either finishes the owner or, for an empty userAccount, asks
 * whether to register.
 */
package app.tribute;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.tools.AppConfig;
import app.tools.DataLoadThread;
import app.tools.ResultCallback;

//发帖回调接口
final class ReplyPostCallback implements ResultCallback {
	/**
	 * Read by the prompt's button listeners, which finish this activity or open the register
	 * dialog on it.
	 */
	final PostEditActivity owner;

	public ReplyPostCallback(final PostEditActivity owner, Context context) {
		this.owner = owner;
		JSONObject para = new JSONObject();

		try {
			// If no branch matches, or loadSquare is combined with isPost, para stays empty and
			// "{}" is sent; a null loadFlag throws and is caught below with the same result.
			if (owner.loadFlag.equals("loadTribute")) {
				if (owner.isPost) {
					para.put("para", AppConfig.tributePostParam);
					// Only the typed text is URL-encoded, with the platform default charset; the
					// account and package name are appended as they are.
					para.put("url", "registerAccount="
							+ AppConfig.userAccount
							+ "&appackageName="
							+ AppConfig.appPackageName
							+ "&appnoteInfo="
							+ URLEncoder.encode(owner.contentEdit.getText()
									.toString()));
				} else {
					para.put("para", AppConfig.tributeReplyParam);
					para.put("url", "registerAccount="
							+ AppConfig.userAccount + "&questionID="
							+ owner.repliedNotesId + "&appnoteInfo="
							+ URLEncoder.encode(owner.contentEdit.getText()
									.toString()));
				}
			} else if (owner.loadFlag.equals("allnotes")) {
				para.put("para", AppConfig.tributeReplyParam);
				para.put("url", "registerAccount=" + AppConfig.userAccount
						+ "&questionID=" + owner.repliedNotesId
						+ "&appnoteInfo="
						+ URLEncoder.encode(owner.contentEdit.getText()
								.toString()));
			} else if (owner.loadFlag.equals("loadSquare")) {
				if (!owner.isPost) {
					para.put("para", AppConfig.squareReplyParam);
					para.put("url", "registerAccount=" + AppConfig.userAccount
							+ "&sid=" + owner.repliedNotesId
							+ "&sayRegisterAccount=" + owner.repliedWho
							+ "&appnoteInfo="
							+ URLEncoder.encode(owner.contentEdit.getText()
									.toString()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppConfig.noRequestPending = false;
		// 开始传送数据
		new DataLoadThread(context, this, para.toString(),
				"discuss").start();
	}

	@Override
	public final void deliver(Context context, Object result) {

		String resultStr = result.toString();
		// Only the exact text "false" counts as failure, and busy then stays set. A JSON error
		// below only prints a stack trace, so the screen still closes or prompts, with userName
		// possibly null.
		if (resultStr.equals("false")) {
			Toast.makeText(owner, "发帖失败！", Toast.LENGTH_SHORT).show();

		} else {
			String userName = null;
			// 发送广播通知
			if (owner.isPost) {
				// The broadcast action is the loadFlag string itself.
				Intent intent = new Intent(owner.loadFlag);
				try {
					JSONObject obj = new JSONObject(resultStr);
					// For example, userID "guest" and userNum "42" give "guest42", which is used
					// in the register prompt.
					userName = obj.getString("userID") + obj.getString("userNum");
					intent.putExtra("who", obj.getString("userNum"));
					// Receivers must read this extra under the key exactly as spelled here.
					intent.putExtra("userNmae", obj.getString("userID")
							+ obj.getString("userNum"));
					intent.putExtra("noteInfo", owner.contentEdit.getText()
							.toString());
					intent.putExtra("noteInfoID", obj.getString("noteid"));
					intent.putExtra("date", obj.getString("noteDate"));
					intent.putExtra("time", obj.getString("noteTime"));
					intent.putExtra("rank", obj.getString("rankName"));
					owner.sendBroadcast(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Intent intent = new Intent("postReplyNoteSucess");
				try {
					JSONObject obj = new JSONObject(resultStr);
					userName = obj.getString("userID") + obj.getString("userNum");
					intent.putExtra("userNmae", obj.getString("userID")
							+ obj.getString("userNum"));
					intent.putExtra("noteInfo", owner.contentEdit.getText()
							.toString());
					owner.sendBroadcast(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			owner.busy = false;

			// A guest is first asked to register, on this screen; the answer closes it or opens
			// the register dialog on it.
			if (!AppConfig.userAccount.equals("")) {
				owner.finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(owner);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setTitle("温馨提示");
				builder.setMessage("你好，"
						+ userName
						+ "。注册用户可以享有更多权限，发表说说，查看别人给自己的回复等。你是否现在注册？");
				builder.setPositiveButton("是", new RegisterOnClickListener(
						ReplyPostCallback.this));
				builder.setNegativeButton("否", new DismissOnClickListener(
						ReplyPostCallback.this));
				// Backing out of the prompt also finishes the owner, the same as pressing "否".
				builder.setOnCancelListener(new DismissOnClickListener(ReplyPostCallback.this));
				builder.create().show();
			}

		}
	}
}
