package com.welvaren.sdk.pay.cache.method;

/**
 * How a channel node is paid: NONE holds sub-channels, NORMAL opens a pay page, POINT_CARD takes a
 * card number and password, POINT_CARD2 confirms a point-card page, PLATFORM_COIN pays with coins.
 */
public enum ChannelType {
    NONE, NORMAL, POINT_CARD, POINT_CARD2, PLATFORM_COIN
}
