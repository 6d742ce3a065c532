package com.welvaren.sdk.pay.channel4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.channel3.PayConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Region 5, the Google-or-other chooser and the channel panel. */
@RunWith(RobolectricTestRunner.class)
public class RegionFivePayJobTest extends PayTestSupport {

    @Override
    protected String platformTag() {
        return "4399th";
    }

    @Test
    public void chooserThenChannelPanel() throws Exception {
        initSdk();
        login();
        waitFor(() -> PayConfig.show3rdPartyPay, 10000);
        PayResult result = pay(product("gem_60", "0.99"));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(textView(chooser.getWindow().getDecorView(), "请选择充值方式"));
        click(textView(chooser.getWindow().getDecorView(), "第三方充值"));
        Thread.sleep(1000);
        idle();
        // The channel panel, built from the server's pay config.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull(server.awaitRequest("/pay/util/config", 1000));
        // The server's area code picks the country; its first switched-on channel shows its rows.
        assertNotNull(textView(panel.getWindow().getDecorView(), "泰国"));
        assertNotNull(textView(panel.getWindow().getDecorView(), "150Gems"));
        // The close button (top right) cancels: the game hears onCancel.
        View close = null;
        for (View v : allViews(panel.getWindow().getDecorView())) {
            if (v instanceof Button && v.isShown()) {
                close = v;
            }
            if (v instanceof ScrollView) break;
        }
        click(close);
        assertEquals(false, panel.isShowing());
        assertEquals(1, result.cancels);
    }
}
