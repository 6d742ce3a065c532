package com.welvaren.sdk.base.third.channel;

import android.content.Context;

import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkFactory;
import com.lanvelor.common.thrid_sdk_factory.FNThirdSdkType;
import com.welvaren.sdk.base.third.channel.base.ThirdChannel;

/** Huawei: offered when the Huawei store plugin is in the app. */
public class HuaWeiChannel extends ThirdChannel {
	@Override
	public void init(Context context) {
		try {
			enabled = FNThirdSdkFactory.getInstance().isPluginExist(FNThirdSdkType.HUAWEI);
		} catch (Throwable t) {
			enabled = false;
		}
	}
}
