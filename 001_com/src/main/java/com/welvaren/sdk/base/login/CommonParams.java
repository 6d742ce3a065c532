package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.xutils.http.RequestParams;

import org.json.JSONObject;

import java.util.Iterator;

/** The device's common parameters as JSON (for log uploads), and JSON as request parameters. */
public class CommonParams {

	/** DeviceInfo's common parameters; a non-empty accessToken is added as oauth_token. */
	public static JSONObject buildCommon(Context context, String accessToken) {
		JSONObject common = new JSONObject();
		WelvarenParameters parameters = new WelvarenParameters();
		DeviceInfo.getInstance(context).fillParameters(parameters);
		try {
			for (int i = 0; i < parameters.size(); i++) {
				common.put(parameters.getKey(i), parameters.getValue(i) == null ? "" : parameters.getValue(i));
			}
			if (accessToken != null && accessToken.length() > 0) {
				common.put("oauth_token", accessToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return common;
	}

	/** One body parameter per top-level key; objects and arrays go as their JSON text. */
	public static RequestParams toRequestParams(JSONObject json) {
		RequestParams params = new RequestParams();
		if (json != null) {
			Iterator keys = json.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				params.addBodyParameter(key, String.valueOf(json.opt(key)));
			}
		}
		return params;
	}
}
