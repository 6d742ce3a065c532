/*
 * Builds a social-share event log and POSTs it to ServerConfig.logUrl. sendSocialLog gathers
 * device and user fields, keeps only allow-listed ones as "common", adds one record of share
 * details under the operate key, and sends the lot with a time and an MD5 flag. The server's reply
 * is only logged.
 */
package com.welvaren.sdk.base.social;

import android.content.Context;

import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.ResponseCallback;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * record social share info
 *
 */
public class FBLog {

	private static FBLog mFBLog;

	/**
	 * Lazily created on first call and reused afterwards.
	 */
	public static FBLog getInstance() {
		if (null == mFBLog) {
			mFBLog = new FBLog();
		}
		return mFBLog;
	}

	public void sendSocialLog(Context context, String operate, String socialTool,
							  String socialType, String socialClick, String socialSum,
							  String socialResult) {
		// Resulting shape: {"data": {operate: [{social_tool, social_type, social_click,
		// social_sum, social_result}], "common": {...}}}.
		JSONObject baseLoadJson = getCommonJson(context);
		JSONObject saveLog = appendSaveLog(context, baseLoadJson, operate,
				socialTool, socialType, socialClick, socialSum,
				socialResult);

		sendLog(context, saveLog, ServerConfig.logUrl);
	}

	private static JSONObject getCommonJson(Context context) {
		// Event time in whole seconds.
		String eventTime = String
				.valueOf((int) (System.currentTimeMillis() / 1000));
		// 获取设备信息
		DeviceInfo dev = DeviceInfo.getInstance(context);
		// 获取当前用户信息
		LoginInfo logInfo = LoginManager.getInstance().getCurrentUser();

		JSONObject json = new JSONObject();
		try {
			/* String eventId */
			json.put("eventId", "0"); // 默认设为0
			// String ip
			json.put("ip", "0");
			// String did
			json.put("did", dev.did);
			// String appVersion
			json.put("appVersion", dev.appVersion);
			json.put("sdkVersion", WelvarenSDK.SDK_VERSION);
			// String channelId
			json.put("channelId", dev.channelId);
			// String gameId
			json.put("gameId", dev.gameId);
			// String os
			json.put("os", "android");
			// String osVersion
			json.put("osVersion", dev.osVersion);
			// String device
			json.put("device", dev.device);
			// String deviceType
			json.put("deviceType", "android");
			// String screen
			json.put("screen", dev.screenSize);
			// String mno
			json.put("mno", dev.mobileOperator);
			// String nm
			json.put("nm", dev.networkType);
			// String areaId
			json.put("areaId", "0");
			// String android_id
			json.put("android_id", dev.androidId);
			// String advertising_id
			json.put("advertising_id", dev.advertisingId);
			// String serverId String uid
			json.put("serverId",
					Ut.isStringEmpty(dev.serverId) ? "0" : dev.serverId);
			// uid comes from the current login and, like ip, is dropped later by the allow-list in
			// appendSaveLog.
			json.put("uid", logInfo.suid);

			// String eventTime
			json.put("eventTime", eventTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject appendSaveLog(final Context context,
										   JSONObject baseLoadJson, String logType, String socialTool,
										   String socialType, String socialClick, String socialSum,
										   String socialResult) {
		// Only these keys are copied into "common"; of the fields getCommonJson sets, ip and uid
		// are not listed and so are left out.
		String[] baseLoadJsonKeyArray = { "client_secret", "client_id", "did",
				"device", "areaId", "redirect_uri", "eventId", "appVersion",
				"sdkVersion", "channelId", "serverId", "os", "response_type",
				"osVersion", "mac", "mno", "nm", "eventTime", "screen",
				"gameId", "deviceType", "device_id", "android_id",
				"advertising_id" };

		JSONObject poastJson = null;
		if (poastJson == null) {
			poastJson = new JSONObject();
		}
		JSONObject dataObjects = null;
		if (dataObjects == null) {
			dataObjects = new JSONObject();
		}
		JSONObject subData = null;
		if (subData == null) {
			subData = new JSONObject();
		}
		JSONArray logTypeList = null;
		if (logTypeList == null) {
			logTypeList = new JSONArray();
		}
		try {
			@SuppressWarnings("unchecked")
			Iterator<String> it = baseLoadJson.keys();
			while (it.hasNext()) {
				String key = it.next();
				// getString returns non-string values in their string form; a failure here skips
				// the rest, and an empty object is returned.
				String s=baseLoadJson.getString(key);
				for (int i = 0; i < baseLoadJsonKeyArray.length; i++) {
					if (key.equals(baseLoadJsonKeyArray[i])) {
						subData.put(key, s);
					}
				}
			}
			JSONObject logTypeObj = new JSONObject();
			try {
				logTypeObj.put("social_tool", socialTool);
				logTypeObj.put("social_type", socialType);
				logTypeObj.put("social_click",socialClick);
				logTypeObj.put("social_sum", socialSum);
				logTypeObj.put("social_result", socialResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			logTypeList.put(logTypeObj);
			// The operate value becomes the key of the record array.
			dataObjects.put(logType, logTypeList);
			dataObjects.put("common", subData);
			poastJson.put("data", dataObjects);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return poastJson;
	}

	/**
	 * Posts asynchronously through HttpUtils; success is only logged, and failure goes to the base
	 * ResponseCallback handling.
	 */
	private static void sendLog(final Context context, JSONObject json, String l_url) {
		RequestParams params=getEventRequestParams(json);
		HttpUtils httpClient=new HttpUtils();
		// 上传到服务器
		httpClient.send(
				HttpMethod.POST,
				l_url,
				params, new ResponseCallback() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String result = (String) responseInfo.result;
						try {
							JSONObject jsonobj = new JSONObject(result);
							if (jsonobj != null
									&& !jsonobj.isNull("code")) {
								String codeStr = jsonobj
										.getString("code");
								// Only code "1" logs "success"; the raw reply is logged either
								// way.
								if ("1".equals(codeStr)) {
									SdkLog.log("social_share",
											"success");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SdkLog.log("social_share",(String) responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
					}
				});
	}



	/**
	 * flag is the lowercase MD5 of data + seconds + the fixed key string; time and flag go in the
	 * query string and data in the body, so the server can recompute the flag.
	 */
	private static RequestParams getEventRequestParams(JSONObject json) {
		int time = (int) (System.currentTimeMillis() / 1000);
		String timestr = String.valueOf(time);
		String data = json.toString();
		StringBuffer str = new StringBuffer();
		str.append(data).append(timestr).append("YOUR_LOG_SIGN_KEY");
		String flag = Ut.md5(str.toString()).toLowerCase();

		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("time", timestr);
		requestParams.addQueryStringParameter("flag", flag);
		requestParams.addBodyParameter("data", data);
		SdkLog.log("social_share","{\n"+data+" \n"+"time:"+timestr+" \n"+"flag:"+Ut.md5(str.toString()).toLowerCase()+"}");
		return requestParams;
	}


}
