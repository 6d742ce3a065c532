/*
 * Picks a Google Play billing implementation at init by probing which billing classes are present,
 * then forwards every payment call to it. init must succeed with a non-null context first; until
 * then each call does nothing and handleActivityResult returns false. Order checks also need
 * setCheckEnabled(true) and non-empty purchase data. Calling init again creates a new
 * implementation in place of the previous one.
 */
package com.welvaren.sdk.pay.common.google;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.utils.Ut;

import java.util.List;

public class GooglePayManager {
    private static GooglePayManager instance = null;
    private GooglePayBase payChannel;
    private boolean checkEnabled = false;

    public static GooglePayManager getInstance() {
        if (instance == null)
            instance = new GooglePayManager();
        return instance;
    }


    public void init(Context context, String publickey) {
        if (context != null) {
            payChannel = createChannel();
            payChannel.init(context, publickey);
        }
    }

    public void pay(Context context, WelvarenTradeInfo params) {
        if (payChannel != null) {
            payChannel.pay(context, params);
        }
    }

    public void checkOrder(Context context, String purchaseData) {
        if (!Ut.isStringEmpty(purchaseData)
                && payChannel != null
                && checkEnabled) {
            payChannel.checkOrderOfGP(context, purchaseData);
        }
    }

    public void checkPurchaseInfo(Context mActivity, List purchaseOrderIds, SsjjHaiWaiListener callback) {
        if (payChannel != null) {
            payChannel.checkPurchaseInfo(mActivity, purchaseOrderIds, callback);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        return payChannel != null ? payChannel.handleActivityResult(requestCode, resultCode, data) : false;
    }

    public void dispose() {
        if (payChannel != null) {
            payChannel.dispose();
        }
    }

    /**
     * If BillingClient exists, the presence of queryPurchases(String) selects
     * SsjjHaiWaiGooglePayVersion3 and its absence selects SsjjHaiWaiGooglePlayVersion5. Without
     * BillingClient, both branches pick GoogleWalletPay whether or not IInAppBillingService is
     * found, so the result is never null.
     */
    private GooglePayBase createChannel() {
        GooglePayBase googlePay;
        try {
            Class<?> classType = Class.forName("com.android.billingclient.api.BillingClient");
            try {
                // getMethod finds only public methods that take exactly one String parameter.
                classType.getMethod("queryPurchases", new Class[]{String.class});
                Log.i("SsjjGoogle", "Google Play Billing 3.0");
                googlePay = new SsjjHaiWaiGooglePayVersion3();
            } catch (NoSuchMethodException noSuchMethodException) {
                Log.i("SsjjGoogle", "Google Play Billing 5.0");
                googlePay = new SsjjHaiWaiGooglePlayVersion5();
            }
        } catch (ClassNotFoundException classNotFoundException) {
            // String.valueOf turns a null exception message into the text "null" before logging.
            Log.i("SsjjGoogle", String.valueOf(classNotFoundException.getMessage()));
            try {
                Class.forName("com.android.vending.billing.IInAppBillingService");
                Log.i("SsjjGoogle", "Google Play Billing 1.0");
                googlePay = new GoogleWalletPay();
            } catch (ClassNotFoundException classNotFoundException1) {
                Log.i("SsjjGoogle", "Google Play Billing 1.0");
                googlePay = new GoogleWalletPay();
            }
        }
        return googlePay;
    }

    public void setCheckEnabled(boolean enabled) {
        this.checkEnabled = enabled;
    }
}
