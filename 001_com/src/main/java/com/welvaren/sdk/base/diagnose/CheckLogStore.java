/*
 * Keeps the latest network check record in SharedPreferences and uploads it to
 * ServerConfig.uploadUrl, with a queue for data whose upload did not succeed. saveCheckLog writes
 * the record. resendPending merges it with any queued data into the static uploadJson and posts
 * it. CheckUploadCallback then either flushes the stored record or puts uploadJson in the queue.
 * The static succeeded flag, set by the last saveCheckLog, decides whether the upload slots read
 * by getLastUpload are written at all.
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
public class CheckLogStore {
	/**
	 * Text of the last body built by resendPending; CheckUploadCallback reads it to requeue, so it
	 * must be set before upload runs.
	 */
	static String uploadJson;
    private static ArrayList logs;
    private static String prefsName = "check_log_base";
    private static String logKey = "check";
    private static String uploadKey = "check_upload";
    private static String uploadStateKey = "check_upload_state";
    private static String uploadTimeKey = "check_upload_time";
    private static String sendingKey = "check_sending";
    /**
     * True only when the last saveCheckLog finished with res and api both 0; saveUploadState does
     * nothing while it is false.
     */
    private static boolean succeeded = false;

    /**
     * Saves a network check record; upload state is only tracked when
     * both res and api are 0.
     */
    public static void saveCheckLog(Context context, int res, int api, String operate,
    		String test, String com, int port, String restest, String restest1, String restest2,
    		String recom, String recom1, String recom2) {
        try{
        	// Reset first, so an exception part way through leaves uploads untracked rather than
        	// reusing an earlier success.
        	succeeded = false;
            SharedPreferences _pref = context.getSharedPreferences(prefsName,Context.MODE_APPEND);
            SharedPreferences.Editor _prefEdit = _pref.edit();
            JSONObject log = new JSONObject();
            try {
            	log.put("recordtype ", 1);
				log.put("resultsource ", res);
				log.put("apisource", api);
				log.put("logtest ", CheckState.noResult);
				log.put("logtype", CheckState.noResult);
				log.put("logdetail", CheckState.noResult);
				log.put("operate", operate);
				log.put("hosttest", test);
				log.put("hostcommon", com);
				log.put("port", port);
				log.put("resulttest", restest);
				log.put("resulttest1", restest1);
				log.put("resulttest2", restest2);
				log.put("resultcommon", recom);
				log.put("resultcommon1", recom1);
				log.put("resultcommon2", recom2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            if(logs!=null)
            	logs=null;
			// The list is rebuilt on each call, so the stored array always holds just this one
			// record and replaces whatever the previous call saved.
			logs = new ArrayList();
			logs.add(log);
            String _curr = toJsonString(logs);
            _prefEdit.putString(logKey, _curr);
            _prefEdit.commit();
            // For example, res 0 and api 0 enable tracking, while res 1 and api 0 leave it off.
            if(res==0 && api==0)
            	succeeded = true;
        }catch (Exception e){
        	     e.printStackTrace();
        }
    }
        
    /**
     * Any failure is swallowed and gives an empty string.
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

    public static void flushLogs(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String logJson = pref.getString(logKey, "");
        // Copies the current record into the upload slots marked "true" before emptying it; in the
        // reverse order the record would be lost.
        saveUploadState(context, logJson, "true");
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
     * Queues data for the next resendPending and records it as the last upload with state "false".
     */
    static void markSending(Context context, String data){
    	if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putString(sendingKey, data).commit();
        saveUploadState(context, data, "false");
    }
    
    static void clearSending(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        pref.edit().putString(sendingKey, "").commit();
    }
    
    private static void saveUploadState(Context context, String logJson, String data){
    	// Skipped unless the last saveCheckLog set succeeded.
    	if (context == null || !succeeded) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(uploadKey, logJson);
        editor.putString(uploadStateKey, data);
        editor.putString(uploadTimeKey, NetProbe.getNowTime());
        editor.commit();
    }
    
    /**
     * Returns the first element of the last uploaded array with sendtime and sendstate added, or
     * null when there is no context, nothing was uploaded, or that element can't be read.
     */
    public static JSONObject getLastUpload(Context context){
    	JSONObject log = null;
    	if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String uploadState = pref.getString(uploadKey, "");
            String uploadTime = pref.getString(uploadTimeKey, "");
            String uploadSend = pref.getString(uploadStateKey, "");
            if(!"".equals(uploadState)){
            	try {
            		JSONArray logs = new JSONArray(uploadState);
		            log = logs.getJSONObject(0);
		            log.put("sendtime", uploadTime);
		            log.put("sendstate", uploadSend);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
        }
    	return log;
    }

    private static void upload(Context context, String json) {
        // Posts asynchronously; the callback, not this method, decides whether the data is flushed
        // or queued.
        com.welvaren.xutils.http.RequestParams params = buildUploadRequest(context, json);
        String uploadUrl = ServerConfig.uploadUrl;
        com.welvaren.xutils.HttpUtils client = new com.welvaren.xutils.HttpUtils();
        
        client.send(com.welvaren.xutils.http.client.HttpMethod.POST, uploadUrl, params, new CheckUploadCallback(
                context));
    }

    public static com.welvaren.xutils.http.RequestParams buildUploadRequest(Context context, String json) {
        JSONObject common = CommonParams.buildCommon(context, "");
        JSONObject jsonObject = null;
        JSONObject data = null;
        JSONObject reqCommon = null;
        JSONArray network_check = null;
        try {
            // jsonObject starts empty, so data is always new and network_check always comes from
            // parsing json, giving {"data":{"network_check":[...],"common":{...}}}. If json is not
            // a JSON array, the exception is printed and an empty object is converted instead.
            jsonObject = new JSONObject();
            data = !jsonObject.isNull("data") ? jsonObject
                    .getJSONObject("data") : null;
            if (data == null) {
                data = new JSONObject();
            }
            reqCommon = !data.isNull("common") ? data.getJSONObject("common")
                    : null;
            if (reqCommon == null) {
                reqCommon = new JSONObject();
            }
            network_check = !data.isNull("network_check") ? data
                    .getJSONArray("network_check") : null;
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

    public static void resendPending(Context context){
    	// Builds uploadJson from the saved record plus the queued entries and posts it; for
    	// example, a saved [A] with a queued [B,C] sends [A,B,C].
    	uploadJson =getLogJson(context);
    	SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    	String pending = pref.getString(sendingKey, "");
    	if(!"".equals(pending)){
    		try {
    			// A parse failure is printed and leaves uploadJson as the saved text alone.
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
    	// Posts only when Ut.isStringEmpty reports something to send; the queue is cleared by the
    	// callback on success, not here.
    	if(!Ut.isStringEmpty(uploadJson))
    		upload(context, uploadJson);
    }



}
