package com.welvaren.sdk.channel.presenter;

/**
 * Marker for a view that a BaseChannelPresenter drives; each page's contract extends it.
 */
public interface BasePayView {
}
