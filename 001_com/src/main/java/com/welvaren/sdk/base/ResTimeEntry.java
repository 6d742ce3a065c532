package com.welvaren.sdk.base;

import org.json.JSONObject;

/**
 * The fb_social_status reply: {"code":0,"data":{"current_time":s,"share_time":s}}, both in
 * seconds (share_time "0" when the role never shared).
 */
class ResTimeEntry {

	long serverCurrentTime;
	long shareTime;

	/**
	 * This entry filled from the reply, or null when the reply is not a code-0 answer with both
	 * times.
	 */
	ResTimeEntry parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.optInt("code", -1) != 0) {
				return null;
			}
			JSONObject data = obj.getJSONObject("data");
			serverCurrentTime = Long.parseLong(data.getString("current_time"));
			shareTime = Long.parseLong(data.getString("share_time"));
			return this;
		} catch (Exception e) {
			return null;
		}
	}
}
