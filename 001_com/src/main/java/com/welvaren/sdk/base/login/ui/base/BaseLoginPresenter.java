/*
 * Abstract base for login presenters implementing LoginData, holding the Context and the
 * BaseLoginPanelHolder page that subclasses work with.
 */
package com.welvaren.sdk.base.login.ui.base;

import android.content.Context;

import com.welvaren.sdk.base.login.callback.LoginData;

public abstract class BaseLoginPresenter implements LoginData {
    public Context context;
    protected BaseLoginPanelHolder page;

    public BaseLoginPresenter(Context context, BaseLoginPanelHolder page){
        this.page = page;
        this.context = context;
    }
}
