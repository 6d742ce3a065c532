/*
 * Negative button of the settings dialog. For READ_PHONE_STATE it records in that permission's
 * preferences file that settings were not opened, then reports code 1 to PermissionHelper's shared
 * listener and closes the dialog.
 */
package com.welvaren.sdk.base.util.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welvaren.sdk.base.ui.ButtonClickListener;

class DenySettingsClickListener implements ButtonClickListener {
    final String permission;
    final Context context;
    DenySettingsClickListener(String permission, Context mContext) {
        this.permission = permission;
        this.context = mContext;
    }

    @Override
    public void onClick(View view, Dialog dialog) {
        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            SharedPreferences shared = context.getSharedPreferences(
                    Manifest.permission.READ_PHONE_STATE,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            // Clears the same OPEN_SETTING flag that OpenSettingsClickListener sets to true;
            // commit writes it synchronously before the callback below runs.
            editor.putBoolean("OPEN_SETTING", false);
            editor.commit();
        }

        if(PermissionHelper.listener != null){
            PermissionHelper.listener.onCallback(1, "", null);
        }

        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
