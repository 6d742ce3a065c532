// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): a plain stand-in. There is no Google
// account screen here, so the sign-in intent leads nowhere and every result read back is a cancelled
// sign-in (status SIGN_IN_CANCELLED, no account); sign-out has nothing to clear.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
    }

    public void signOut(GoogleApiClient client) {
    }
}
