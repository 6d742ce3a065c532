/*
 * Marker view contract for the MyCard payment screen; it adds nothing to BasePayView.
 */
package com.welvaren.sdk.pay.mycard;

import com.welvaren.sdk.channel.presenter.BasePayView;

interface MyCardContract extends BasePayView {

}
