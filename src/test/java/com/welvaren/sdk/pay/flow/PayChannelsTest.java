package com.welvaren.sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.cache.PayDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** Each channel of the stand-in's config, confirmed on the pay center, reaches its pay path
 *  and opens what the server answers; a sub-channel pick pays through the sub-channel and is
 *  remembered for the next pay; leaving asks first. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest extends PayTestSupport {

    private Activity payScreen;

    /** The pay screen of a 0.99 purchase, switched to the country at this place of the drop-down
     *  (Global, BR, ID, TH, VN) unless it is -1. */
    private View openPayScreen(int country) throws Exception {
        pay(product("gem_60", "0.99"));
        payScreen = Robolectric.buildActivity(SdkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        View screen = payScreen.getWindow().getDecorView();
        if (country >= 0) {
            clickRow(textView(screen, PayDataManager.getInstance().getSelectedCountry().getName()));
            ListView countries = (ListView) allViews(latestPopup().getContentView()).get(1);
            countries.performItemClick(null, country, country);
            settle();
        }
        for (View v : allViews(screen)) if (v instanceof ListView) v.layout(0, 0, 1000, 5000); // room for every row
        settle();
        return screen;
    }

    /** The first request on the path after the first `from` requests. */
    private static StubServer.Request sent(int from, String path) throws Exception {
        waitFor(() -> find(from, path) != null, 5000);
        return find(from, path);
    }

    private static StubServer.Request find(int from, String path) {
        List<StubServer.Request> all = server.requests();
        for (StubServer.Request r : all.subList(from, all.size())) if (r.path.equals(path)) return r;
        return null;
    }

    /** Confirms; returns the pay_type of the order request on the path (none for a channel whose
     *  page is the path itself). */
    private String confirm(View screen, String path) throws Exception {
        int from = server.requests().size();
        click(textView(screen, "确认支付"));
        StubServer.Request r = path == null ? null : sent(from, path);
        settle();
        return r == null ? null : r.params.get("pay_type");
    }

    @Test
    public void eachChannelOpensItsPage() throws Exception {
        initSdk();
        login();
        waitFor(() -> PayDataManager.getInstance().isEnabled(), 10000);
        String base = server.baseUrl();
        String order = base + "pay/center/page?order_id=PC";
        // country, channel row, order request path, start of the page the web view opens
        String[][] channels = {
                {"0", "Xsolla", "/pay/xsollapay/sdk_pay", order},
                {"2", "Razer gold", "/pay/gmol/pay", order},
                {"3", "True Money Wallet", "/pay/easy2pay/new_pay", order},
                {"4", "banking", null, base + "pay/travellet/sdk_pay?"},
                {"1", "Boleto", null, base + "pay/center/pay?pay_type_key=pagsmile&"},
                {"1", "Cartão virtual Caixa", null, base + "pay/airwallexpay/show?"},
        };
        for (String[] c : channels) {
            View screen = openPayScreen(Integer.parseInt(c[0]));
            clickRow(textView(screen, c[1]));
            confirm(screen, c[2]);
            assertTrue(c[1] + ": " + pageUrl(), pageUrl().startsWith(c[3]));
        }

        // Upay's order answers a base64 result, shown decoded.
        View screen = openPayScreen(4);
        clickRow(textView(screen, "MOMO"));
        confirm(screen, "/pay/upay/sdk_card_pay");
        boolean shown = false;
        for (View v : allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            shown |= v instanceof TextView && ((TextView) v).getText().toString().contains("\"vendor\":\"momo\"");
        }
        assertTrue(shown);

        // Codapay: its row opens the sub-channel sheet; OVO picked there, the row checked, confirm
        // pays through OVO.
        screen = openPayScreen(2);
        clickRow(textView(screen, "Codapay"));
        View sheet = latestPopup().getContentView();
        clickRow(textView(sheet, "OVO"));
        click(textView(sheet, "确定"));
        View row = textView(screen, "OVO 【点击更改】");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        click(row);
        assertEquals("ovo", confirm(screen, "/pay/center/pay"));
        assertTrue(pageUrl(), pageUrl().startsWith(order));

        // The next pay opens on Indonesia with Codapay and OVO chosen: confirm pays at once.
        screen = openPayScreen(-1);
        assertNotNull(textView(screen, "IDR"));
        assertNotNull(textView(screen, "OVO 【点击更改】"));
        assertEquals("ovo", confirm(screen, "/pay/center/pay"));

        // Leaving by the close icon asks first; "确认退出" closes the pay screen.
        for (View v : allViews(screen)) {
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                click(v);
                break;
            }
        }
        click(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退出"));
        assertTrue(payScreen.isFinishing());
    }
}
