package com.welvaren.sdk.pay.common.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;

import stubserver.AccountRoutes;
import stubserver.PayRoutes;

/** Google Play rules: a purchase is consumed only after it was verified (store signature, server payload_sig). */
@RunWith(RobolectricTestRunner.class)
public class GooglePayRulesTest extends GooglePayTestSupport {

    @Test
    public void unverifiedPurchasesStayUnconsumed() throws Exception {
        initSdk();
        login();

        // Signed with a key that is not the store's: never sent, never consumed.
        Purchase forged = signed(KeyPairGenerator.getInstance("RSA").generateKeyPair(), "GPA.0666", "gem_60", "token-forged", "7", "cb");
        BillingClient.testOwnedPurchases.add(forged);
        pay(product("gem_60", "0.99"));
        assertNull(server.awaitRequest("/pay/gwallet/sdk_order_success", 1000));
        assertTrue(BillingClient.testOwnedPurchases.contains(forged));
        BillingClient.testOwnedPurchases.remove(forged);

        // The server knows the game under another key, so it refuses the payload_sig: kept unconsumed.
        AccountRoutes.setClientKey(CLIENT_ID, "another-client-key");
        Purchase paid = storePurchase("GPA.0002", "gem_120", "token-2", "7", "cb");
        BillingClient.testOwnedPurchases.add(paid);
        Thread.sleep(4100); // the pay button's double-click guard
        pay(product("gem_120", "1.99"));
        assertNotNull(server.awaitRequest("/pay/gwallet/sdk_order_success", 5000));
        Thread.sleep(500);
        idle();
        assertTrue(PayRoutes.GOOGLE_ORDERS.isEmpty());
        assertEquals(1, BillingClient.testOwnedPurchases.size());
    }
}
