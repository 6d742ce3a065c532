/*
 * Handles the server reply to a CheckLogStore upload. A code of "1" flushes the saved record and
 * empties the queue. Any other code, an empty or unparseable body, or a transport failure queues
 * CheckLogStore.uploadJson for the next attempt.
 */
package com.welvaren.sdk.base.diagnose;

import android.content.Context;

import com.welvaren.sdk.base.login.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CheckUploadCallback extends ResponseCallback{
	final Context context;
	
	CheckUploadCallback(Context context){
        this.context = context;
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
		super.onSuccess(response);
        try {
            if (response.result != null
                    && !"".equals(response.result)) {
                JSONObject jsonResponse = new JSONObject((String)response.result);
                // A reply that parses but has no code field changes nothing, leaving the record
                // and the queue as they were.
                if (!jsonResponse.isNull("code")) {
                    if ("1".equals(jsonResponse.getString("code"))) {
                    	CheckLogStore.flushLogs(context);
                    	CheckLogStore.clearSending(context);
                    } else {
                    	CheckLogStore.markSending(context, CheckLogStore.uploadJson);
                    }
                }
            }else{
            	CheckLogStore.markSending(context, CheckLogStore.uploadJson);
            }
        } catch (JSONException e) {
        	CheckLogStore.markSending(context, CheckLogStore.uploadJson);
            e.printStackTrace();
        }
	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {
		super.onFailure(error, msg);
		CheckLogStore.markSending(context, CheckLogStore.uploadJson);
	}

	
}
