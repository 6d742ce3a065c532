/*
 * Gathers device, app and channel data into the public fields of a process-wide singleton and
 * copies them into request parameters. getInstance builds the object once from the application
 * context. After that, it refreshes the network type and operator whenever more than 6 seconds
 * have passed since the last refresh. Construction calls loadDeviceInfo, which starts a
 * DidFetchThread and then fills the screen, package, channel, OS and install fields synchronously.
 * did and deviceId are set later by onDidReady, so they can still be empty right after
 * construction. The resolved id is kept in two places, encrypted in shared preferences and as an
 * encrypted file name on external storage, and DidFetchThread reads them back in that order.
 */
package com.welvaren.sdk.base.database;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.appsflyer.AppsFlyerLib;
import com.welvaren.datalog.WelvarenDataLog;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.DidHolder;
import com.welvaren.utils.common.base64.Base64Utils;
import com.welvaren.utils.common.file.FileUtils;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.sdk.base.util.NetworkUtil;
import com.welvaren.utils.common.file.FilePathUtils;
import com.welvaren.utils.Ut;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @note 设备信息
 */
public class DeviceInfo {
	private static volatile DeviceInfo instance = null;
	/**
	 * Static and shared by every instance; written by both loadDeviceInfo and refreshDeviceInfo.
	 */
	private static long lastRefreshTime = 0;

	/**
	 * Last path segment of the directory where getStorageDir keeps the id file.
	 */
	public String uidDirName = "6";
	/**Session ID*/
	public String sessionId = "";

	/**账号的accessToken*/
	public String accessToken = "";

	/**游戏ID*/
	public String gameId = "";

	public String productId = "";
	/**游戏版本*/
	public String appVersion = "";
	/**网络类型*/
	public String networkType = "";

	/**手机运营商*/
	public String mobileOperator = "";
	/**手机分辨率*/
	public String screenSize = "";
	/**唯一设备Id*/
	public String did = "";
	/**设备标识*/
	public String deviceId = "";
	/**平台*/
	public String packageType = "";
	/**渠道Id*/
	public String channelId = "";
	/**渠道Id，同channelId*/
	public String channel = "";
	/**角色ID*/
	public String roleId = "";
	/**区服名*/
	public String serverName = "";
	/**区服ID*/
	public String serverId = "0";
	public String areaId = "0";
	/**操作系统*/
	public String os = "android";
	/**设备类型*/
	public String deviceType = "android";
	public String comeFrom = "0";
	public String display = "mobile";
	/** 如: token*/
	public String responseType = "token";
	/**
	 * os version
	 */
	public String osVersion = "";
	/**
	 * device name
	 */
	public String device = "";
	public String mediaId = "";
	/** 游戏名称*/
	public String appName = "";
	/**游戏版本号*/
	public int versionCode = 0;
	/**屏幕宽度*/
	public int screenWidth = 0;
	/**屏幕高度*/
	public int screenHeight = 0;
	/**默认注册类型*/
	public int defaultRegister = 0;

	/**note:设备 AndroidID*/
	public String androidId = "";
	/**note:设备 GoogleAdID*/
	public String advertisingId = "";
	/**note:设备 appsflyerID*/
	public String afUid = "";
	public String afSiteId = "";
	/** 是否新安装 **/
	public String newInstall = "";

	public boolean ready = false;

	/**
	 * Static, so it is read from meta-data only on the first load in a process.
	 */
	public static String fnPid = null;

	/**
	 * When built by getInstance this is the application context; it is used by the fill methods
	 * and stays null with the no-argument constructor.
	 */
	Context context;

	public static int STATE_NONE = 0;
	public static int STATE_PENDING = 1;
	public static int STATE_DONE = 2;
	/**
	 * Preferences file and key holding the encrypted device id written by saveStoredUid.
	 */
	public static String gaidPrefsName = "gaid_sdk";
	public static String gaidKeyName = "key_gaid_sdk";

	/**
	 * 默认的虚拟的did
	 * */
	public static String emptyDid = "0000000000000";

	/**
	 * Leaves context null and every field at its default; nothing is loaded.
	 */
	public DeviceInfo() {
	}

	public DeviceInfo(Context context) {
		this.context = context;
		loadDeviceInfo(context);
	}

	/**
	 * Get instance of DeviceInfo
	 * @param context context
	 * @return instance of DeviceInfo
	 */
	public static DeviceInfo getInstance(Context context){
		// Double-checked locking on the volatile field, so only one instance is built even with
		// concurrent first calls.
		if(instance==null){
			synchronized (DeviceInfo.class) {
				if(instance==null){
					// context must be non-null on the first call, since getApplicationContext is
					// called on it here.
					instance = new DeviceInfo(context.getApplicationContext());
				}
			}
		}
		// Refresh uses the passed context. For example, a call 7000 ms after the last load or
		// refresh updates network and operator, while one at 5000 ms does not.
		if ((context != null && System.currentTimeMillis() - lastRefreshTime > 6000)) {
			instance.refreshDeviceInfo(context);
		}
		return instance;
	}

	/**
	 * Fill the post send body
	 * @param params params
	 */
	public void fillBodyParams(com.welvaren.xutils.http.RequestParams params){
		// Values are whatever the fields hold now; did and device_id are empty if the background
		// fetch has not finished.
		params.addBodyParameter("did", this.did);// did 是公用的参数
		params.addBodyParameter("appVersion", this.appVersion);
		params.addBodyParameter("sdkVersion", WelvarenSDK.SDK_VERSION);//注意当前sdk版本
		params.addBodyParameter("device", device);
		params.addBodyParameter("device_id", deviceId);
		params.addBodyParameter("channel_id", channelId);
		params.addBodyParameter("channelId", channelId);
		params.addBodyParameter("osVersion", osVersion);
		params.addBodyParameter("nm", networkType);
		params.addBodyParameter("mno", mobileOperator);
		params.addBodyParameter("areaId", areaId);
		params.addBodyParameter("screen", screenSize);
		params.addBodyParameter("os", os);
		params.addBodyParameter("deviceType", deviceType);
		params.addBodyParameter("comeFrom", comeFrom);
		params.addBodyParameter("display", display);
		params.addBodyParameter("packageType", packageType);
		params.addBodyParameter("client_id", gameId);
		params.addBodyParameter("game_id", gameId);
		params.addBodyParameter("gameId", gameId);
		params.addBodyParameter("response_type", responseType);//默认为token
		params.addBodyParameter("mediaId", mediaId);
		params.addBodyParameter("game_user", "0");
		params.addBodyParameter("need_bind", "0");
		params.addBodyParameter("newInterface", "yes");//标记新接口

		params.addBodyParameter("android_id", androidId);
		params.addBodyParameter("advertising_id", advertisingId);
		params.addBodyParameter("afuid", afUid);
		params.addBodyParameter("afsiteid", afSiteId);
		params.addBodyParameter("new_install", newInstall);

		params.addBodyParameter("server_id", serverId);
		params.addBodyParameter("role_id", roleId != null ? roleId : "");

		// Union parameters are collected into a fresh container, and only these six keys are
		// copied into the request.
		WelvarenParameters welvarenParameters = new WelvarenParameters();
		WelvarenDataLog.getInstance(context, Welvaren.clientId).addUnionParameters(welvarenParameters);
		params.addBodyParameter("aid", welvarenParameters.getValue("aid"));
		params.addBodyParameter("oid", welvarenParameters.getValue("oid"));
		params.addBodyParameter("utm_term", welvarenParameters.getValue("utm_term"));
		params.addBodyParameter("utm_medium", welvarenParameters.getValue("utm_medium"));
		params.addBodyParameter("utm_content", welvarenParameters.getValue("utm_content"));
		params.addBodyParameter("utm_campaign", welvarenParameters.getValue("utm_campaign"));
		params.addBodyParameter("spec_lang", LanguageUtil.getLanguage(context));
		params.addBodyParameter("rawlog10", Ut.getLanguageTypeAndCountry(context));
		params.addBodyParameter("rawlog3", afUid);//af
	}

	/**
	 * fill the base url query parameters
	 * @param params params
	 */
	public void fillQueryParams(com.welvaren.xutils.http.RequestParams params){
		// Sends the same keys and values as fillBodyParams, but as URL query parameters.
		params.addQueryStringParameter("did", this.did);// did 是公用的参数
		params.addQueryStringParameter("appVersion", this.appVersion);
		params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);//注意当前sdk版本
		params.addQueryStringParameter("device", device);
		params.addQueryStringParameter("device_id", deviceId);
		params.addQueryStringParameter("channel_id", channelId);
		params.addQueryStringParameter("channelId", channelId);
		params.addQueryStringParameter("osVersion", osVersion);
		params.addQueryStringParameter("nm", networkType);
		params.addQueryStringParameter("mno", mobileOperator);
		params.addQueryStringParameter("areaId", areaId);
		params.addQueryStringParameter("screen", screenSize);
		params.addQueryStringParameter("os", os);
		params.addQueryStringParameter("deviceType", deviceType);
		params.addQueryStringParameter("comeFrom", comeFrom);
		params.addQueryStringParameter("display", display);
		params.addQueryStringParameter("packageType", packageType);
		params.addQueryStringParameter("client_id", gameId);
		params.addQueryStringParameter("game_id", gameId);
		params.addQueryStringParameter("gameId", gameId);
		params.addQueryStringParameter("response_type", responseType);//默认为token
		params.addQueryStringParameter("mediaId", mediaId);
		params.addQueryStringParameter("game_user", "0");
		params.addQueryStringParameter("need_bind", "0");
		params.addQueryStringParameter("newInterface", "yes");//标记新接口

		params.addQueryStringParameter("android_id", androidId);
		params.addQueryStringParameter("advertising_id", advertisingId);
		params.addQueryStringParameter("afuid", afUid);
		params.addQueryStringParameter("afsiteid", afSiteId);
		params.addQueryStringParameter("new_install", newInstall);

		params.addQueryStringParameter("server_id", serverId);
		params.addQueryStringParameter("role_id", roleId != null ? roleId : "");

		WelvarenParameters welvarenParameters = new WelvarenParameters();
		WelvarenDataLog.getInstance(context, Welvaren.clientId).addUnionParameters(welvarenParameters);
		params.addQueryStringParameter("aid", welvarenParameters.getValue("aid"));
		params.addQueryStringParameter("oid", welvarenParameters.getValue("oid"));
		params.addQueryStringParameter("utm_term", welvarenParameters.getValue("utm_term"));
		params.addQueryStringParameter("utm_medium", welvarenParameters.getValue("utm_medium"));
		params.addQueryStringParameter("utm_content", welvarenParameters.getValue("utm_content"));
		params.addQueryStringParameter("utm_campaign", welvarenParameters.getValue("utm_campaign"));
		params.addQueryStringParameter("spec_lang", LanguageUtil.getLanguage(context));
		params.addQueryStringParameter("rawlog10", Ut.getLanguageTypeAndCountry(context));
		params.addQueryStringParameter("rawlog3", afUid);//af
	}

	/**
	 * 将信息填充到网络请求参数
	 * @param params params
	 */
	public void fillParameters(WelvarenParameters params){
		// Unlike the two RequestParams variants, this one sends channel rather than channelId
		// (equal after loadDeviceInfo), has no afuid key, and adds every union parameter instead
		// of six.
		params.add("did", this.did);// did 是公用的参数
		params.add("appVersion", this.appVersion);
		params.add("sdkVersion", WelvarenSDK.SDK_VERSION);//注意当前sdk版本
		params.add("device", device);
		params.add("device_id", deviceId);
		params.add("channel_id", channel);
		params.add("channelId", channel);
		params.add("osVersion", osVersion);
		params.add("nm", networkType);
		params.add("mno", mobileOperator);
		params.add("server_id", serverId);
		params.add("areaId", areaId);
		params.add("screen", screenSize);
		params.add("os", os);
		params.add("deviceType", deviceType);
		params.add("comeFrom", comeFrom);
		params.add("display", display);
		params.add("packageType", packageType);
		params.add("client_id", gameId);
		params.add("game_id", gameId);
		params.add("gameId", gameId);
		params.add("response_type", responseType);//默认为token
		params.add("mediaId", mediaId);
		params.add("game_user", "0");
		params.add("need_bind", "0");
		params.add("newInterface", "yes");//标记新接口

		params.add("android_id", androidId);
		params.add("advertising_id", advertisingId);
		params.add("afsiteid", afSiteId);
		params.add("new_install", newInstall);
		params.add("role_id", roleId != null ? roleId : "");
		params.add("spec_lang", LanguageUtil.getLanguage(context));

		// Added after the explicit keys, so the container ends up holding both sets.
		WelvarenDataLog.getInstance(context, Welvaren.clientId).addUnionParameters(params);
		params.add("rawlog10", Ut.getLanguageTypeAndCountry(context));
		params.add("rawlog3", afUid);//af
	}

	/**
	 * Only network type and operator are refreshed; screen, package and id fields keep their
	 * load-time values.
	 */
	public void refreshDeviceInfo(Context context) {
		networkType = NetworkUtil.getCurrentNetworkName(context);
		mobileOperator = MetaDataReader.getMobileOperator(context);
		lastRefreshTime = System.currentTimeMillis();
	}

	/**
	 * Load device information
	 * @param context context
	 */
	public void loadDeviceInfo(Context context){
		// With a null context every field keeps its default and no id fetch starts.
		if (context == null) {
			return;
		}

		//先加载保存的did
		fetchDid(context, new DidListener(this));

		// The id fetch is already running on its own thread, so the fields below fill in while it
		// works and nothing here waits for it.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;

		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			this.appVersion = pi.versionName;
			this.versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		this.networkType = NetworkUtil.getCurrentNetworkName(context);
		this.mobileOperator = MetaDataReader.getMobileOperator(context);

		// Uses the current orientation order, unlike the larger-first resolution in
		// AccountDataHelper.getDeviceKey.
		this.screenSize = screenWidth + "*" + screenHeight;
		ApplicationInfo ai;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			if (ai.metaData != null) {
				this.packageType = ai.metaData.getString("com.welvaren.packageType");
				this.packageType = this.packageType == null ? "" : this.packageType;
				// readChannelInfo scans the APK again on each call here. For an entry such as
				// META-INF/channel_a_b_c, splitting on "_" gives four parts and channel becomes
				// "a".
				if (readChannelInfo(context) != null) {
					//如果是多渠道打包的方式设置了就会走这步
					channel = readChannelInfo(context)[1];
					channelId = channel;
				} else {
					// Otherwise the meta-data value is used with "channel_" removed; for example,
					// "channel_123" becomes "123".
					channel = ai.metaData.getString("com.welvaren.channelId", "");
					channel = channel.replace("channel_", "");
					channelId = channel;
				}

				// getInt yields 0 when the key is absent.
				this.defaultRegister = ai.metaData.getInt("com.welvaren.default.register");//默认注册类型
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		this.device = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;

		// os version
		String versionstring = android.os.Build.VERSION.RELEASE == null 
				? "" : android.os.Build.VERSION.RELEASE;
		this.osVersion = versionstring;
		SharedPreferences preferences = context.getSharedPreferences("new_install", Context.MODE_PRIVATE);
		// The first read returns the default "1" and stores "0", so only the first load after the
		// preferences are created reports a new install.
		newInstall = preferences.getString("new_install", "1");
		if ("1".equals(newInstall)) {
			preferences.edit().putString("new_install", "0").apply();
		}

		this.appName = getAppLabel(context);
		lastRefreshTime = System.currentTimeMillis();

		if (fnPid == null) {
			fnPid = "" + Ut.getMetaDataInt(context, "com.lanvelor.fnsdk.FNPID");
		}
	}

	/**
	 * Returns an empty string when the package cannot be found.
	 */
	public static String getAppLabel(Context packageContext) {
		PackageManager pm = packageContext.getPackageManager();
		String appLabelName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			ApplicationInfo app = packageInfo.applicationInfo;
			appLabelName = pm.getApplicationLabel(app).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appLabelName;
	}

	/**
	 * Returns the parts of the first APK entry whose name starts with META-INF/channel, split on
	 * "_". The debug logging reads index 3, so a name with fewer than four parts throws, is
	 * caught, and yields null, as does having no match.
	 */
	public static String[] readChannelInfo(Context packageContext) {
		ZipFile zipfile = null;
		String ret = "";
		String sourceDir = packageContext.getApplicationInfo().sourceDir;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ret = ((ZipEntry) entries.nextElement()).getName();
				// Breaking keeps the matching name; every other entry resets ret, so finishing the
				// scan without a match leaves it empty.
				if (ret.startsWith("META-INF/channel")) {
					SdkLog.debug("test", "ret:" + ret);
					break;
				} else {
					ret = "";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			if (!"".equals(ret)) {
				String[] array = ret.split("_");
				SdkLog.debug("test", "split[0]:" + array[0]);
				SdkLog.debug("test", "split[1]:" + array[1]);
				SdkLog.debug("test", "split[2]:" + array[2]);
				SdkLog.debug("test", "split[3]:" + array[3]);
				return array;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns at once; the callback is invoked later from the new thread.
	 */
	public void fetchDid(Context context, JsonType callback){
		new DidFetchThread(this, "GetDID", context, callback).start();
	}

	/**
	 * Runs on the fetch thread. It sets both id fields, hands the id to AppsFlyer and DidHolder,
	 * and rewrites both stores, so the next launch finds it in preferences first.
	 */
	final void onDidReady(Context context, String id, JsonType callback) {
		this.deviceId = id;
		did = id;
		AppsFlyerLib.getInstance().setCustomerUserId(id);
		DidHolder.setDid(did);
		saveStoredUid(context, id);
		saveUidFile(context, id);
		if (callback != null) {
			callback.onFinish(id);
		}
	}

	/**
	 * Returns an empty string when nothing is saved; otherwise it decrypts the saved value with
	 * the same key that saveStoredUid used to encrypt it.
	 */
	final String loadStoredUid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(gaidPrefsName, Context.MODE_PRIVATE);
		String encodedGaid = sp.getString(gaidKeyName, "");
		String decodeGaid = "";
		if (TextUtils.isEmpty(encodedGaid)) {
			decodeGaid = "";
		} else {
			decodeGaid = MetaDataReader.decrypt(encodedGaid, Base64Utils.decodeBase64("X3NzampfdWlkX3Bhc3Nf"));
		}
		return decodeGaid;
	}

	private void saveStoredUid(Context context, String id) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(gaidPrefsName, Context.MODE_PRIVATE);
		//这里先加密一下这个did
		String encUid = MetaDataReader.encrypt(id, Base64Utils.decodeBase64("X3NzampfdWlkX3Bhc3Nf"));
		sharedPreferences.edit().putString(gaidKeyName, encUid).apply();
	}

	/**
	 * Returns an empty string when getStorageDir gives no path or no matching file exists.
	 * Otherwise it decrypts the name of the first listed file, which saveUidFile keeps as the only
	 * one.
	 */
	final String findStoredUidFile(Context context) {
		String didPath = getStorageDir(context);
		File file = null;
		String did = "";
		if (TextUtils.isEmpty(didPath)) {
			did = "";
		} else {
			file = new File(didPath);
			//筛选 .u 文件
			File[] listFiles = file.listFiles(new UidFileFilter(this));
			if (listFiles != null && listFiles.length != 0) {
				String decryStr = Base64Utils.decodeBase64("X3NzampfdWlkX3Bhc3Nf");
				String name = listFiles[0].getName();
				// replace removes every ".u" in the name, not only the trailing one.
				String encodeGaid = name.replace(".u", "");//去掉文件标记
				did = MetaDataReader.decrypt(encodeGaid, decryStr);
			} else {
				did = "";
			}
		}
		return did;
	}

	private void saveUidFile(Context context, String id) {
		String didPath = getStorageDir(context);
		if (!TextUtils.isEmpty(didPath)) {
			File file1 = new File(didPath);
			// The whole directory is cleared first, so after this call it holds just one empty
			// file named by the encrypted id.
			FileUtils.deleteRecursively(file1);//此处先清除原来的did，后面再存

			String decryStr = Base64Utils.decodeBase64("X3NzampfdWlkX3Bhc3Nf");
			String encodeGaid = MetaDataReader.encrypt(id, decryStr);

			File dir = new File(file1, encodeGaid + ".u");
			try {
				if (!file1.exists()) {
					file1.mkdirs();
				}
				dir.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns null when a permission check is needed and writing to external storage is not
	 * granted, or when storage is not mounted. Otherwise it returns external storage, then a fixed
	 * decoded segment, the client id and uidDirName, joined with separators.
	 */
	private String getStorageDir(Context mCtx) {
		String didPath;
		if (Ut.needRequestPermission(mCtx) && ActivityCompat
				.checkSelfPermission(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			Log.i("sdk", "Permission denied");
			return null;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i("sdk", "No SD card");
			return null;
		}
		String storageDir = FilePathUtils.getExternalStoragePath(mCtx);
		String f = Base64Utils.decodeBase64("c3NqanN5X2VuL2dhbWU=");
		didPath = storageDir + File.separator + f + File.separator + WelvarenSDK.mClientId
				+ File.separator + uidDirName;
		return didPath;
	}

}
