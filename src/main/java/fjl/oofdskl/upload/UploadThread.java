/*
 * Posts a text form and an optional image on its own thread, then reports the result to the app.
 * run() writes each params entry as a multipart text part, adds the file at filePath as an "image"
 * part when that file exists, and reads the reply body on HTTP 200. The reply is parsed as JSON.
 * Its fields, with the post text taken back from params, go into the success broadcast that
 * RefreshReceiver listens for. A failure at any step leaves the reply unusable and ends in a toast
 * on the UI thread.
 */
package fjl.oofdskl.upload;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.tools.DataLoadThread;

/**
 * 发帖上传：以 multipart/form-data 提交文字参数和图片文件。
 * 成功后广播 "loadSquare"（type 为 "square"）或 "loadTribute"（type 为 "tribute"），失败时提示。
 */
public class UploadThread extends Thread {
	private Activity activity;
	private String filePath;
	private String url;
	private Map<String, String> params;
	private String type;

	public UploadThread(Activity activity, String filePath, String url, Map<String, String> params, String type) {
		this.activity = activity;
		this.filePath = filePath;
		this.url = url;
		this.params = params;
		this.type = type;
	}

	@Override
	public void run() {
		// result stays "false" unless a 200 reply is read. "false" does not parse as a JSON
		// object, so every network failure ends in the failure toast.
		String result = "false";
		try {
			// A random UUID is used as the boundary, which is unlikely to appear inside the text
			// or image bytes.
			String boundary = UUID.randomUUID().toString();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Each part is a boundary line, a Content-Disposition header naming the key, a
			// text/plain header, a blank line and then the raw value. Values are not escaped, and
			// a null value is written as "null".
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			if (filePath != null && new File(filePath).exists()) {
				File file = new File(filePath);
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"image\"; filename=\"" + file.getName() + "\"\r\n"
						+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				// The whole file is read into memory before it is written.
				out.write(DataLoadThread.readAll(new FileInputStream(file)));
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary ends with two dashes and is written even when no image part was
			// sent.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				result = new String(DataLoadThread.readAll(conn.getInputStream()), "UTF-8").trim();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject obj = new JSONObject(result);
			// A type of "square" maps to "loadSquare", and every other type maps to "loadTribute".
			Intent intent = new Intent(type.equals("square") ? "loadSquare" : "loadTribute");
			intent.putExtra("who", obj.getString("userNum"));
			// The userNmae extra joins the reply's userID and userNum with no separator; for
			// example, "ab" and "12" give "ab12".
			intent.putExtra("userNmae", obj.getString("userID") + obj.getString("userNum"));
			intent.putExtra("noteInfo", type.equals("square") ? params.get("sdetail") : params.get("appnoteInfo"));
			intent.putExtra("noteInfoID", obj.getString("noteid"));
			intent.putExtra("date", obj.getString("noteDate"));
			intent.putExtra("time", obj.getString("noteTime"));
			intent.putExtra("rank", obj.getString("rankName"));
			// imgUrl is "sd" followed by filePath, so a post with only text sends "sdnull".
			intent.putExtra("imgUrl", "sd" + filePath);
			activity.sendBroadcast(intent);
		} catch (Exception e) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, "发帖失败！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
