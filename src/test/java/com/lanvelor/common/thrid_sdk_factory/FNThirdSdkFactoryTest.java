/*
 * Drives FNThirdSdkFactory, the shared entry to the Huawei and ONE store plugins, with the SDK
 * initialised before each test. The tests check which plugins are found, then run login, pay and
 * invoke with a recording callback and read the code, message and params that come back. For both
 * stores, pay is given a null callback and its result arrives at the listener set earlier with
 * setPayListener, so that call has to come first.
 */
package com.lanvelor.common.thrid_sdk_factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The store-SDK bridge as the game's Huawei / ONE store sign-in and pay use it, over the
 * store plugins' stand-ins (which answer pay as not paid).
 */
@RunWith(RobolectricTestRunner.class)
public class FNThirdSdkFactoryTest {

    /**
     * Keeps each callback as "code msg" and its params at the same index, so calls.get(i) and
     * data.get(i) describe one answer.
     */
    static class Recorder implements FNThirdSdkCallback {
        final List<String> calls = new ArrayList<String>();
        final List<FNThirdSdkParams> data = new ArrayList<FNThirdSdkParams>();

        @Override
        public void onCallback(int code, String msg, FNThirdSdkParams params) {
            calls.add(code + " " + msg);
            data.add(params);
        }
    }

    private Activity activity;

    /**
     * Each test gets a new activity and an initialised SsjjFNSDK; idling the main looper runs the
     * posted init work before any factory call.
     */
    @Before
    public void initSdk() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pay product with fixed ids; only productId differs between tests, and it is checked in the
     * pay result.
     */
    private static FNThirdSdkProduct product(String sku) {
        FNThirdSdkProduct p = new FNThirdSdkProduct();
        p.productId = sku;
        p.token = "tok";
        p.uid = "u1";
        p.roleId = "r1";
        p.serverId = "s1";
        p.callbackInfo = "cb";
        return p;
    }

    @Test
    public void pluginsAreFoundByTheirConfig() {
        FNThirdSdkFactory factory = FNThirdSdkFactory.getInstance();
        // HUAWEI and ONESTORE are found and OPPO is not, while UNKNOWN has no strategy at all
        // (null).
        assertTrue(factory.isPluginExist(FNThirdSdkType.HUAWEI));
        assertTrue(factory.isPluginExist(FNThirdSdkType.ONESTORE));
        assertTrue(factory.isSupportPay(FNThirdSdkType.HUAWEI));
        assertFalse(factory.isPluginExist(FNThirdSdkType.OPPO));
        assertNull(factory.getThirdSdkStrategy(FNThirdSdkType.UNKNOWN));
    }

    @Test
    public void huaweiLoginGivesAuthCodeAndUnpaidPayReachesThePayListener() {
        FNThirdSdkFactory factory = FNThirdSdkFactory.getInstance();
        Recorder payListener = new Recorder();
        factory.setPayListener(activity, FNThirdSdkType.HUAWEI, new FNThirdSdkParams(), payListener);

        Recorder login = new Recorder();
        // Login answers at once with code 0, message "login success" and a non-empty authCode in
        // the params.
        factory.login(activity, FNThirdSdkType.HUAWEI, new FNThirdSdkParams(), login);
        assertEquals("[0 login success]", login.calls.toString());
        assertFalse(login.data.get(0).get("authCode").isEmpty());

        // The pay fails here, so the pay listener gets CODE_FAILED with a message starting "pay
        // failed:" and productId gem_100 in its params.
        factory.pay(activity, FNThirdSdkType.HUAWEI, product("gem_100"), new FNThirdSdkParams(), null);
        assertEquals(1, payListener.calls.size());
        assertTrue(payListener.calls.get(0).startsWith(FNThirdSdkCode.CODE_FAILED + " pay failed:"));
        assertEquals("gem_100", payListener.data.get(0).get("productId"));

        Recorder consume = new Recorder();
        // invoke runs a plugin call by name and answers the callback passed to it.
        factory.invoke(activity, "HwHuaweiConsumePurchase", FNThirdSdkType.HUAWEI, new FNThirdSdkParams(), consume);
        // A failed consume reaches the listener as code 1 with the plugin's message, without params.
        assertEquals(1, consume.calls.size());
        assertTrue(consume.calls.get(0).startsWith(FNThirdSdkCode.CODE_FAILED + " "));
        assertNull(consume.data.get(0));
    }

    @Test
    public void oneStoreHasNoLoginAndPaysThroughItsOwnListener() {
        FNThirdSdkFactory factory = FNThirdSdkFactory.getInstance();
        Recorder payListener = new Recorder();
        factory.setPayListener(activity, FNThirdSdkType.ONESTORE, new FNThirdSdkParams(), payListener);

        Recorder login = new Recorder();
        // ONE store has no login, so the callback is never called.
        factory.login(activity, FNThirdSdkType.ONESTORE, new FNThirdSdkParams(), login);
        assertTrue(login.calls.isEmpty());

        // The result reaches the ONE store pay listener once, with productId pack_5 in its params.
        factory.pay(activity, FNThirdSdkType.ONESTORE, product("pack_5"), new FNThirdSdkParams(), null);
        assertEquals(1, payListener.calls.size());
        assertEquals("pack_5", payListener.data.get(0).get("productId"));
    }
}
