package com.welvaren.sdk.pay.channel4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.channel3.PayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.PayRoutes;
import stubserver.StubServer;

/** Each channel of the Thai channel panel sends its order with the tapped row and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPanelPayTest extends PayTestSupport {

    @Override
    protected String platformTag() {
        return "4399th";
    }

    @Test
    public void eachChannelsRowReachesItsPathAndOpensThePage() throws Exception {
        initSdk();
        login();
        waitFor(() -> PayConfig.show3rdPartyPay, 10000);
        pay(product("gem_60", "0.99"));
        click(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第三方充值"));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<Button> channels = new ArrayList<>();
        for (View v : allViews(root)) {
            if (v instanceof ScrollView) {
                for (View b : allViews(v)) if (b instanceof Button && b.isShown()) channels.add((Button) b);
                break;
            }
        }
        List<String> sent = new ArrayList<>();
        for (Button channel : channels) {
            click(channel);
            if (textView(root, "立即充值") == null) {
                click(textView(root, "BBL")); // MOL banking: the bank first
            }
            int before = server.requests().size();
            Dialog shown = ShadowDialog.getLatestDialog();
            click(textView(root, "立即充值")); // the channel's first amount row
            waitFor(() -> server.requests().size() > before, 5000);
            StubServer.Request r = server.requests().get(before);
            String channelId = r.path.endsWith("new_pay") ? r.params.get("channel_id") : "";
            sent.add(r.path + " " + channelId + " " + r.params.getOrDefault("get_money", r.params.get("amount")));
            if (!r.path.endsWith("get_order_info")) { // the order's pay page opens over the panel
                waitFor(() -> ShadowDialog.getLatestDialog() != shown && pageUrl() != null, 5000);
                assertTrue(pageUrl(), pageUrl().startsWith(server.baseUrl() + "pay/center/page?order_id=PC"));
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        // Cash cards (12call, truemoney, dtac, MOL points) leave the amount to the card.
        assertEquals("[/pay/easy2pay/new_pay molpoints , /pay/easy2pay/new_pay 12call , /pay/easy2pay/new_pay truemoney ,"
                + " /pay/easy2pay/new_pay dtachappy , /pay/easy2pay/get_order_info  50, /pay/easy2pay/new_pay truewallet 100,"
                + " /pay/easy2pay/new_pay linepay 100, /pay/easy2pay/new_pay mpay 100, /pay/easy2pay/new_pay psms 50,"
                + " /pay/easy2pay/new_pay bbl 300, /pay/gmol/pay  10]", sent.toString());
        // Easy2Pay asks the server for the order with the config's merchant.
        assertEquals(1, PayRoutes.EASY2PAY_ORDERS.size());
        assertTrue(PayRoutes.EASY2PAY_ORDERS.values().iterator().next().params.get("callback_info").equals("cb-gem_60"));
    }

    @Test
    public void countryListShowsTheEnabledCountriesOnly() throws Exception {
        CountrySelector.countryCodes = null; // as in a new process: the list is not built yet
        initSdk();
        login();
        waitFor(() -> PayConfig.show3rdPartyPay, 10000);
        pay(product("gem_60", "0.99"));
        click(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第三方充值"));
        ListView list = CountrySelector.countryList;
        for (int pass = 0; pass < 2; pass++) { // the first rows change the count from its guess of 8
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 400, 2000);
        }
        assertEquals(1, list.getChildCount()); // Thailand, the only country switched on
        assertEquals("Thailand", ((CountryViewHolder) list.getChildAt(0).getTag()).nameView.getTag());
    }
}
