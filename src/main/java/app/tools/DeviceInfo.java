/*
 * Gathers identifiers for a request parameter list. collectParams reads the subscriber and device
 * ids from TelephonyManager, picks a key from AppConfig and notes whether Wi-Fi is connected. It
 * then builds one combined id from the device id's hash plus a hex digest of the subscriber id
 * made by getHexString. Results are stored in static fields shared by all instances, then copied
 * into a six-entry list in a fixed order.
 */
package app.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取设备的各种信息
 */
final class DeviceInfo {
	/**
	 * Static, so each call overwrites the value seen by every instance; "" is used when the
	 * telephony call returns null.
	 */
	private static String androiddeviceId = "";
	private static String subscriberId = "";
	private static String YY_KEY = "";
	/**
	 * Starts as "0" and becomes "1" when Wi-Fi is connected; nothing in collectParams sets it back
	 * to "0".
	 */
	private static String nettype = "0";
	private String SDK_Version = "3.1";

	// 对字符串做散列，结果转为十六进制字符串
	private static String getHexString(String code) {
		// Hashes the UTF-8 bytes of code and renders each digest byte as two lowercase hex digits.
		MessageDigest alg = null;
		try {
			alg = MessageDigest.getInstance("");
			alg.reset();
			alg.update(code.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException nsae) {
			System.out.println("NoSuchAlgorithmException caught!");
			// A missing algorithm ends the whole process instead of returning a value.
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] digest = alg.digest();

		StringBuffer hexstr = new StringBuffer();
		String shastr = "";
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xFF maps a negative byte into 0..255, so byte -1 becomes 255 and
			// prints "ff". A value below 16, such as 10, prints "a" and is padded to "0a", so each
			// byte yields exactly two characters.
			shastr = Integer.toHexString(digest[i] & 0xFF);
			if (shastr.length() == 1)
				hexstr.append("0").append(Integer.toHexString(digest[i] & 0xFF));
			else
				hexstr.append(Integer.toHexString(digest[i] & 0xFF));
		}
		return hexstr.toString();
	}

	/**
	 * Needs telephony access to read the two ids, and a null from either read becomes "". The key
	 * comes from AppConfig.userId when caching is on (GbJs turns it on at uninstall) or the user
	 * is logged in; otherwise it comes from the app metadata entry YY_KEY.
	 */
	public final List collectParams(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		subscriberId = tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
		androiddeviceId = tm.getDeviceId() == null ? "" : tm.getDeviceId();
		if (AppConfig.cacheEnabled) {
			YY_KEY = AppConfig.userId;
		} else if (AppConfig.loggedIn) {
			YY_KEY = AppConfig.userId;
		} else {
			new AppConfig();
			YY_KEY = AppConfig.readMetaData(context, "YY_KEY");
		}
		if (DataLoadThread.isWifiConnected(context)) {
			nettype = "1";
		}
		
		
		int intdeviceId = androiddeviceId.hashCode();
		// Drops the minus sign of the hash, so a hash of -12345 becomes "12345"; the subscriber
		// digest is appended right after it.
		String strokdevice=String.valueOf(new StringBuilder(intdeviceId+"").toString().replace("-",""));
		strokdevice = strokdevice+ getHexString(subscriberId);// 将deviceId的哈希值与subscriberId的散列值合成一个
		List<NameValuePair> paramList = new ArrayList<NameValuePair>(); // 集合装载数据
		// Entries are added in this order: key, SDK version, device id, subscriber id, network
		// type, combined id.
		paramList.add(new BasicNameValuePair(new String(new byte[]{}), YY_KEY));
		paramList.add(new BasicNameValuePair(new String(new byte[]{}), SDK_Version));
		paramList.add(new BasicNameValuePair(new String(new byte[]{}), androiddeviceId));
		paramList.add(new BasicNameValuePair(new String(new byte[]{}), subscriberId));
		paramList.add(new BasicNameValuePair(new String(new byte[]{}), nettype));
		paramList.add(new BasicNameValuePair(new String(new byte[]{}), strokdevice));
		return paramList;
	}
}
