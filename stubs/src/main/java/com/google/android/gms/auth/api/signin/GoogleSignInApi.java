// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin): a plain stand-in; nothing reaches
// the network. There is no Google account screen here: getSignInIntent gives the intent the caller starts
// for a result, and what the account screen hands back when the player picks this device's Google account
// is made by the static signInResultFor(signInIntent). A test drives it so: take the started intent
// (e.g. shadowOf(activity).getNextStartedActivityForResult()) and feed signInResultFor(its intent) as the
// data of onActivityResult(its request code, RESULT_OK, data). That data carries a new id token, made at
// that moment: JWT-shaped (base64url header, claims and a random signature part, not verifiable), claims
// iss, sub (this device's Google user: random, made once per process), iat, exp and a random jti.
// getSignInResultFromIntent reads such data back as a successful sign-in (status SUCCESS) with an account
// holding that id token; any other data (none, or a cancelled screen's) is a cancelled sign-in (status
// SIGN_IN_CANCELLED, no account). Sign-out has nothing to clear.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public final class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int SUCCESS = 0;
    static final int SIGN_IN_CANCELLED = 12501;
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.idToken";
    private static final int BASE64URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DEVICE_USER = String.valueOf(100000000000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 900000000000000000L);

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(idToken), new Status(SUCCESS));
    }

    public void signOut(GoogleApiClient client) {
    }

    /**
     * What the account screen started by a sign-in intent of this stand-in hands back when the player
     * picks the account: the data of a RESULT_OK result, carrying a new id token.
     */
    public static Intent signInResultFor(Intent signInIntent) {
        if (signInIntent == null || !ACTION_SIGN_IN.equals(signInIntent.getAction())) {
            throw new IllegalArgumentException("not a sign-in intent of this stand-in: " + signInIntent);
        }
        return new Intent().putExtra(EXTRA_ID_TOKEN, newIdToken());
    }

    private static String newIdToken() {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject header = new JSONObject().put("alg", "RS256").put("typ", "JWT");
            JSONObject claims = new JSONObject()
                    .put("iss", "accounts.google.com")
                    .put("sub", DEVICE_USER)
                    .put("iat", now)
                    .put("exp", now + 3600)
                    .put("jti", Long.toHexString(RANDOM.nextLong()));
            byte[] signature = new byte[64];
            RANDOM.nextBytes(signature);
            return base64url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + base64url(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + base64url(signature);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64url(byte[] bytes) {
        return Base64.encodeToString(bytes, BASE64URL);
    }
}
