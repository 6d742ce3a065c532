// Stand-in for AppAuth (net.openid.appauth): the authorization code read from the redirect uri that comes
// back in the result intent's data (here made by AuthorizationService.completeAuthorization).
package net.openid.appauth;

import android.content.Intent;
import android.net.Uri;

public class AuthorizationResponse {
    public final String authorizationCode;

    private AuthorizationResponse(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    /** Null when the intent carries no redirect uri with a code. */
    public static AuthorizationResponse fromIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String code = data == null || data.isOpaque() ? null : data.getQueryParameter("code");
        return code == null ? null : new AuthorizationResponse(code);
    }

    public TokenRequest createTokenExchangeRequest() {
        return new TokenRequest(authorizationCode);
    }
}
