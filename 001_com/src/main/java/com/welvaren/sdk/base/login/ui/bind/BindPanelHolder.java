/*
 * Owns the bind panel view. The constructor picks the view type and builds its layout at once;
 * later calls forward the bind type and login data to it.
 */
package com.welvaren.sdk.base.login.ui.bind;

import android.content.Context;

import com.welvaren.sdk.base.login.callback.LoginData;
import com.welvaren.sdk.base.login.ui.base.BaseLoginPanelHolder;
import com.welvaren.sdk.base.login.ui.bind.view.BindPanelView;
import com.welvaren.sdk.base.login.ui.bind.view.WelcomeBackPanelView;
import com.welvaren.sdk.base.login.ui.bind.view.WelcomeView;
import com.welvaren.sdk.base.ui.AccountConfig;

public final class BindPanelHolder extends BaseLoginPanelHolder {
    private final BindPanelView panelView;

    public BindPanelHolder(Context context) {
        panelView = createPanelView(context);
        panelView.buildLayout(context);
    }

    public void setBindType(int type) {
        panelView.setBindType(type);
    }

    public void handleEvent(LoginData event) {
        if (panelView != null) {
            panelView.bindLoginData(event);
        }
    }

    BindPanelView createPanelView(Context context) {
        // With platform accounts enabled the panel is a WelcomeBackPanelView; otherwise it is a
        // WelcomeView. The choice is made once, in the constructor.
        return AccountConfig.getInstance().isPlatformAccountEnabled() ? new WelcomeBackPanelView(context) : new WelcomeView(context);
    }

    public BindPanelView getPanelView() {
        return panelView;
    }
}
