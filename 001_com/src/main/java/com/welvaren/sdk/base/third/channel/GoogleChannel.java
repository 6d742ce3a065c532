package com.welvaren.sdk.base.third.channel;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.third.channel.base.ThirdChannel;

/** Google: offered when the app names a Google OAuth client id (Play Services or AppAuth path). */
public class GoogleChannel extends ThirdChannel {
	@Override
	public void init(Context context) {
		enabled = !TextUtils.isEmpty(readMetaData(context, "com.welvaren.google.oauthclientid"))
				|| !TextUtils.isEmpty(readMetaData(context, "com.welvaren.google.android.oauthclientid"));
	}
}
