package com.welvaren.sdk.pay.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.cache.PayDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** P3: the region-6 pay center, from the game's pay call to the pay web page. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterJobTest extends PayTestSupport {

    @Test
    public void payCenter() throws Exception {
        initSdk();
        login();
        waitFor(() -> PayDataManager.getInstance().isEnabled(), 10000);
        pay(product("gem_60", "0.99"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        Activity payScreen = Robolectric.buildActivity(SdkActivity.class, started).setup().get();
        idle();
        Thread.sleep(1000);
        idle();
        System.out.println("DUMP\n" + dump(payScreen.getWindow().getDecorView()));
        System.out.println("REQ " + server.requests());
    }
}
