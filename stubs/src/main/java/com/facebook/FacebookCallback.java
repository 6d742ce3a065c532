// Stand-in for the Facebook SDK (com.facebook): hears the outcome of a Facebook action.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
