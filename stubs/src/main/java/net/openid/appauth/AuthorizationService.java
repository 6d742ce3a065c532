// Stand-in for AppAuth (net.openid.appauth): a plain stand-in. The authorization intent opens the provider's
// page in a browser (ACTION_VIEW); no token endpoint is reached here, so every token request answers an
// error.
package net.openid.appauth;

import android.content.Context;
import android.content.Intent;

public class AuthorizationService {

    public AuthorizationService(Context context) {
    }

    public Intent getAuthorizationRequestIntent(AuthorizationRequest request) {
        return new Intent(Intent.ACTION_VIEW, request.toUri());
    }

    public void performTokenRequest(TokenRequest request, TokenResponseCallback callback) {
        callback.onTokenRequestCompleted(null, new AuthorizationException("server_error", "no token service in this stand-in"));
    }

    public interface TokenResponseCallback {
        void onTokenRequestCompleted(TokenResponse response, AuthorizationException exception);
    }
}
