package com.welvaren.sdk.pay.common.google;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import stubserver.PayRoutes;

/** A pre-registration reward owned in the store is claimed and consumed; product currency. */
@RunWith(RobolectricTestRunner.class)
public class GooglePromoJobTest extends GooglePayTestSupport {

    @Test
    public void preRegistrationRewardAndCurrency() throws Exception {
        initSdk();
        login();
        // A reward has no order id; it is found among the owned purchases when the store connects.
        BillingClient.testOwnedPurchases.add(storePurchase(null, "pre_reg_gift", "token-pre", "7", "cb"));
        pay(product("gem_60", "0.99"));
        waitFor(() -> PayRoutes.PROMO_ORDERS.containsKey("token-pre"), 10000);
        assertEquals("pre-registration", PayRoutes.PROMO_ORDERS.get("token-pre").params.get("activity_type"));
        assertEquals("pre_reg_gift", PayRoutes.PROMO_ORDERS.get("token-pre").params.get("productId"));
        waitFor(() -> BillingClient.testOwnedPurchases.isEmpty(), 10000);

        // The store prices in the device's currency; of two ids the first one's currency answers.
        Locale.setDefault(new Locale("th", "TH"));
        final String[] answer = new String[2];
        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_product_id", "gem_60|gem_120");
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_getPurchaseProductCurrencyCode", params,
                (code, msg, p) -> {
                    answer[0] = String.valueOf(code);
                    answer[1] = p.get("hw_param_product_currency_code");
                });
        waitFor(() -> answer[0] != null, 5000);
        assertEquals("0", answer[0]);
        assertEquals("THB", answer[1]);

        // Without a product id the answer is a failure.
        final int[] noProduct = {-1};
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_getPurchaseProductCurrencyCode", new SsjjFNParams(),
                (code, msg, p) -> noProduct[0] = code);
        assertEquals(1, noProduct[0]);
    }
}
