/*
 * Negative button of the rationale dialog: reports code 1 to the listener that PermissionHelper
 * shares, then dismisses the dialog.
 */
package com.welvaren.sdk.base.util.permission;

import android.app.Dialog;
import android.view.View;

import com.welvaren.sdk.base.ui.ButtonClickListener;

class CancelClickListener implements ButtonClickListener {
    @Override
    public void onClick(View view, Dialog dialog) {
        if(PermissionHelper.listener != null){
            PermissionHelper.listener.onCallback(1, "", null);
        }

        if(dialog != null){
            dialog.dismiss();
        }
    }
}
