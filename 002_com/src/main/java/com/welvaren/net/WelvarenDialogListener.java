/*
 * Four outcomes of login, switch or bind: result bundle, dialog error, cancel, platform exception.
 */
package com.welvaren.net;

import android.os.Bundle;

/** Result of the login dialog. */
public interface WelvarenDialogListener {
    void onComplete(Bundle values);

    void onError(DialogError error);

    void onCancel();

    void onWelvarenException(WelvarenException e);
}
