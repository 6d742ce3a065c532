/*
 * One listener is shared by the page's clickable views: onClick compares the clicked view by
 * identity with the RegisterView fields and runs the matching action, so any view not listed is
 * ignored.
 */
package com.welvaren.sdk.base.login.ui.register;

import android.view.View;

import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * The bind page's buttons: back, register (submit), the terms tick (toggles agreed) and the
 * terms link.
 */
class RegisterClickListener implements View.OnClickListener {
	final RegisterView view;

	RegisterClickListener(RegisterView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (v == view.backButton) {
			// Back does nothing when the view has no callback.
			if (view.callback != null) {
				view.callback.onBack();
			}
		} else if (v == view.registerButton) {
			view.submitRegister();
		} else if (v == view.pointIcon) {
			// Flips agreed and swaps the icon image so it shows the new value.
			view.agreed = !view.agreed;
			view.pointIcon.setBackgroundDrawable(UiUtils.loadDrawable(view.agreed ? "point.png" : "off.png"));
		} else if (v == view.termsText) {
			LoginManager.getInstance().showAgreement();
		}
	}
}
