/*
 * Gives callers a dispatch that also carries a LoginListener. It stores the listener in the bundle
 * under "listener", then hands the call to a BindActionHandler built once in the constructor.
 */
package com.welvaren.sdk.base.login.ui.bind;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.login.LoginListener;
import com.welvaren.sdk.base.login.ui.base.BaseLoginPresenter;

public class BindActionRouter {
    private final BaseLoginPresenter handler;

    public BindActionRouter(Context context, BindPanelHolder viewHolder) {
        handler = createHandler(context, viewHolder);
    }

    public void dispatch(int code2, int code1, boolean b, SsjjHaiWaiParams bundle, LoginListener listener) {
        if (handler != null) {
            // A null bundle is replaced so the listener can still be attached. A bundle passed in
            // is changed in place, not copied.
            if (bundle == null) {
                bundle = new SsjjHaiWaiParams();
            }
            bundle.addObj("listener", listener);
            handler.dispatch(code2, code1, b, bundle);
        }
    }

    private BaseLoginPresenter createHandler(Context context, BindPanelHolder viewHolder) {
        return new BindActionHandler(context, viewHolder);
    }
}
