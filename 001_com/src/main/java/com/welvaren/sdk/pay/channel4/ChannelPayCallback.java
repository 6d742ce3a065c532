package com.welvaren.sdk.pay.channel4;

/**
 * Shows the channels of the newly chosen country: hides the channels listed for it and selects
 * its first switched-on channel.
 */
class ChannelPayCallback implements PayCallback {
	final PayChannelPanel panel;

	ChannelPayCallback(PayChannelPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCountrySelected(String country) {
		panel.hideChannelsByTag(country);
		PayChannelPanel.access$1500(panel, panel.detailContainer, country);
	}
}
