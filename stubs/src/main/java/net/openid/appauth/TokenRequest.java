// Stand-in for AppAuth (net.openid.appauth): a request to exchange an authorization code for tokens.
package net.openid.appauth;

public class TokenRequest {
    final String authorizationCode;

    TokenRequest(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
