/*
 * Handles the server reply to a MyCard order for the MyCardPayHandler it was created with, using
 * that handler's progress dialog, context, message display and purchase listener. A JSON body with
 * code "0" reports success and any other code reports failure; in both cases the dialog closes and
 * the content is shown. An empty body, a parse error and a transport failure each take their own
 * path below.
 */
package com.welvaren.sdk.pay.channel4;

import android.widget.Toast;

import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyCard业务请求回调
 */
class PurchaseResponseCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final MyCardPayHandler outer;

	PurchaseResponseCallback(MyCardPayHandler myCardPayHandler) {
		this.outer = myCardPayHandler;
	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {

		try {

			// A result that is not a String throws ClassCastException here, which the
			// JSONException handler does not catch.
			String result = (String) responseInfo.result;

			Logger.baseLog("WelvarenLog", "ingame result: " + result);

			// An empty or null body only shows a timeout toast. The progress dialog stays open and
			// the listener is not called.
			if (result != null && !"".equals(result)) {

				JSONObject jObject = new JSONObject(result);

				// If code or content is missing or null, the reply is dropped with no message and
				// the dialog still open.
				if (jObject != null && !jObject.isNull("code")
						&& !jObject.isNull("content")) {

					String content = jObject.getString("content");

					// getString also turns a numeric 0 into "0", so both forms count as success.
					if ("0".equals(jObject.getString("code"))) {

						if (outer.progressDialog != null)
							outer.progressDialog.dismiss();
						outer.showMessage(content);
						if (outer.callbackListener != null)
							outer.callbackListener.onPurchaseSuccess();

					} else {

						if (outer.progressDialog != null)
							outer.progressDialog.dismiss();
						outer.showMessage(content);
						if (outer.callbackListener != null)
							outer.callbackListener.onPurchaseFailure();

					}

				}

			} else {
				Toast.makeText(outer.context, LocalizedStrings.get("网络超时"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {

			e.printStackTrace();
			Toast.makeText(outer.context,
					"Network connection failed, please try again later",
					Toast.LENGTH_SHORT).show();

			// Records the parse failure with the exception text. The listener is not notified on
			// this path.
			EventTracker.track(outer.context, "0005",
					"MyCard解析出错", "e:" + e.toString(), true);

			if (outer.progressDialog != null)
				outer.progressDialog.dismiss();

		}

	}

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {

		// A transport failure closes the dialog, shows the library's message and always reports
		// failure.
		if (outer.progressDialog != null)
			outer.progressDialog.dismiss();
		outer.showMessage(msg);
		if (outer.callbackListener != null)
			outer.callbackListener.onPurchaseFailure();

	}

}
