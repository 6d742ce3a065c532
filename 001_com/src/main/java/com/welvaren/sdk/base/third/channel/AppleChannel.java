package com.welvaren.sdk.base.third.channel;

import android.content.Context;
import android.text.TextUtils;

import com.welvaren.sdk.base.third.channel.base.ThirdChannel;

/** Apple: offered when the app names its Apple (iOS) client id. */
public class AppleChannel extends ThirdChannel {
	@Override
	public void init(Context context) {
		enabled = !TextUtils.isEmpty(readMetaData(context, "com.welvaren.ios.client.id"));
	}
}
