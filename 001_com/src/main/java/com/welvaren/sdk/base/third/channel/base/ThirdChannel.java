package com.welvaren.sdk.base.third.channel.base;

import android.content.Context;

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
}
