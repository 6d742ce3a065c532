package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.FBShareAndLike;

/** "Contact support" on the alert: the support page (the platform's Facebook page). */
class ContactServiceListener implements DialogInterface.OnClickListener {
	final LoginManager owner;

	ContactServiceListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FBShareAndLike.showLikePage((Activity) LoginManager.context, LocalizedStrings.get("客服"));
	}
}
