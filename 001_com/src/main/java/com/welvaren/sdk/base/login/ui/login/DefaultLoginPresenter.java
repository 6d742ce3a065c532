/*
 * Turns login-screen events into login actions. dispatch ignores any event whose code1 is not the
 * zero status code, then picks one handler by dataType. The handlers cover account login, account
 * deletion, several sign-in providers, guest login, showing the agreement, sending the reset
 * email, going back and cancelling. Most of the work is passed to the LoginManager singleton.
 * Input fields and the agreement state are reached by casting page to LoginView and going through
 * its AccountHistoryView. Each sign-in handler first requires getAutoFillEnabled() to be true and
 * otherwise shows the agreement toast and stops.
 */
package com.welvaren.sdk.base.login.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.login.AccountStore;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.code.StatusCodes;
import com.welvaren.sdk.base.login.third.GoogleLogin;
import com.welvaren.sdk.base.login.ui.base.BaseLoginPresenter;
import com.welvaren.sdk.base.third.HuaWeiEntry;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.utils.Ut;

public class DefaultLoginPresenter extends BaseLoginPresenter {

    /**
     * Counts code-302 events since the last code-303 reset; the debug dialog opens on the 5th,
     * 10th, 15th tap and so on.
     */
    int tapCount = 0;
    /**
     * Taken once from LoginManager.gameConfig at construction; if it is null then, showDebugInfo
     * does nothing.
     */
    private DeviceInfo sdkConfig;

    public DefaultLoginPresenter(Context context, LoginView view) {
        super(context, view);
        this.sdkConfig = LoginManager.gameConfig;
    }

    @Override
    public void dispatch(int code1, int dataType, boolean result, SsjjHaiWaiParams data) {
        if (code1 == StatusCodes.getCodeZero()) {
            if (dataType == StatusCodes.getCode302()) {
                handleTap();

            } else if (dataType == StatusCodes.getCode303()) {
                resetTapCount();

            } else if (dataType == StatusCodes.getCode211()) {
                if (data != null) {
                    // data must hold an Integer under "loginType"; the cast and unboxing fail on a
                    // missing or other-typed value.
                    int loginType = (Integer) data.getObj("loginType");
                    attemptLogin(loginType, data.get("userName"), data.get("userPassword"));
                }

            } else if (dataType == StatusCodes.getCode102()) {
                if (data != null) {
                    Object obj = data.getObj("deleteUser");
                    // A missing or non-LoginInfo "deleteUser" value is skipped without any
                    // message.
                    if (obj instanceof LoginInfo) {
                        deleteAccount((LoginInfo) obj);
                    }
                }

            } else if (dataType == StatusCodes.getCode201()) {
                loginWithThirdPartySdk();

            } else if (dataType == StatusCodes.getCode202()) {
                loginWithFacebook();

            } else if (dataType == StatusCodes.getCode203()) {
                loginWithPlatform();

            } else if (dataType == StatusCodes.getCode205()) {
                loginWithHuawei();

            } else if (dataType == StatusCodes.getCode204()) {
                loginAsGuest();

            } else if (dataType == StatusCodes.getCode300()) {
                LoginManager.getInstance().showAgreement();

            } else if (dataType == StatusCodes.getCode213()) {
                sendEmailVerification();

            } else if (dataType == StatusCodes.getCode100()) {
                LoginManager.getInstance().goBack();

            } else if (dataType == StatusCodes.getCode101()) {
                // data is not null-checked here; LoginPresenterWrapper always passes non-null data
                // with the "listener" key set.
                cancelLogin((WelvarenDialogListener) data.getObj("listener"));
            }
        }
    }

    /**
     * Checks run in a fixed order: agreement, then username, then the saved-account shortcut, then
     * password presence and length. Only input that passes every check reaches submitLogin.
     */
    private void attemptLogin(int loginType, String username, String password) {
        LoginManager.getInstance().loginType = loginType;
        // 查看是否勾选 服务协议,隐私协议
        if (!((LoginView) page).getLoginPresenter().getAutoFillEnabled()) {
            MessageUtil.showToast(context, LocalizedStrings.get("请先阅读会员规章和隐私协议，并将其选中"));
            return;
        }
        if (Ut.isStringEmpty(username)) {
            MessageUtil.showToast(context, LocalizedStrings.get("请输入用户名或邮箱"));
            ((LoginView) page).getLoginPresenter().loginPanel.inputField.requestFocus();
            return;
        }

        // Type 1001 logs in with a saved account found by username, so the password is neither
        // checked nor used.
        if (loginType == 1001) {
            LoginInfo actuser = AccountStore.findAccount(LoginManager.getInstance().getAccountList(), username);

            // An unknown saved username clears both the username and password fields so the user
            // starts over.
            if (actuser == null) {
                MessageUtil.showToast(context, LocalizedStrings.get("请重新登录"));
                ((LoginView) page).getLoginPresenter().loginPanel.inputField.setText("");
                ((LoginView) page).getLoginPresenter().passwordPanel.inputField.setText("");
            } else {
                LoginManager.getInstance().autoLogin(actuser, false);
            }
            return;
        }

        if (Ut.isStringEmpty(password)) {
            MessageUtil.showToast(context, LocalizedStrings.get("请输入密码"));
            ((LoginView) page).getLoginPresenter().passwordPanel.inputField.requestFocus();
            return;
        }
        // Length is counted in chars: "abc12" (5) is rejected, while anything from 6 to 32 chars
        // passes.
        if (!isValidPassword(password)) {
            MessageUtil.showToast(context, LocalizedStrings.get("请输入6-32位密码"));
            ((LoginView) page).getLoginPresenter().passwordPanel.inputField.requestFocus();
            return;
        }
        LoginManager.getInstance().submitLogin(((LoginView) page).getLoginPresenter(), loginType, username, password);
    }

    public void loginWithFacebook() {
        if (!((LoginView) page).getLoginPresenter().getAutoFillEnabled()) {
            MessageUtil.showToast(context, LocalizedStrings.get("请先阅读会员规章和隐私协议，并将其选中"));
            return;
        }

        // LoginWelvarenDialogListenerImpl.onComplete also passes 1101 to onLoginResult, so the two
        // values must stay in step.
        LoginManager.facebookLoginCode = 1101;

        // Ends any current Facebook session before the new sign-in starts with the request code
        // just stored.
        WelvarenSDK.getInstance().facebookLogout();
        WelvarenSDK.getInstance().facebookSignIn((Activity) context, LoginManager.facebookLoginCode);
    }

    public void loginWithThirdPartySdk() {
        if (!((LoginView) page).getLoginPresenter().getAutoFillEnabled()) {
            MessageUtil.showToast(context, LocalizedStrings.get("请先阅读会员规章和隐私协议，并将其选中"));
            return;
        }
        // The code is stored in LoginManager before signIn; unlike the other providers, it is not
        // passed to the call itself.
        LoginManager.googleLoginCode = 1102;

        GoogleLogin.signIn((Activity) context);
    }


    public void loginWithPlatform() {

        if (!((LoginView) page).getLoginPresenter().getAutoFillEnabled()) {
            MessageUtil.showToast(context, LocalizedStrings.get("请先阅读会员规章和隐私协议，并将其选中"));
            return;
        }

        // The Apple request code 1103 goes straight into the call and is not kept in a static
        // field.
        LoginManager.getInstance().loginWithApple(context, 1103);
    }


    public void loginWithHuawei() {
        if (!((LoginView) page).getLoginPresenter().getAutoFillEnabled()) {
            MessageUtil.showToast(context, LocalizedStrings.get("请先阅读会员规章和隐私协议，并将其选中"));
            return;
        }
        // Stored first and then passed, so the stored value and the code sent to login2 match.
        LoginManager.huaweiLoginCode = 1104;
        HuaWeiEntry.getInstance().login2((Activity) context, LoginManager.huaweiLoginCode);

    }


    public void loginAsGuest() {
        if (!((LoginView) page).getLoginPresenter().getAutoFillEnabled()) {
            MessageUtil.showToast(context, LocalizedStrings.get("请先阅读会员规章和隐私协议，并将其选中"));
            return;
        }
        LoginManager.getInstance().loginTempUser();
    }

    public void handleTap() {
        tapCount++;
        if (tapCount % 5 == 0) {
            showDebugInfo();
        }
    }

    public void resetTapCount() {
        tapCount = 0;
    }

    /**
     * The account list is marked not loaded before the null check, so even a null user forces that
     * flag to false.
     */
    public void deleteAccount(LoginInfo user) {
        LoginManager.getInstance().setAccountListLoaded(false);
        AccountStore accountStore = LoginManager.getInstance().getAccountManager();
        if (user == null) {
            return;
        }
        accountStore.removeAccount(user);
        //将tmp账户指向空
        LoginInfo tmpinfo = accountStore.getAccount(AccountStore.TMP_ACCOUNT_TYPE);
        // user.suid + "" turns a null suid into the text "null", and the match ignores case. The
        // temporary account slot is cleared only when it points to the deleted user.
        if (tmpinfo != null && (user.suid + "").equalsIgnoreCase(tmpinfo.suid)) {
            accountStore.setAccount(null, AccountStore.TMP_ACCOUNT_TYPE);
        }
    }
    private void sendEmailVerification() {
        LoginManager.getInstance().showLoadingMessage(LocalizedStrings.get("正在发送信件"));
        // Uses the username LoginManager last kept, not what is now typed in the input field.
        LoginManager.getInstance().sendResetEmail(LoginManager.lastUsername);
    }

    private void cancelLogin(WelvarenDialogListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        // The dialog is dismissed even when no listener was supplied.
        LoginManager.getInstance().dismissDialog();
    }

    private boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 32;
    }

    private void showDebugInfo() {
        if (sdkConfig == null) {
            return;
        }

        String msg = "" + sdkConfig.appName;
        msg += "\nbase: " + WelvarenSDK.SDK_VERSION;
        msg += "\nclientId: " + sdkConfig.gameId;
        msg += "\nserverId: " + sdkConfig.serverId;
        msg += "\nchannel_id: " + sdkConfig.channelId;
        msg += "\ndid: " + sdkConfig.did;
        msg += "\nregister: " + sdkConfig.defaultRegister;
        msg += "\nnetworkType: " + sdkConfig.networkType;
        msg += "\nappVersion: " + sdkConfig.appVersion;
        msg += "\nosVersion: " + sdkConfig.osVersion;
        msg += "\n: " + sdkConfig.device;
        msg += "\n" + sdkConfig.screenSize;
        String title = ""+sdkConfig.appName;
        // msg begins with the title plus a newline, so that prefix is cut off. For appName "Demo",
        // msg "Demo\nbase: …" loses its first 5 chars and starts at "base:", while the title is
        // shown apart from it.
        msg = msg.substring((title+"\n").length());
        Log.i("", title + "\n" + msg);
        MessageUtil.showDialog(context, title, msg);
    }

    /**
     * Handles Facebook dialog results. onComplete logs a tracking event that depends on whether
     * currentPage is 1100, then reports the result under code 1101. The error and cancel calls go
     * to delegate only when one is set. presenter must be set before onComplete runs, because its
     * context is read there.
     */
    protected static class LoginWelvarenDialogListenerImpl implements WelvarenDialogListener {

        DefaultLoginPresenter presenter;
        private WelvarenDialogListener delegate;

        @Override
        public void onComplete(Bundle values) {
            // 注册facebook回调，直接调用登录接口
            if (LoginManager.currentPage == 1100) {
                EventTracker.track(presenter.context,"guest_04","guest_fb_bind_succeed","");
            }else {
                EventTracker.track(presenter.context,"login_101","login_fb_succeed","");
            }
            LoginManager.getInstance().onLoginResult(1101, null, values);
        }

        @Override
        public void onError(DialogError error) {
            if (delegate != null) {
                delegate.onError(error);
            }
        }

        @Override
        public void onWelvarenException(WelvarenException e) {
            if (delegate != null) {
                delegate.onWelvarenException(e);
            }
        }

        @Override
        public void onCancel() {
            if (delegate != null) {
                delegate.onCancel();
            }
        }
    }

}
