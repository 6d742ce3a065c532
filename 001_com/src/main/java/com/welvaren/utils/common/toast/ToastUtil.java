package com.welvaren.utils.common.toast;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.utils.common.UiThreadUtil;

public class ToastUtil {

    public static void show(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(context, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
