// Stand-in for the Facebook SDK (com.facebook.login): the outcome of a successful Facebook login (none
// succeeds here).
package com.facebook.login;

public class LoginResult {
    private LoginResult() {
    }
}
