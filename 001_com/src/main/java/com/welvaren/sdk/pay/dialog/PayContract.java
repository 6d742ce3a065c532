/*
 * This interface adds no members to BasePayView; PayDialog implements it and PayDialogPresenter
 * takes it as its view.
 */
package com.welvaren.sdk.pay.dialog;

import com.welvaren.sdk.channel.presenter.BasePayView;

interface PayContract extends BasePayView {

}
