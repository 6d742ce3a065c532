/*
 * Positive button of the settings dialog: opens the app's system settings page, sets
 * READ_PHONE_STATE's OPEN_SETTING flag to true, reports code 1 to PermissionHelper's shared
 * listener and closes the dialog.
 */
package com.welvaren.sdk.base.util.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welvaren.sdk.base.ui.ButtonClickListener;

class OpenSettingsClickListener implements ButtonClickListener {
    final Context context;
    final String permission;
    OpenSettingsClickListener(Context mContext, String permission) {
        this.context = mContext;
        this.permission = permission;
    }

    @Override
    public void onClick(View view, Dialog dialog) {
        // openAppSettings swallows any failure, so the flag, callback and dismissal below still
        // run even if no settings screen opens.
        PermissionHelper.openAppSettings(context);

        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            SharedPreferences shared = context.getSharedPreferences(
                    Manifest.permission.READ_PHONE_STATE,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean("OPEN_SETTING", true);
            editor.commit();
        }

        if(PermissionHelper.listener != null){
            // Code 1 is sent here whatever the user later does in settings.
            PermissionHelper.listener.onCallback(1, "", null);
        }

        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
