/*
 * Routes clicks on the panel's fixed buttons by reference identity. Either switch control sends
 * code 210, and the continue button or close icon sends 211, in both cases only when the panel has
 * a listener. Other views are ignored.
 */
package com.welvaren.sdk.base.login.ui.bind.view;

import android.view.View;

import com.welvaren.sdk.base.login.code.StatusCodes;

class PanelButtonClickListener implements View.OnClickListener
{
    PanelButtonClickListener(BindPanelView owner) {
        this.owner = owner;
    }

    final BindPanelView owner;
    @Override
    public void onClick(View v)
    {
        if ((v == owner.togFbButton) || (v == owner.togGgButton))
        {
            if (owner.listener != null) {
                owner.listener.dispatch(StatusCodes.getCodeTwo(), StatusCodes.getCode210(), false, null);
            }
            return;
        }
        if ((v == owner.enterText) || (v == owner.ivClose))
        {
            if (owner.listener != null) {
                owner.listener.dispatch(StatusCodes.getCodeTwo(), StatusCodes.getCode211(), false, null);
            }
            return;
        }
    }
}
