package com.welvaren.sdk.pay.channel4;

import android.content.DialogInterface;

import android.util.Log;

/**
 * Told when the chooser closes, after a choice or when the player backs out of it.
 */
class PaySelectDismissListener implements DialogInterface.OnDismissListener {
    final PaySelectDialog owner;

    PaySelectDismissListener(PaySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.i("PaySelectDialog", "pay select dialog dismissed");
    }
}
