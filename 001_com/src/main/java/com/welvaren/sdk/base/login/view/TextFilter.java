/*
 * Lets a LoginColors field skip processing: PasswordWatcher ignores a change when accept returns
 * true.
 */
package com.welvaren.sdk.base.login.view;

public interface TextFilter {
    boolean accept(LoginColors loginView, CharSequence charSequence);
}
