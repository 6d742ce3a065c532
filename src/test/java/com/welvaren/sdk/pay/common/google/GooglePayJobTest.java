package com.welvaren.sdk.pay.common.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayRoutes;

/** SsjjFNSDK.pay with Google Play (the game's channel is the Google store channel). */
@RunWith(RobolectricTestRunner.class)
public class GooglePayJobTest extends GooglePayTestSupport {

    @Test
    public void buyWithGooglePlay() throws Exception {
        initSdk();
        pay(product("gem_60", "0.99"));
        assertEquals("Please login first!", ShadowToast.getTextOfLatestToast());

        login();
        // Unpaid: the store's flow ends cancelled; nothing reaches the server.
        pay(product("gem_60", "0.99"));
        Thread.sleep(300);
        assertNull(server.awaitRequest("/pay/gwallet/sdk_order_success", 300));

        // Paid (a cancel just before does not block the next purchase as a double click).
        Purchase paid = storePurchase("GPA.0001", "gem_60", "token-1", "7", "cb-gem_60");
        BillingClient.testOwnedPurchases.add(paid);
        pay(product("gem_60", "0.99"));
        waitFor(() -> PayRoutes.GOOGLE_ORDERS.containsKey("GPA.0001"), 10000);
        PayRoutes.StoreOrder order = PayRoutes.GOOGLE_ORDERS.get("GPA.0001");
        assertEquals(user.uid, order.params.get("uid"));
        assertEquals("gem_60", order.params.get("productId"));
        assertEquals("7", order.params.get("server_id"));
        assertEquals("cb-gem_60", order.params.get("callback_info"));
        waitFor(() -> BillingClient.testOwnedPurchases.isEmpty(), 10000);
    }
}
