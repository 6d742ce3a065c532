// Stand-in for AppAuth (net.openid.appauth): a plain stand-in; nothing reaches the network.
// getAuthorizationRequestIntent gives the intent that opens the provider's page in a browser (ACTION_VIEW
// on the authorization uri), which the caller starts for a result. There is no browser or provider page
// here: what the page hands back when the player agrees is made by the static
// completeAuthorization(authorizationIntent), an intent whose data is the request's redirect uri with a new
// one-time "code" (what AuthorizationResponse.fromIntent reads). A test drives it so: take the started
// intent (e.g. shadowOf(activity).getNextStartedActivityForResult()) and feed completeAuthorization(its
// intent) as the data of onActivityResult(its request code, RESULT_OK, data).
// performTokenRequest exchanges such a code once and answers at once, on the calling thread: a
// TokenResponse whose idToken is a new JWT-shaped token (base64url header, claims and a random signature
// part, not verifiable; claims iss = the authorization endpoint's origin, aud = the request's client id,
// sub = this device's user at the provider (random, made once per process), iat, exp, a random jti) when
// the request's scopes hold "openid", else without idToken; an unknown or already used code answers the
// error "invalid_grant". After dispose() the service refuses both calls.
package net.openid.appauth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AuthorizationService {
    private static final int BASE64URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DEVICE_USER = String.valueOf(100000000000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 900000000000000000L);
    /** Codes handed out by completeAuthorization and not yet exchanged, with what their request asked. */
    private static final Map<String, Grant> GRANTS = new HashMap<>();
    private boolean disposed;

    public AuthorizationService(Context context) {
    }

    public Intent getAuthorizationRequestIntent(AuthorizationRequest request) {
        checkNotDisposed();
        return new Intent(Intent.ACTION_VIEW, request.toUri());
    }

    public void performTokenRequest(TokenRequest request, TokenResponseCallback callback) {
        checkNotDisposed();
        Grant grant;
        synchronized (GRANTS) {
            grant = GRANTS.remove(request.authorizationCode);
        }
        if (grant == null) {
            callback.onTokenRequestCompleted(null, new AuthorizationException("invalid_grant", "unknown or used authorization code"));
            return;
        }
        boolean openid = grant.scope != null && Arrays.asList(grant.scope.split(" ")).contains("openid");
        callback.onTokenRequestCompleted(new TokenResponse(openid ? newIdToken(grant) : null), null);
    }

    /** Releases the service; it can't be used after this. */
    public void dispose() {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("the service has been disposed");
        }
    }

    /**
     * What the provider's page, opened by an authorization intent of this stand-in, hands back when the
     * player agrees: the data of a RESULT_OK result, the request's redirect uri with a new one-time code.
     */
    public static Intent completeAuthorization(Intent authorizationIntent) {
        Uri page = authorizationIntent == null ? null : authorizationIntent.getData();
        String clientId = page == null || page.isOpaque() ? null : page.getQueryParameter("client_id");
        String redirectUri = clientId == null ? null : page.getQueryParameter("redirect_uri");
        if (!Intent.ACTION_VIEW.equals(authorizationIntent == null ? null : authorizationIntent.getAction()) || redirectUri == null) {
            throw new IllegalArgumentException("not an authorization intent of this stand-in: " + authorizationIntent);
        }
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        String code = base64url(bytes);
        synchronized (GRANTS) {
            GRANTS.put(code, new Grant(page.getScheme() + "://" + page.getEncodedAuthority(), clientId, page.getQueryParameter("scope")));
        }
        return new Intent().setData(Uri.parse(redirectUri).buildUpon().appendQueryParameter("code", code).build());
    }

    private static String newIdToken(Grant grant) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject header = new JSONObject().put("alg", "RS256").put("typ", "JWT");
            JSONObject claims = new JSONObject()
                    .put("iss", grant.issuer)
                    .put("aud", grant.clientId)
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

    private static final class Grant {
        final String issuer;
        final String clientId;
        final String scope;

        Grant(String issuer, String clientId, String scope) {
            this.issuer = issuer;
            this.clientId = clientId;
            this.scope = scope;
        }
    }

    public interface TokenResponseCallback {
        void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception);
    }
}
