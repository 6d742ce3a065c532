/*
 * A single shared instance asks Firebase Messaging for the current token and, when that task
 * succeeds, stores it in the private "push" preferences under the key suid. register returns at
 * once, and a failed task is dropped without a log.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welvaren.sdk.SdkLog;

/** Push registration: the device's messaging token is kept for the player who logged in. */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void register(final Context context, final String suid) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                // apply writes in the background; a later register for the same suid overwrites
                // the stored token.
                context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString(suid, task.getResult()).apply();
                SdkLog.log("push", "registered " + suid);
            }
        });
    }
}
