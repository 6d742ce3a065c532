/*
 * Turns the bind panel's status codes into account actions. These cover binding a platform
 * account, starting one of the third-party sign-ins, switching account, or closing the dialog.
 * Only calls whose first code equals StatusCodes.getCodeTwo() are acted on. The second code picks
 * the action, and the bundle carries the bind type and the caller's listener. The Google, Facebook
 * and Huawei paths cast the context to Activity, so those paths need the handler to be built with
 * an Activity context.
 */
package com.welvaren.sdk.base.login.ui.bind;

import android.app.Activity;
import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginListener;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.code.StatusCodes;
import com.welvaren.sdk.base.login.third.GoogleLogin;
import com.welvaren.sdk.base.login.ui.base.BaseLoginPresenter;
import com.welvaren.sdk.base.third.HuaWeiEntry;

class BindActionHandler extends BaseLoginPresenter {
    public BindActionHandler(Context context, BindPanelHolder viewHolder) {
        super(context, viewHolder);
    }

    @Override
    public void dispatch(int code2, int code1, boolean b, SsjjHaiWaiParams bundle) {
        if (code2 == StatusCodes.getCodeTwo()) {
            if (code1 == StatusCodes.getCode200()) {
                // The instanceof check guards the unboxing cast: a missing or non-Integer bindType
                // leaves the call with no effect.
                if (bundle.getObj("bindType") instanceof Integer) {
                    int bindType = (int) bundle.getObj("bindType");
                    handleBindType(bindType);
                }
            } else if (code1 == StatusCodes.getCode201()) {
                bindGoogle();
            } else if (code1 == StatusCodes.getCode202()) {
                bindFacebook();
            } else if (code1 == StatusCodes.getCode203()) {
                bindWithLoginManager();
            } else if (code1 == StatusCodes.getCode205()) {
                bindHuawei();
            } else if (code1 == StatusCodes.getCode210()) {
                logoutAndUnbind();
            } else if (code1 == StatusCodes.getCode101() || code1 == StatusCodes.getCode211()) {
                LoginListener listener = (LoginListener) bundle.getObj("listener");
                notifyListener(listener);
            }
        }
    }

    /**
     * Only 1200 (register page) and 1201 (phone bind) do anything. For example, a panel given type
     * 1100 stores 1200 and so opens the register page.
     */
    private void handleBindType(int bindType) {
        if (bindType == 1200) {
            LoginManager.getInstance().showRegisterPage();
        } else if (bindType == 1201) {
            LoginManager.getInstance().showPhoneBind();
        }
    }

    private void bindGoogle() {
        // Google sign-out runs before sign-in. The value 1003 is the same code this class gives
        // the Facebook, Apple and Huawei flows.
        LoginManager.googleLoginCode = 1003;
        GoogleLogin.signOut(context);
        GoogleLogin.signIn((Activity) context);
    }

    private void bindFacebook() {
        LoginManager.facebookLoginCode = 1003;
        WelvarenSDK.getInstance().facebookLogout();
        WelvarenSDK.getInstance().facebookSignIn((Activity) context, LoginManager.facebookLoginCode);
    }

    private void bindWithLoginManager() {
        LoginManager.getInstance().loginWithApple(context, 1003);
    }

    private void bindHuawei() {
        LoginManager.huaweiLoginCode = 1003;
        HuaWeiEntry.getInstance().login2((Activity) context, 1003);
    }

    /**
     * Used for the switch-account code: Google and Facebook sign-out both run before the filled
     * login page is shown.
     */
    private void logoutAndUnbind() {
        GoogleLogin.signOut(context);
        WelvarenSDK.getInstance().facebookLogout();
        LoginManager.getInstance().showLoginPageFilled();
    }

    private void notifyListener(LoginListener listener) {
        // The dialog is dismissed even when no listener was supplied.
        LoginManager.getInstance().dismissDialog();
        if (listener != null) {
            listener.onComplete();
        }
    }
}
