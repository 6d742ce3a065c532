/*
 * Routes clicks on a LoginDialog's widgets to its actions. Each widget the dialog exposes is
 * compared by identity with the clicked view, and the matching branch either calls a dialog method
 * or dispatches a status code pair through the dialog's listener. While the dialog has no
 * listener, every click is ignored, including the branches that only call dialog methods.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import android.view.View;

import com.welvaren.sdk.base.login.code.StatusCodes;

class LoginClickListener implements View.OnClickListener {

	final LoginDialog owner;
	
	LoginClickListener(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.listener != null) {
			if (view == owner.headerText) {
				// Mode 1000 is set and the list refreshed before code 302 is dispatched.
				owner.onModeChanged(1000);
				owner.refreshList();
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode302(), false, null);
			} else if (view == owner.footerText) {
				owner.onModeChanged(1002);
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode303(), false, null);
			} else if (view == owner.switchButton) {
				owner.submitLogin();
			} else if (view == owner.avatarImage) {
				owner.sendLoginRequest();
			} else if (view == owner.clearIcon) {
				owner.sendRegisterRequest();
			} else if (view == owner.closeIcon) {
				owner.sendBindRequest();
			} else if (view == owner.moreIcon) {
				owner.sendSwitchRequest();
			} else if (view == owner.dropdownArrow) {
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode204(), false, null);
			} else if (view == owner.confirmButton) {
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode213(), false, null);
			} else if (view == owner.expandIcon) {
				// Toggles by passing the inverse of the current flag.
				owner.setAutoFillEnabled(!owner.autoFillEnabled);
			} else if (view == owner.emptyText) {
				owner.listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode300(), false, null);
			}
		}
	}

}
