/*
 * Static helpers for a centered toast and a message dialog. The dialog's positive button goes
 * through ShowCopyDialogListener to a second dialog showing EventTracker data, whose buttons copy
 * it (CopyTextListener) or clear it (ClearDataListener).
 */
package com.welvaren.sdk.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.common.StringUtil;

/**
 * 弹出页
 */
public class MessageUtil {

    private static Toast toast = null;
    private static Context appContext = null;
    private static int dialogTheme = 16777217;

    /**
     * 显示消息
     *
     * @param context 上下文
     * @param text    消息
     */
    public static void showToast(Context context, String text) {
        // One Toast is reused while calls pass the same context object. A different context drops
        // it, so a new toast is built for that context, and later calls only update text on the
        // reused one.
        if (appContext != context) {
            appContext = context;//防止不同Activity，需要toast重设
            toast = null;
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    /**
     * 显示对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param message 消息
     */
    public static void showDialog(
            Context context,
            String title,
            String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The title is set only when non-empty; the message is set regardless.
        if (StringUtil.isNotEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        // The negative button only dismisses; the positive button opens the copy dialog through
        // ShowCopyDialogListener.
        builder.setNegativeButton(LocalizedStrings
                .get("确定"), new DismissClickListener());
        builder.setPositiveButton(LocalizedStrings.get("更多"), new ShowCopyDialogListener(context));
        builder.show();
    }

    static void showCopyDialog(Context context, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The field shows the message and can be edited, but the copy button copies the message
        // string passed in, not the field's current text.
        final EditText et = new EditText(context);
        et.setText(message);
        builder.setView(et);
        builder.setTitle("google data");
        builder.setPositiveButton(LocalizedStrings.get("复制"), new CopyTextListener(context, message));
        builder.setNegativeButton(LocalizedStrings.get("清除"), new ClearDataListener(context));
        builder.show();

    }


}
