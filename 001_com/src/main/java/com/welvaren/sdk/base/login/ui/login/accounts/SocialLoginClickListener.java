/*
 * Maps clicks on SocialLoginView's widgets to actions. Identity checks against the view's fields
 * pick a branch that calls a view method or dispatches a status code pair through its listener,
 * and nothing runs while that listener is null.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;

import com.welvaren.sdk.base.login.code.StatusCodes;

class SocialLoginClickListener implements View.OnClickListener {

	final SocialLoginView owner;
	
	SocialLoginClickListener(SocialLoginView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			// In SocialLoginView, avatarImage holds the Facebook button, clearIcon the Google one,
			// closeIcon the Apple one and moreIcon the guest image.
			if (view == owner.avatarImage) {
				owner.sendLoginRequest();
			} else if (view == owner.clearIcon) {
				owner.sendRegisterRequest();
			} else if (view == owner.dropdownArrow) {
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode204(), false, null);
			} else if (view == owner.expandIcon) {
				owner.setAutoFillEnabled(!owner.autoFillEnabled);
			} else if (view == owner.emptyText) {
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode300(), false, null);
			} else if (view == owner.closeIcon) {
				owner.sendBindRequest();
			} else if (view == owner.moreIcon) {
				owner.sendSwitchRequest();
			} else if (view == owner.closeButton) {
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode101(), false, null);
			}
		}
	}

}
