/*
 * Drives one purchase through the pay center with Robolectric: SDK init, login, then a pay call
 * whose started intent is turned into the pay screen by hand. The test then exercises leaving by
 * back and staying, a country switch that reprices the product, and a PayPal order, checking the
 * request the server received and the page opened. Each UI step is followed by settle or idle so
 * posted work and background replies run before the assertions.
 */
package com.welvaren.sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.cache.PayDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The region-6 pay center, from the game's pay call to the pay web page. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterJobTest extends PayTestSupport {

    @Test
    public void payThroughThePayCenter() throws Exception {
        initSdk();
        login();
        // Runs the main looper for up to 10 s until the pay config has loaded; the steps below
        // assume it.
        waitFor(() -> PayDataManager.getInstance().isEnabled(), 10000);
        pay(product("gem_60", "0.99"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        // Robolectric records started activities without launching them, so the pay screen is
        // built from the captured intent and taken through its lifecycle by setup().
        Activity payScreen = Robolectric.buildActivity(SdkActivity.class, started).setup().get();
        settle();
        View screen = payScreen.getWindow().getDecorView();
        assertNotNull(textView(screen, "gem_60"));
        assertNotNull(textView(screen, "0.99"));

        // Back asks whether to leave; "继续支付" stays.
        payScreen.onBackPressed();
        idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(textView(question.getWindow().getDecorView(), "本次支付未完成，确认退出本次支付？"));
        click(textView(question.getWindow().getDecorView(), "继续支付"));
        assertFalse(question.isShowing());
        assertFalse(payScreen.isFinishing());

        // Country switch to Indonesia: the price is converted at the server's rate (IDR floored).
        clickRow(textView(screen, "USD"));
        PopupWindow countries = latestPopup();
        // Child 1 of the popup's depth-first view list is taken as the country list, so a layout
        // change there breaks this cast.
        ListView list = (ListView) allViews(countries.getContentView()).get(1);
        // Position 2 of the drop-down is Indonesia; clicking by position skips touch handling.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        settle();
        assertNotNull(textView(screen, "IDR"));
        // 0.99 USD at the server's rate, floored to whole rupiah.
        assertNotNull(textView(screen, "15345"));
        assertNotNull(textView(screen, "Codapay"));

        // Back to Global, pick PayPal, confirm: the order's pay page opens.
        clickRow(textView(screen, "IDR"));
        countries = latestPopup();
        list = (ListView) allViews(countries.getContentView()).get(1);
        // Position 0 is Global, which brings back the USD price and the PayPal row.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        settle();
        clickRow(textView(screen, "PayPal"));
        click(textView(screen, "确认支付"));
        // Fails unless the PayPal order path is hit within 5 s.
        StubServer.Request order = server.awaitRequest("/pay/paypal/pay", 5000);
        assertEquals(CLIENT_ID, order.params.get("client_id")); // the game's id in the common params
        settle();
        // The message argument shows the loaded URL when the prefix check fails.
        assertTrue(pageUrl(), pageUrl().startsWith(server.baseUrl() + "pay/center/page?order_id=PC"));

        // The choice is remembered for the next purchase.
        assertEquals("PayPal", activity.getSharedPreferences("welvarenPayInfo", Context.MODE_PRIVATE).getString("cacheChannelLevel1Name", ""));
    }
}
