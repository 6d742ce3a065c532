/*
 * Callback that Welvaren.authLogout passes on to LoginManager.logout.
 */
package com.welvaren.net;

public interface WelvarenLogoutListener {
    void onLogout();
}
