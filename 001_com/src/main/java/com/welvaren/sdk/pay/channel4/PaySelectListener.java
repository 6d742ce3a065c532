package com.welvaren.sdk.pay.channel4;

/**
 * The choice made in PaySelectDialog: Google Play, or the other (third-party/official) payments.
 */
public interface PaySelectListener {
    void onSetlectGoogle();

    void onSelectOther();
}
