/*
 * Holds process-wide static state shared by the SDK's screens and worker threads: screen metrics,
 * the logged-in user's details, request flags, local image directories and the request-path names
 * that DataLoadThread appends to a server address read from the manifest. Fields are plain statics
 * with no locking, and DataLoadThread sets noRequestPending back to true from its worker thread
 * after every request. readMetaData is the one method, and it yields an empty string whenever a
 * value cannot be read.
 */
package app.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * SDK 的全局配置与状态。
 */
public class AppConfig {
	/** 屏幕密度（densityDpi）与尺寸，进入任何界面前由 MortarApplication 填写 */
	public static int screenDensity;
	public static int screenWidthPixels;
	public static int screenHeightPixels;
	/** 宿主应用的包名（作为 appackageName 发送） */
	public static String appPackageName = "";
	/** 论坛用户已登录 */
	public static boolean forumLoggedIn;
	/** 已登录的账号（未登录为 ""）及其密码 */
	public static String userAccount = "";
	public static String userPassword = "";
	/** 等级、积分、发帖数、跟帖数、性别（0/1）、头像编号 "1".."20" */
	public static String userRank = "";
	public static String userScore = "";
	public static int userPostCount;
	public static int userFollowCount;
	public static int userSex;
	public static String userIconId = "1";
	/** 本进程已尝试过自动登录 */
	public static boolean autoLoginTried;
	/** 发帖编辑界面打开中 */
	public static boolean editorOpen;
	/** 没有进行中的请求 */
	public static boolean noRequestPending = true;
	/** 在线人数轮询周期（毫秒） */
	public static int pollPeriodMs = 60 * 1000;
	public static String userId = "";
	public static boolean cacheEnabled;
	public static boolean loggedIn;
	/** 本机的 IMEI、IMSI（设备不给出时为 ""），上传时发送；IMEI 也是调试日志的标记 */
	public static String imei = "";
	public static String imsi = "";
	/** 外部存储上的图片目录，以 "/" 结尾 */
	public static String zoomImageDir = Environment.getExternalStorageDirectory() + "/panda/zoom/";
	/**
	 * Like zoomImageDir, these paths are built once, when the class is first loaded, from the
	 * external storage directory at that moment.
	 */
	public static String imageDir = Environment.getExternalStorageDirectory() + "/panda/image/";
	public static String squareImageDir = Environment.getExternalStorageDirectory() + "/panda/square/";
	/** 应用的名称，显示在发帖界面的标题中 */
	public static String appLabel = "";
	/**
	 * Fixed prompt texts: one says no one has replied to the user's posts yet, and the other asks
	 * the user to log in before viewing messages.
	 */
	public static String noReplyText = "暂时还没有人回复你的帖子";
	public static String systemMessageText = "登录后才能查看我的消息，请先登录";
	/** 上传地址，由论坛服务器的设置得出 */
	public static String sayUrl = "";
	public static String questionUploadUrl = "";

	/** 请求类型（"para"），即服务器上的请求路径 */
	public static String appListParam = "applist";
	/**
	 * Like appListParam, each value becomes the path after the server base, so a request whose
	 * para is "login" goes to the configured base followed by login.
	 */
	public static String operateParam = "operate";
	public static String flagParam = "flag";
	public static String checkAccountParam = "checkaccount";
	public static String registerParam = "register";
	public static String tributePostParam = "tributepost";
	public static String tributeReplyParam = "tributereply";
	public static String tributeRepliesParam = "tributereplies";
	public static String onlineParam = "online";
	public static String tributeMessagesParam = "tributemessages";
	public static String allNotesParam = "allnotes";
	public static String squareMessagesParam = "squaremessages";
	public static String squareRepliesParam = "squarereplies";
	public static String squareReplyParam = "squarereply";
	public static String supportParam = "support";
	public static String nonsupportParam = "nonsupport";
	public static String installStatParam = "installstat";
	public static String tributeParam = "tribute";
	public static String squareParam = "square";
	public static String replyParam = "replycheck";
	public static String loginParam = "login";
	public static String profileParam = "profile";

	/** 读取清单中 application 的 meta-data，没有时返回 "" */
	public static String readMetaData(Context context, String key) {
		try {
			// GET_META_DATA is required here, otherwise the returned metaData bundle is null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Both checks are needed: an application without meta-data has a null bundle, and a
			// present bundle may lack the key.
			if (info.metaData != null && info.metaData.get(key) != null) {
				// String.valueOf turns non-string meta-data, such as an integer, into its text.
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the key is absent or the package lookup fails.
		return "";
	}
}
