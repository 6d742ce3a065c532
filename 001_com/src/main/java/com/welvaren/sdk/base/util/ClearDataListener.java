/*
 * Dialog button handler that clears EventTracker's data for the stored context, then dismisses the
 * dialog; MessageUtil.showCopyDialog attaches it.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.EventTracker;

class ClearDataListener implements DialogInterface.OnClickListener {
    final Context context;

    ClearDataListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventTracker.clearData(context);
        dialog.dismiss();
    }
}
