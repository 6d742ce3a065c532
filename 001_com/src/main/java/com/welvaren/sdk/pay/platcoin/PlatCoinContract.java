/*
 * Marker view contract for the platform-coin screen; it adds nothing to BasePayView.
 */
package com.welvaren.sdk.pay.platcoin;

import com.welvaren.sdk.channel.presenter.BasePayView;

interface PlatCoinContract extends BasePayView {

}
