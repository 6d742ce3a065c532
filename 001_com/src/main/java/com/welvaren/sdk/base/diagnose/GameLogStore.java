/*
 * Stores the latest game log entry in SharedPreferences and sends it at once to
 * ServerConfig.uploadUrl, together with any entries left from failed sends. saveGameLog writes a
 * one-element array and calls mergeAndUpload, which merges the queue into the static uploadJson
 * and posts it. LogUploadCallback then clears both the log and the queue on a code of "1", or
 * otherwise stores uploadJson as the queue.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.CommonParams;
import com.welvaren.utils.Ut;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility class that store log information to sharedpreferences
 */
public class GameLogStore {
	/**
	 * Set by mergeAndUpload before each post and read by LogUploadCallback when it requeues.
	 */
	static String uploadJson;
    private static ArrayList logs;
    private static String prefsName = "game_log_base";
    private static String logKey = "game_log";
    private static String sendKey = "game_log_send";

    /**
     * Saves a game log record and uploads it together with pending records.
     */
    public static void saveGameLog(
    		Context context,
    		String logtest, 
    		String logtype,
    		String logdetail) {
        try{
            SharedPreferences _pref = context.getSharedPreferences(prefsName,Context.MODE_APPEND);
            SharedPreferences.Editor _prefEdit = _pref.edit();
            JSONObject log = new JSONObject();
            try {
            	// Game entries carry recordtype 0 and fill the network check fields with
            	// CheckState.noResult and CheckState.port, so both record kinds share one field
            	// set.
            	log.put("recordtype ", 0);
				log.put("apisource", 1);
				log.put("logtest ", logtest);
				log.put("logtype", logtype);
				log.put("logdetail", logdetail);
				log.put("resultsource ", 1);
				log.put("operate", CheckState.noResult);
				log.put("hosttest", CheckState.noResult);
				log.put("hostcommon", CheckState.noResult);
				log.put("port", CheckState.port);
				log.put("resulttest", CheckState.noResult);
				log.put("resulttest1", CheckState.noResult);
				log.put("resulttest2", CheckState.noResult);
				log.put("resultcommon", CheckState.noResult);
				log.put("resultcommon1", CheckState.noResult);
				log.put("resultcommon2", CheckState.noResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            if(logs!=null)
            	logs=null;
			// Each save replaces the stored array with just this record; older unsent entries
			// survive only through the queue.
			logs = new ArrayList();
			logs.add(log);
            String _curr = toJsonString(logs);
            _prefEdit.putString(logKey, _curr);
            _prefEdit.commit();
            // Called inside the try, so a failure to save or send is printed and never reaches the
            // caller.
            mergeAndUpload(context);
            
        }catch (Exception e){
        	e.printStackTrace();
        }
    }
        
    /**
     * Swallows any error and returns an empty string in that case.
     */
    private static String toJsonString(ArrayList logs){
        String str="";
        try {
            JSONArray array = new JSONArray();
            for(int i=0;i<logs.size();i++){
                array.put(logs.get(i));
            }
            str = array.toString();
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Empties only the saved log; the queue under sendKey is left to clearPendingLog.
     */
    public static void clearLogs(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putString(logKey, "").commit();
    }

    public static String getLogJson(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String logs = pref.getString(logKey, "");
        return logs;
    }
    
    /**
     * Replaces the queued data rather than appending to it.
     */
    static void setPendingLog(Context context, String data){
    	if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putString(sendKey, data).commit();
    }
    
    static void clearPendingLog(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putString(sendKey, "").commit();
    }

    private static void upload(Context context, String json) {
        // Posts asynchronously with a LogUploadCallback that decides what happens to the data.
        com.welvaren.xutils.http.RequestParams params = buildUploadRequest(context, json);
        String uploadUrl = ServerConfig.uploadUrl;
        com.welvaren.xutils.HttpUtils client = new com.welvaren.xutils.HttpUtils();
        
        client.send(com.welvaren.xutils.http.client.HttpMethod.POST, uploadUrl, params, new LogUploadCallback(
                context));
    }

    public static com.welvaren.xutils.http.RequestParams buildUploadRequest(Context context, String json) {
        JSONObject common = CommonParams.buildCommon(context, "");
        JSONObject jsonObject = null;
        JSONObject data = null;
        JSONObject reqCommon = null;
        JSONArray network_check = null;
        try {
            // jsonObject is new, so the existing-value checks never find anything: data is always
            // a fresh object, with network_check parsed from json and common from CommonParams.
            // Invalid json is printed and an empty object is converted.
            jsonObject = new JSONObject();
            data = !jsonObject.isNull("data") ? Ut
                    .getJsonObject(jsonObject, "data") : null;
            if (data == null) {
                data = new JSONObject();
            }
            reqCommon = !data.isNull("common") ? Ut.getJsonObject(data,
            		"common") : null;
            if (reqCommon == null) {
                reqCommon = new JSONObject();
            }
            network_check = !data.isNull("network_check") ? Ut
                    .getJsonArray(data, "network_check") : null;
            data.put("network_check", network_check == null ? new JSONArray(json)
                    : network_check);
            data.put("common", common);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.welvaren.xutils.http.RequestParams params = CommonParams.toRequestParams(jsonObject);
        return params;
    }

    public static void mergeAndUpload(Context context){
    	// Example: a saved [A] and a queued [B] produce uploadJson [A,B]. A parse failure leaves
    	// uploadJson as the saved text, and nothing is posted when Ut.isStringEmpty reports it
    	// empty.
    	uploadJson =getLogJson(context);
    	SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    	String pending = pref.getString(sendKey, "");
    	if(!"".equals(pending)){
    		try {
    			JSONArray upload = new JSONArray(uploadJson);
    			JSONArray sending = new JSONArray(pending);
    			if (sending != null){
    				for (int i=0; i < sending.length();i++){
    					upload.put(sending.get(i));
    				}
    			}
    			uploadJson = upload.toString();
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	if(!Ut.isStringEmpty(uploadJson))
    		upload(context, uploadJson);
    }



}
