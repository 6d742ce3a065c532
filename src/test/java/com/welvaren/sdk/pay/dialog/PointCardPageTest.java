package com.welvaren.sdk.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.cache.PayDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The point-card confirm page (PayDialog) that the pay center opens for a card channel:
 *  its confirm starts the channel's card order and opens the page; its close icon sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class PointCardPageTest extends PayTestSupport {

    /** Pays 0.99 on the country at this place of the drop-down (Global, BR, ID, TH, VN) with the
     *  channel named; returns the card page that opens. */
    private View openCardPage(int country, String channel) throws Exception {
        pay(product("gem_60", "0.99"));
        Activity payScreen = Robolectric.buildActivity(SdkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        View screen = payScreen.getWindow().getDecorView();
        clickRow(textView(screen, PayDataManager.getInstance().getSelectedCountry().getName()));
        ((ListView) allViews(latestPopup().getContentView()).get(1)).performItemClick(null, country, country);
        settle();
        for (View v : allViews(screen)) if (v instanceof ListView) v.layout(0, 0, 1000, 5000);
        settle();
        clickRow(textView(screen, channel));
        click(textView(screen, "确认支付"));
        settle();
        PopupWindow page = latestPopup();
        assertTrue(page.isShowing());
        return page.getContentView();
    }

    @Test
    public void cardPageConfirmsTheCardOrder() throws Exception {
        initSdk();
        login();
        waitFor(() -> PayDataManager.getInstance().isEnabled(), 10000);

        // Razer gold pin (a GMOL card): the page shows the rate in the game's coin; confirm orders
        // without an amount (the card's value counts) and opens the order's page.
        View card = openCardPage(2, "Razer gold pin");
        assertNotNull(textView(card, "Razer gold pin"));
        assertNotNull(textView(card, "15345IDR = 99Gems"));
        click(textView(card, "确定"));
        StubServer.Request order = server.awaitRequest("/pay/gmol/pay", 5000);
        assertEquals("razer_goldpin", order.params.get("payment_channel_id"));
        assertNull(order.params.get("amount"));
        settle();
        assertTrue(pageUrl(), pageUrl().startsWith(server.baseUrl() + "pay/center/page?order_id=PC"));

        // VTT (a Upay card): the close icon closes the page and sends nothing; confirm opens the
        // card pay page for the vendor.
        card = openCardPage(4, "VTT");
        int sent = server.requests().size();
        for (View v : allViews(card)) {
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                click(v);
                break;
            }
        }
        settle();
        assertFalse(latestPopup().isShowing());
        assertEquals(sent, server.requests().size());
        card = openCardPage(4, "VTT");
        click(textView(card, "确定"));
        settle();
        assertTrue(pageUrl(), pageUrl().startsWith(server.baseUrl() + "pay/upay/sdk_card_pay?"));
        assertTrue(pageUrl(), pageUrl().contains("&vendor=VTT"));
    }
}
