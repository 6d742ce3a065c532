// Stand-in for the Easy2Pay carrier-billing SDK (com.android.easy2pay): holds the listener;
// no carrier is reached here, so nothing is ever paid and the listener hears no success.
package com.android.easy2pay;

import android.content.Context;

public class Easy2Pay {
    private Easy2PayListener listener;

    public Easy2Pay(Context context, String merchantId, String secretKey, int timeout, boolean showProgress, Language language) {
    }

    public void setEasy2PayListener(Easy2PayListener listener) {
        this.listener = listener;
    }

    public enum Language {
        TH
    }

    public interface Easy2PayListener {
        void onCitiCard(int arg0, int arg1);

        void onEasy2PaySuccess(String arg0);

        void onFailure();

        void onPaymentSuccess(String arg0);
    }
}
