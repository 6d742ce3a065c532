package com.welvaren.sdk.base.third.channel;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.third.channel.base.ThirdChannel;
import com.welvaren.utils.Ut;

/** Facebook: offered when the app names its Facebook application id. */
public class FacebookChannel extends ThirdChannel {
	@Override
	public void init(Context context) {
		enabled = !TextUtils.isEmpty(Ut.getMetaDataString(context, "com.facebook.sdk.ApplicationId"));
	}
}
