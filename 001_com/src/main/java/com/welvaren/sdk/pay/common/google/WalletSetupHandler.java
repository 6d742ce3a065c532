/*
 * Launches the purchase for the stored trade once billing setup succeeds, attaching a developer
 * payload that carries the order fields addCallbackParams later splits out.
 */
package com.welvaren.sdk.pay.common.google;

import android.app.Activity;

import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;

class WalletSetupHandler implements PaymentInitCallback {
	final GoogleWalletPay owner;

	WalletSetupHandler(GoogleWalletPay context) {
		this.owner = context;
	}

	@Override
	public void onInitSuccess() {
		String oauthToken = LoginManager.getInstance().getCurrentUser().accessToken;
		String uid = LoginManager.getInstance().getCurrentUser().suid;

		String payload = "";

		// developer payload: order fields joined by "_SSJJ_"
		if (owner.tradeInfo != null) {
			// After the prefix, the fields are joined by "_SSJJ_" in the order addCallbackParams
			// reads them: callback info, token, uid, server id, role level. For example, callback
			// info "cb" becomes part 1. A separator inside any field would shift every later part.
			payload = "ssjj_order_payload_" + owner.tradeInfo.sku + "_" + System.currentTimeMillis() + "_SSJJ_" + owner.tradeInfo.callbackInfo + "_SSJJ_" + oauthToken + "_SSJJ_" + uid + "_SSJJ_" + DeviceInfo.getInstance(owner.payContext).serverId + "_SSJJ_" + owner.tradeInfo.roleLevel;
		}
		// Launching needs an Activity context and a live helper; otherwise no purchase starts and
		// no callback runs.
		if (owner.payContext instanceof Activity && owner.billing != null) {
			owner.billing.launchPurchaseFlow((Activity) owner.payContext, owner.tradeInfo.sku, 10001, owner.purchaseFinishedListener, payload);
		}
	}

	@Override
	public void onInitFailure() {

	}
}
