package com.welvaren.sdk.base.third.channel;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.third.channel.base.ThirdChannel;
import com.welvaren.utils.Ut;

/** Apple: offered when the app names its Apple (iOS) client id. */
public class AppleChannel extends ThirdChannel {
	@Override
	public void init(Context context) {
		enabled = !TextUtils.isEmpty(Ut.getMetaDataString(context, "com.welvaren.ios.client.id"));
	}
}
