/*
 * Dialog button handler that puts its text on the system clipboard, shows a localized confirmation
 * toast and dismisses the dialog.
 */
package com.welvaren.sdk.base.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;

class CopyTextListener implements DialogInterface.OnClickListener {
    final Context context;
    final String text;

    CopyTextListener(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(DialogInterface dialog, int which) {

        // Any exception skips the toast but still dismisses the dialog, so a failed copy never
        // leaves it open.
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);

            Toast.makeText(context, LocalizedStrings.get("已经复制到剪贴板"),
                    Toast.LENGTH_SHORT).show();

            dialog.dismiss();
        } catch (Exception e) {
            dialog.dismiss();
        }
    }
}
