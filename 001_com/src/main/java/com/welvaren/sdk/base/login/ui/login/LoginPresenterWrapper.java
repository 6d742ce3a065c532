/*
 * Builds a DefaultLoginPresenter when constructed and forwards events to it. dispatch puts the
 * caller's listener into the params under "listener", creating empty params when none are given,
 * so the presenter's cancel handling can find it.
 */
package com.welvaren.sdk.base.login.ui.login;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.ui.base.BaseLoginPresenter;

public class LoginPresenterWrapper {

    private final BaseLoginPresenter presenter;
    private  DeviceInfo sdkConfig;
    public LoginPresenterWrapper(Context context, LoginView view) {
        presenter = createPresenter(context, view);
        this.sdkConfig = LoginManager.gameConfig;
    }

    public void dispatch(int code1, int dataType, boolean result, SsjjHaiWaiParams data,WelvarenDialogListener listener) {
        if (presenter != null) {
            if (data == null) {
                data = new SsjjHaiWaiParams();
            }
            // A null listener is still stored; the cancel path checks for null before calling it.
            data.addObj("listener", listener);
            presenter.dispatch(code1, dataType, result, data);
        }
    }

    private BaseLoginPresenter createPresenter(Context context, LoginView view) {
        return new DefaultLoginPresenter(context, view);

    }
}
