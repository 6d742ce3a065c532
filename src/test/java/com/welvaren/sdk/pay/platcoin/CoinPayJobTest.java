package com.welvaren.sdk.pay.platcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.recharge.RechargeLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PayCenterRoutes;
import stubserver.StubServer;

/** Pay with platform coins in the pay center; a balance too low spends nothing and offers
 *  to buy coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinPayJobTest extends PayTestSupport {

    /** Opens the pay screen that the game's pay call starts, at the row of the channel named. */
    private View openPayScreen(String price, String channel) throws Exception {
        pay(product("gem_60", price));
        View screen = startPayScreen().getWindow().getDecorView();
        clickRow(textView(screen, channel));
        return screen;
    }

    /** The pay screen that the SDK asked to start. */
    private Activity startPayScreen() throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity payScreen = Robolectric.buildActivity(SdkActivity.class, started).setup().get();
        settle();
        ListView list = null;
        for (View v : allViews(payScreen.getWindow().getDecorView())) if (v instanceof ListView) list = (ListView) v;
        list.layout(0, 0, 1000, 5000); // room for every row
        settle();
        return payScreen;
    }

    @Test
    public void payWithCoinsThenBuyCoins() throws Exception {
        initSdk();
        login();
        waitFor(() -> PayDataManager.getInstance().isEnabled(), 10000);
        // An account starts without coins: this one gets 1000, and the pay config is fetched again.
        PayCenterRoutes.giveCoins(user.uid, 1000);
        RechargeLauncher.init(activity);
        waitFor(() -> PayDataManager.getInstance().getAmount() == 1000, 10000);

        // 0.99 costs 99 coins: paid from the balance.
        View screen = openPayScreen("0.99", "Coin");
        click(textView(screen, "确认支付"));
        StubServer.Request sent = server.awaitRequest("/pay/platmoney/pay_to_game", 5000);
        assertEquals("99", sent.params.get("plat_money"));
        settle();
        assertNotNull(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本次支付完成"));
        assertEquals(901, PayDataManager.getInstance().getAmount(), 0.001);

        // 20.00 costs 2000 coins, more than the balance: the row says so and nothing is spent.
        screen = openPayScreen("20.00", "Coin");
        assertNotNull(textView(screen, "余额: 901; 本次支付需消耗2000coin"));
        click(textView(screen, "确认支付"));
        settle();
        int spends = 0;
        for (StubServer.Request r : server.requests()) if (r.path.equals("/pay/platmoney/pay_to_game")) spends++;
        assertEquals(1, spends);
        assertEquals(901, PayDataManager.getInstance().getAmount(), 0.001);

        // The buy-coins page opens instead; 500 coins start a top-up pay screen (no coin row, the
        // fixed ids 100) whose back leaves at once.
        View buy = latestPopup().getContentView();
        click(textView(buy, "500 coins"));
        click(textView(buy, "确定"));
        Activity topUp = startPayScreen();
        screen = topUp.getWindow().getDecorView();
        assertNotNull(textView(screen, "500 coin"));
        assertNull(textView(screen, "Coin"));
        clickRow(textView(screen, "PayPal"));
        click(textView(screen, "确认支付"));
        StubServer.Request order = server.awaitRequest("/pay/paypal/pay", 5000);
        assertEquals("100", order.params.get("game_id"));
        assertEquals("5.0", order.params.get("amount"));
        settle();
        topUp.onBackPressed();
        assertTrue(topUp.isFinishing());
    }
}
