/*
 * Positive button of the rationale dialog: asks the system again for the one permission with
 * request code 8, which handleRequestResult reads, then closes the dialog.
 */
package com.welvaren.sdk.base.util.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.welvaren.sdk.base.ui.ButtonClickListener;

class RequestClickListener implements ButtonClickListener {
    final Context context;
    final String permission;
    RequestClickListener(Context mContext, String permission) {
        this.context = mContext;
        this.permission = permission;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        // The cast relies on PermissionHelper building this listener only on its Activity-only
        // fallback path.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
                8);

        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
