/*
 * Delegate that logs its creation and shows a toast with the outcome of a bind request when a
 * result comes back to the host Activity.
 */
package com.welvaren.sdk.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.SdkLog;

public class BindDelegate extends ActivityDelegate {
	public BindDelegate(Activity activity) {
		super(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SdkLog.log("sdk", "onCreate, getIntent() = " + getActivity().getIntent());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkLog.log("sdk", "onActivityResult, " + requestCode + ", " + resultCode
				+ ", " + data);
		String content = null;
		// -1 matches Activity.RESULT_OK and shows the sent message; codes 1 to 3 show the failure
		// message; any other code, including 0, shows nothing.
		switch (resultCode) {
		case -1:
			content = LocalizedStrings.get("已发送绑定申请！");
			break;
		case 1:
		case 2:
		case 3:
			content = LocalizedStrings.get("发送绑定申请失败！");
			break;
		default:
			break;
		}
		if (content != null) {
			Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
		}
	}
}
