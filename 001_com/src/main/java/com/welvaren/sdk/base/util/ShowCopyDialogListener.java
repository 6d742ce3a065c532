/*
 * Dialog button handler for MessageUtil.showDialog: it fetches EventTracker's data for the stored
 * context and opens the copy dialog with it.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.EventTracker;

class ShowCopyDialogListener implements DialogInterface.OnClickListener {
    final Context context;

    ShowCopyDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String message = EventTracker.getData(context);
        MessageUtil.showCopyDialog(context, message);
    }
}
