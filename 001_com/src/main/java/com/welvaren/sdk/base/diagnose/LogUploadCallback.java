/*
 * Handles the server reply to a GameLogStore upload. A reply carrying code "1" clears the saved
 * log and the queue. Otherwise GameLogStore.uploadJson is stored as the queue, so mergeAndUpload
 * sends it again.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

import com.welvaren.sdk.base.login.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LogUploadCallback extends ResponseCallback{
	final Context context;
	
	LogUploadCallback(Context context){
        this.context = context;
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
		super.onSuccess(response);
        try {
            if (response.result!= null
                    && !"".equals(response.result)) {
                JSONObject jsonResponse = new JSONObject((String)response.result);
                // A body without a code field leaves the log and the queue unchanged.
                if (!jsonResponse.isNull("code")) {
                    if ("1".equals(jsonResponse.getString("code"))) {
                    	//upload successful, clear the caches
                    	GameLogStore.clearLogs(context);
                    	GameLogStore.clearPendingLog(context);
                    } else {
                        //save uploadJson to sendPrefs
                    	GameLogStore.setPendingLog(context, GameLogStore.uploadJson);
                    }
                }
            }else{
            	GameLogStore.setPendingLog(context, GameLogStore.uploadJson);
            }
        } catch (JSONException e) {
        	GameLogStore.setPendingLog(context, GameLogStore.uploadJson);
            e.printStackTrace();
        }
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {
		super.onFailure(error, msg);
		// A transport error queues the same text as a rejected reply.
		GameLogStore.setPendingLog(context, GameLogStore.uploadJson);
	}

	
}
