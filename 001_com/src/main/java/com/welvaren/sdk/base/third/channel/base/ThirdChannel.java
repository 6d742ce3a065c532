package com.welvaren.sdk.base.third.channel.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * A social sign-in channel. init reads whether the host app is set up for it (its manifest
 * meta-data); isEnabled then tells whether its button and bind row are offered.
 */
public abstract class ThirdChannel {
	/** A token the channel was given (setChannelToken). */
	public String token;
	protected boolean enabled = false;

	public abstract void init(Context context);

	public boolean isEnabled() {
		return enabled;
	}

	/** The host manifest's meta-data value for key, as text; "" when absent. */
	protected static String readMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
