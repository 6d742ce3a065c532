package com.welvaren.sdk.base.login;

/**
 * One login or register request: the type (1000 login, 1002 register, 1003 login and bind, 1004
 * register and bind, or a provider's code), the account, and for binding the temporary account's
 * name and suid.
 */
public class LoginRequest {
	final LoginManager manager;
	public String username;
	public String password;
	public int type;
	public String gameUser;
	public String needBind;
	public String bindSuid;
	public String captchaId;
	public String captcha;

	public LoginRequest(LoginManager manager) {
		this.manager = manager;
	}

	/** A copy of request. */
	public LoginRequest(LoginManager manager, LoginRequest request) {
		this.manager = manager;
		this.username = request.username;
		this.password = request.password;
		this.type = request.type;
		this.gameUser = request.gameUser;
		this.needBind = request.needBind;
		this.bindSuid = request.bindSuid;
		this.captchaId = request.captchaId;
		this.captcha = request.captcha;
	}
}
