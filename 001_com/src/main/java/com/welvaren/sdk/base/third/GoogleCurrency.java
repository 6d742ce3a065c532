/*
 * Resolves the currency code that Google Play reports for a product and hands it to the caller
 * under "price_currency_code". queryCurrency asks GooglePayManager for purchase info on the given
 * ids and reads back only the entry of the first id. It tries that entry first as a PayExtra key
 * and then as JSON text, and any gap falls back to getDefaultCurrency. Every path reports code 0
 * with a currency, except when starting the query throws, which gives code 1 with empty params,
 * and a null listener, which only logs.
 */
package com.welvaren.sdk.base.third;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.pay.common.google.GooglePayManager;
import com.welvaren.sdk.pay.common.google.PayExtra;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GoogleCurrency {
    private static GoogleCurrency instance;

    /**
     * Creates the shared instance on the first call; the lock and the second null check keep two
     * threads from each building one.
     */
    public static GoogleCurrency getInstance() {
        if (instance == null) {
            synchronized(GoogleCurrency.class) {
                if (instance == null) {
                    instance = new GoogleCurrency();
                }
            }
        }

        return instance;
    }

    public boolean isGooglePlayAvailable(Context context) {
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Zero is ConnectionResult.SUCCESS; any other status, such as services missing or needing
        // an update, counts as unavailable.
        return errorCode == 0;
    }

    public void queryCurrency(final Context context, final String productIds, final SsjjHaiWaiListener listener) {
        // With no listener there is nowhere to report, so the call only logs and returns without
        // querying.
        if (listener == null) {
            Ut.base_i("GoogleEntry", "回调为空");
        } else if (context != null && !Ut.isStringEmpty(productIds)) {
            try {
                // The pipe is escaped because split takes a regex; for "gem_100|gem_500" the list
                // is [gem_100, gem_500], and only gem_100 is read back in the callback.
                String[] productIdArr = productIds.split("\\|");
                List<String> idList = Arrays.asList(productIdArr);
                GooglePayManager.getInstance().checkPurchaseInfo(context, idList, new SsjjHaiWaiListener() {
                    @Override
                    public void onCallback(int errorCode, String message, SsjjHaiWaiParams params) {
                        SsjjHaiWaiParams sdkParams = new SsjjHaiWaiParams();
                        if (errorCode == 0) {
                            // A PayExtra stored under the first id with a non-empty key wins and
                            // ends the callback before the text lookup runs.
                            Object payExtraObject = params.getObj(productIdArr[0]);
                            if (payExtraObject instanceof PayExtra) {
                                PayExtra payExtra = (PayExtra)payExtraObject;
                                if (!Ut.isStringEmpty(payExtra.getKey())) {
                                    sdkParams.add("price_currency_code", payExtra.getKey());
                                    Ut.base_i("GoogleEntry", "获取Google币种成功:" + payExtra.getKey());
                                    listener.onCallback(0, "获取币种成功", sdkParams);
                                    return;
                                }
                            }

                            // otherwise the product details come back as JSON text
                            String info = params.get(productIdArr[0]);
                            if (!Ut.isStringEmpty(info)) {
                                String currencyCode;
                                try {
                                    // A missing or empty price_currency_code and a parse error
                                    // both fall through to the default currency below.
                                    JSONObject inApp = new JSONObject(info);
                                    currencyCode = Ut.getJsonString(inApp, "price_currency_code", "");
                                    Ut.base_i("GoogleEntry", "获取Google币种成功:" + currencyCode);
                                    if (!Ut.isStringEmpty(currencyCode)) {
                                        sdkParams.add("price_currency_code", currencyCode);
                                        listener.onCallback(0, "获取币种成功", sdkParams);
                                        return;
                                    }
                                } catch (Exception e) {
                                    Ut.base_exception(e);
                                }

                                currencyCode = GoogleCurrency.this.getDefaultCurrency();
                                sdkParams.add("price_currency_code", currencyCode);
                                Ut.base_i("GoogleEntry", "解析google返回值失败，使用默认币种");
                                listener.onCallback(0, "解析google返回值失败，使用默认币种", sdkParams);
                            } else {
                                String currencyCode = GoogleCurrency.this.getDefaultCurrency();
                                Ut.base_i("GoogleEntry", "获取Google币种失败1，使用默认币种");
                                sdkParams.add("price_currency_code", currencyCode);
                                listener.onCallback(0, "获取Google币种失败，使用默认币种", sdkParams);
                            }
                        } else {
                            // A failed query is still reported as code 0, so callers get the
                            // default USD as if it were a real answer.
                            String currencyCode = GoogleCurrency.this.getDefaultCurrency();
                            Ut.base_i("GoogleEntry", "获取Google币种失败2，使用默认币种");
                            sdkParams.add("price_currency_code", currencyCode);
                            listener.onCallback(0, "获取Google币种失败，使用默认币种", sdkParams);
                        }
                    }
                });
            } catch (Exception e) {
                // Only an exception thrown while splitting the ids or starting the query reaches
                // here, reported as code 1 with no currency.
                listener.onCallback(1, "解析错误", new SsjjHaiWaiParams());
            }
        } else {
            // A null context or an empty id string skips Google entirely and returns the default
            // currency at once.
            Ut.base_e("GoogleEntry", "获取Google币失败，传入参数错误，使用默认币种");
            String currencyCode = this.getDefaultCurrency();
            SsjjHaiWaiParams sdkParams = new SsjjHaiWaiParams();
            sdkParams.add("price_currency_code", currencyCode);
            listener.onCallback(0, "传入参数错误，使用默认币种", sdkParams);
        }
    }

    /**
     * Fixed fallback shared by every failure path above.
     */
    final String getDefaultCurrency() {
        return "USD";
    }
}
