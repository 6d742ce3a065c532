// Stand-in for AppAuth (net.openid.appauth): an authorization failure, read from the "error" of the redirect
// uri in the result intent, or made by the stand-in service.
package net.openid.appauth;

import android.content.Intent;
import android.net.Uri;

public class AuthorizationException extends Exception {
    public final String error;

    AuthorizationException(String error, String description) {
        super(description == null ? error : error + ": " + description);
        this.error = error;
    }

    /** Null when the intent carries no redirect uri with an error. */
    public static AuthorizationException fromIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String error = data == null || data.isOpaque() ? null : data.getQueryParameter("error");
        return error == null ? null : new AuthorizationException(error, data.getQueryParameter("error_description"));
    }
}
