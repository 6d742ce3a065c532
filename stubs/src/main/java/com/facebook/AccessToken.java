// Stand-in for the Facebook SDK (com.facebook): a Facebook access token. No login succeeds here, so there is
// never a current token.
package com.facebook;

import java.util.Set;

public final class AccessToken {
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;

    private AccessToken(String applicationId, String userId, Set<String> permissions) {
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
