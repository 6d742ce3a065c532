// Stand-in for AppAuth (net.openid.appauth): an authorization request (client id, response type, redirect
// uri, scopes) and the browser uri it opens.
package net.openid.appauth;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Unlike AppAuth, which adds a random state and a PKCE code challenge and rejects null builder
 * arguments, the uri here carries only the client id, response type, redirect uri and scope.
 */
public class AuthorizationRequest {
    final AuthorizationServiceConfiguration configuration;
    final String clientId;
    final String responseType;
    final Uri redirectUri;
    final String scope;

    private AuthorizationRequest(Builder b) {
        this.configuration = b.configuration;
        this.clientId = b.clientId;
        this.responseType = b.responseType;
        this.redirectUri = b.redirectUri;
        this.scope = b.scope;
    }

    Uri toUri() {
        Uri.Builder uri = configuration.authorizationEndpoint.buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("response_type", responseType)
                .appendQueryParameter("redirect_uri", redirectUri.toString());
        if (scope != null) {
            uri.appendQueryParameter("scope", scope);
        }
        return uri.build();
    }

    public static class Builder {
        private final AuthorizationServiceConfiguration configuration;
        private final String clientId;
        private final String responseType;
        private final Uri redirectUri;
        private String scope;

        public Builder(AuthorizationServiceConfiguration configuration, String clientId, String responseType, Uri redirectUri) {
            this.configuration = configuration;
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String... scopes) {
            this.scope = scopes == null || scopes.length == 0 ? null : TextUtils.join(" ", Arrays.asList(scopes));
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(this);
        }
    }
}
