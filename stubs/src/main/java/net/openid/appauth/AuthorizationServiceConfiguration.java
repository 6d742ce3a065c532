// Stand-in for AppAuth (net.openid.appauth): the authorization and token endpoints of a provider.
package net.openid.appauth;

import android.net.Uri;

public class AuthorizationServiceConfiguration {
    final Uri authorizationEndpoint;
    final Uri tokenEndpoint;

    public AuthorizationServiceConfiguration(Uri authorizationEndpoint, Uri tokenEndpoint) {
        this.authorizationEndpoint = authorizationEndpoint;
        this.tokenEndpoint = tokenEndpoint;
    }
}
