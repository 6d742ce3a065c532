package com.welvaren.sdk.base.login;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.callback.ForgetPsdCallback;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.utils.Ut;

/**
 * The forgot-password pages' buttons. Page 1005: send the reset mail for the typed account (kept
 * as lastUsername for a resend). Page 1006: back to the login page; resend sends it again.
 */
class ForgetPsdListener implements ForgetPsdCallback {
	final LoginManager owner;

	ForgetPsdListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onSend(int mode, String account) {
		if (mode == 1006) {
			owner.showLoginPageFilled();
			return;
		}
		if (Ut.isStringEmpty(account)) {
			MessageUtil.showToast(LoginManager.context, LocalizedStrings.get("请输入用户名或邮箱"));
			return;
		}
		LoginManager.lastUsername = account;
		owner.showLoadingMessage(LocalizedStrings.get("正在发送信件"));
		owner.sendResetEmail(account);
	}

	@Override
	public void onResend() {
		owner.showLoadingMessage(LocalizedStrings.get("正在发送信件"));
		owner.sendResetEmail(LoginManager.lastUsername);
	}
}
