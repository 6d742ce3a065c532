package com.welvaren.sdk.base.third.channel;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.third.channel.base.ThirdChannel;
import com.welvaren.utils.Ut;

/** Google: offered when the app names a Google OAuth client id (Play Services or AppAuth path). */
public class GoogleChannel extends ThirdChannel {
	@Override
	public void init(Context context) {
		enabled = !TextUtils.isEmpty(Ut.getMetaDataString(context, "com.welvaren.google.oauthclientid"))
				|| !TextUtils.isEmpty(Ut.getMetaDataString(context, "com.welvaren.google.android.oauthclientid"));
	}
}
