// Stand-in for AppAuth (net.openid.appauth): keeps the latest authorization response, token response and
// error.
package net.openid.appauth;

public class AuthState {
    private AuthorizationResponse lastAuthorizationResponse;
    private TokenResponse lastTokenResponse;
    private AuthorizationException lastException;

    /** A fresh state; this stand-in keeps nothing across runs, so the JSON is not read. */
    public static AuthState jsonDeserialize(String json) {
        return new AuthState();
    }

    public void update(AuthorizationResponse response, AuthorizationException exception) {
        lastAuthorizationResponse = response;
        lastException = exception;
    }

    public void update(TokenResponse response, AuthorizationException exception) {
        lastTokenResponse = response;
        lastException = exception;
    }
}
