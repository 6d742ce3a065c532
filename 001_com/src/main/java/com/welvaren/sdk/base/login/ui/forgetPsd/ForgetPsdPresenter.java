package com.welvaren.sdk.base.login.ui.forgetPsd;

import android.content.Context;

/** Ties the forgot-password page to its context (the page's buttons go to LoginManager's listeners). */
public class ForgetPsdPresenter {
	final Context context;
	final ForgetPsdView view;

	public ForgetPsdPresenter(Context context, ForgetPsdView view) {
		this.context = context;
		this.view = view;
	}
}
