package com.welvaren.sdk.base.third.channel;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.third.channel.base.ThirdChannel;

/** Facebook: offered when the app names its Facebook application id. */
public class FacebookChannel extends ThirdChannel {
	@Override
	public void init(Context context) {
		enabled = !TextUtils.isEmpty(readMetaData(context, "com.facebook.sdk.ApplicationId"));
	}
}
