/*
 * Parses a JSON response string and reports it to a ResponseCallback: code "0" goes to onSuccess,
 * any other code to onFailure, and parse errors to onException. parseResultString always passes
 * text, while parseResultObject passes a JSONObject on success.
 */
package com.welvaren.utils.common.callback;

import com.welvaren.utils.Ut;

import org.json.JSONObject;

/**
 * JSON数据处理
 *
 */
public class JsonResponseHandler {
	
	public static void parseResultString(String response, ResponseCallback callback) {
		if(callback != null){
			try {
				// A malformed response makes the JSONObject constructor throw, and that exception
				// is routed to onException.
				JSONObject object = new JSONObject(response);
				String result = Ut.getJsonString(object, "result", "");
				if(Ut.isStringEmpty(result)) result = Ut.getJsonString(object, "content", "");
				String code = Ut.getJsonString(object, "code", "-1");
				if("0".equals(code)){
					callback.onSuccess(result);
				}else{
					callback.onFailure(result);
				}
			} catch (Exception e) {
				callback.onException(e);
			}
		}
	}

	public static void parseResultObject(String response, ResponseCallback callback){
		if(callback != null){
			try{
				JSONObject object = new JSONObject(response);
				String code = Ut.getJsonString(object, "code", "-1");
				if ("0".equals(code)){
					JSONObject result = Ut.getJsonObject(object, "result");
					// The JSONObject handed to onSuccess can be null when neither key holds an
					// object.
					if(result == null) result = Ut.getJsonObject(object, "content");
					callback.onSuccess(result);
				} else {
					String result = Ut.getJsonString(object, "result", "");
					if(Ut.isStringEmpty(result)) result = Ut.getJsonString(object, "content", "");
					callback.onFailure(result);
				}
			}catch (Exception e){
				callback.onException(e);
			}
		}
	}
}
