package com.welvaren.sdk.pay.channel4;

/**
 * A channel nested under a country in the channel lists (looked up by country and type).
 */
class PayTypeItem {
}
