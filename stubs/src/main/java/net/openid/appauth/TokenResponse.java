// Stand-in for AppAuth (net.openid.appauth): the tokens a token request answers: the id token (null unless
// the authorization asked for the "openid" scope).
package net.openid.appauth;

public class TokenResponse {
    public final String idToken;

    TokenResponse(String idToken) {
        this.idToken = idToken;
    }
}
