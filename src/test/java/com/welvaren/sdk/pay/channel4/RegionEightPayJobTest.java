package com.welvaren.sdk.pay.channel4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.channel3.PayConfig;
import com.welvaren.sdk.pay.config.ChannelSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PayCenterRoutes;
import stubserver.PayRoutes;
import stubserver.StubServer;

/** Region 8, the VN web and card pages and a coin payment from the game's pay call. */
@RunWith(RobolectricTestRunner.class)
public class RegionEightPayJobTest extends PayTestSupport {

    @Override
    protected String platformTag() {
        return "4399vn";
    }

    /** The URL loaded by the web page on top, which is then closed. */
    private static String openedPage() throws Exception {
        Thread.sleep(300);
        idle();
        String url = pageUrl();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        return url;
    }

    @Test
    public void vietnamPagesAndCoins() throws Exception {
        PayRoutes.area = "vn";
        initSdk();
        login();
        waitFor(() -> ChannelSwitch.vietnamVisibility() == 0, 10000);
        // An account starts without coins: this one gets 1000, and the pay config is fetched again.
        PayCenterRoutes.giveCoins(user.uid, 1000);
        PayConfig.getInstance().loadPayConfig(activity);
        waitFor(() -> "1000".equals(PayConfig.platMoney), 10000);
        pay(product("gem_60", "0.99"));
        PayChannelPanel panel = null;
        for (View v : allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof RootFrameLayout) panel = ((RootFrameLayout) v).panel;
        }
        // Travellet opens first with its least amount; paying opens its page.
        assertEquals("10000", panel.amountEdit.getText().toString());
        click(panel.coinPayButton);
        String url = openedPage();
        assertTrue(url, url.startsWith(server.baseUrl() + "pay/travellet/sdk_pay/?") && url.contains("&amount=10000"));

        // A phone card: its page's pay button opens the card page of its vendor.
        click(panel.vttButton);
        click(textView(panel.detailContainer, "立即充值"));
        url = openedPage();
        assertTrue(url, url.startsWith(server.baseUrl() + "pay/upay/sdk_card_pay?") && url.endsWith("&vendor=vietnamVTT"));

        // MoMo sends the typed amount as a card pay and shows the server's order result.
        click(panel.momoButton);
        panel.amountEdit.setText("50000");
        click(panel.coinPayButton);
        StubServer.Request momo = server.awaitRequest("/pay/upay/sdk_card_pay", 5000);
        assertEquals("momo 50000", momo.params.get("vendor") + " " + momo.params.get("amount"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("\"status\":\"pending\""), 5000);

        // Platform coins pay the game against the server's balance.
        click(panel.platformCoinButton);
        assertEquals("10", panel.amountEdit.getText().toString());
        final PayChannelPanel coins = panel;
        click(coins.coinPayButton);
        waitFor(() -> "990.0 Coin(s)".contentEquals(coins.balanceView.getText()), 5000);
        assertEquals("10", server.awaitRequest("/pay/platmoney/pay_to_game", 1000).params.get("plat_money"));
    }
}
