package com.welvaren.sdk.base.login.callback;

/**
 * Receives the back and submit actions from a login page such as RegisterView.
 */
public interface LoginListener {
	/**
	 * 返回上一页
	 */
	public void onBack();

	/**
	 * 提交
	 *
	 * @param loginType 登录类型
	 * @param account   账号
	 * @param password  密码
	 */
	public void onLogin(int loginType, String account, String password);

}
