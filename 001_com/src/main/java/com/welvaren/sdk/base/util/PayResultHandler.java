package com.welvaren.sdk.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;

import com.welvaren.sdk.LocalizedStrings;

import java.nio.charset.StandardCharsets;

/**
 * Shows a pay result that the server sends Base64-encoded: a link is opened in the browser, any
 * other text (plain or HTML) is shown in a dialog. Text that is not Base64 is shown as it is.
 */
public class PayResultHandler {

    public static void handle(Context context, String base64Data) {
        if (context == null || base64Data == null || base64Data.length() == 0) {
            return;
        }
        String text;
        try {
            text = new String(Base64.decode(base64Data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            text = base64Data;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trimmed));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(trimmed))
                .setPositiveButton(LocalizedStrings.get("确定"), null)
                .show();
    }
}
