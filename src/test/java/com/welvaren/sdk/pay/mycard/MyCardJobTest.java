package com.welvaren.sdk.pay.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.PayCenterRoutes;
import stubserver.StubServer;

/** MyCard card pay in the pay center; an empty serial and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class MyCardJobTest extends PayTestSupport {

    /** Opens the pay screen that the game's pay call starts, at the row of the channel named. */
    private View openPayScreen(String price, String channel) throws Exception {
        pay(product("gem_60", price));
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity payScreen = Robolectric.buildActivity(SdkActivity.class, started).setup().get();
        settle();
        View screen = payScreen.getWindow().getDecorView();
        ListView list = null;
        for (View v : allViews(screen)) if (v instanceof ListView) list = (ListView) v;
        list.layout(0, 0, 1000, 5000); // room for every row
        settle();
        clickRow(textView(screen, channel));
        return screen;
    }

    @Test
    public void myCardPay() throws Exception {
        PayCenterRoutes.addCard("MC0000000001", "1234", "5.00");
        initSdk();
        login();
        waitFor(() -> PayDataManager.getInstance().isEnabled(), 10000);
        View screen = openPayScreen("0.99", "Mycard");
        click(textView(screen, "确认支付"));
        settle();

        // The card page slides up with the gold line from the server's amount_to_gold answer.
        PopupWindow page = latestPopup();
        View card = page.getContentView();
        assertNotNull(textView(card, "0.99USD = 99Gems"));
        List<EditText> fields = new ArrayList<>();
        Button confirm = null;
        for (View v : allViews(card)) {
            if (v instanceof EditText) fields.add((EditText) v);
            if (v instanceof Button && v.isShown()) confirm = (Button) v;
        }
        // An empty serial is asked for before anything is sent; a wrong password gets the
        // server's answer in a dialog, and the page stays for another try.
        int sent = server.requests().size();
        click(confirm);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
        fields.get(0).setText("MC0000000001");
        fields.get(1).setText("9999");
        click(confirm);
        settle();
        View answer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(textView(answer, "卡号或密码错误"));
        click(textView(answer, "确定"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        fields.get(1).setText("1234");
        click(confirm);
        List<StubServer.Request> cardPays = new ArrayList<>();
        waitFor(() -> {
            cardPays.clear();
            for (StubServer.Request r : server.requests()) if (r.path.equals("/pay/mycard520/ingame_pay/")) cardPays.add(r);
            return cardPays.size() == 2;
        }, 5000);
        StubServer.Request cardPay = cardPays.get(1);
        assertEquals("MC0000000001", cardPay.params.get("card_id"));
        assertEquals("POST", cardPay.method); // the card's secret goes in the body, not the URL
        assertFalse(String.valueOf(cardPay.query).contains("card_pwd"));
        String orderId = cardPay.params.get("order_id");
        settle();
        assertNotNull(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "储值成功，订单号：" + orderId));
    }
}
