/*
 * Handles a click on an account row or its action button. It reads the row's provider image key
 * and sends the matching bind code through the panel's listener.
 */
package com.welvaren.sdk.base.login.ui.bind.view;

import android.view.View;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.base.login.code.StatusCodes;

class AccountItemClickListener implements View.OnClickListener
{
    final BindPanelView owner;

    AccountItemClickListener(BindPanelView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Both the row container and the action button carry the AccountItemHolder as their tag,
        // so either click finds the same row.
        AccountItemHolder _holder = (AccountItemHolder)v.getTag();
        if(_holder != null)
        {
            // The provider icon's tag starts as the holder itself, but AccountListAdapter.getView
            // replaces it with the image file name, which is what is matched here. For example,
            // "btn_login_google.png" contains "google" and sends code 201.
            String _tag = _holder.providerIcon.getTag().toString();
            // Platform entries are tested first and carry the panel's current bindType, which
            // BindActionHandler turns into the register or phone-bind page.
            if ((_tag.contains(owner.key4399)) || (_tag.equals(owner.linkAccountText)) || (_tag.contains(owner.keyWattgames)))
            {
                if (owner.listener != null)
                {
                    SsjjHaiWaiParams bundle = new SsjjHaiWaiParams();
                    bundle.addObj("bindType", owner.bindType);
                    owner.listener.dispatch(StatusCodes.getCodeTwo(), StatusCodes.getCode200(), false, bundle);
                }
            }
            else if (_tag.contains(owner.keyFacebook))
            {
                if (owner.listener != null) {
                    owner.listener.dispatch(StatusCodes.getCodeTwo(), StatusCodes.getCode202(), false, null);
                }
            }
            else if (_tag.contains(owner.keyGoogle))
            {
                if (owner.listener != null) {
                    owner.listener.dispatch(StatusCodes.getCodeTwo(), StatusCodes.getCode201(), false, null);
                }
            }
            else if (_tag.contains(owner.keyApple))
            {
                if (owner.listener != null) {
                    owner.listener.dispatch(StatusCodes.getCodeTwo(), StatusCodes.getCode203(), false, null);
                }
            }
            else if (_tag.contains(owner.keyHuawei))
            {
                if (owner.listener != null) {
                    owner.listener.dispatch(StatusCodes.getCodeTwo(), StatusCodes.getCode205(), false, null);
                }
            }
        }
    }
}
