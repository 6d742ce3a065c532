/*
 * Validates a register-and-bind submission against RegisterView's agreement state and inputs. When
 * every check passes, it hands the view, account and password to LoginManager.submitBindLogin.
 */
package com.welvaren.sdk.base.login.ui.register;

import android.content.Context;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.utils.Ut;

public class LoginSubmitter {
    private Context context;
    private RegisterView view;

    public LoginSubmitter(Context context, RegisterView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 提交绑定
     *
     * @param loginType 登录类型
     * @param account   账号
     * @param password  密码
     */
    public void submit(int loginType, String account, String password) {
        // showAgreement runs for type 1300 before the checks below and whatever their result.
        if (loginType == 1300) {
            LoginManager.getInstance().showAgreement();
        }
        // Checks run in this order, and the first failure shows one toast and stops; for account
        // or password failures, the field that failed also takes focus.
        if (!view.isAgreed()) {
            MessageUtil.showToast(context, LocalizedStrings.get("请先阅读会员规章和隐私协议，并将其选中"));
        } else if (Ut.isStringEmpty(account)) {
            MessageUtil.showToast(context, LocalizedStrings.get("请输入用户名或邮箱"));
            view.accountField.inputField.requestFocus();
        } else if (Ut.isStringEmpty(password)) {
            MessageUtil.showToast(context, LocalizedStrings.get("请输入密码"));
            view.passwordField.inputField.requestFocus();
        } else if (!isPasswordValid(password)) {
            MessageUtil.showToast(context, LocalizedStrings.get("请输入6-32位密码"));
            view.passwordField.inputField.requestFocus();
        } else {
            LoginManager.getInstance().submitBindLogin(view, account, password);
        }
    }

    private boolean isPasswordValid(String str) {
        // Length is counted in chars with inclusive bounds: 5 fails, 6 and 32 pass, 33 fails.
        return str.length() >= 6 && str.length() <= 32;
    }
}
