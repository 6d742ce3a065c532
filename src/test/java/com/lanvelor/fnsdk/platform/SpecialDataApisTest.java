/*
 * Drives the special API entry point with a listener that keeps the last callback, and idles the
 * Robolectric main looper so posted answers run before the checks. One test checks the device-data
 * answer, first without and then with the firebase extra-data type. Another checks the config-data
 * answer reached through the general SDK invoke. The last checks rewarded-video availability and
 * the show answers, including the cases with empty and null params. Each test first calls initSdk
 * from the shared base class.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkTest;

/** hw_api_getSdkData and the rewarded video: what the special APIs answer the game. */
@RunWith(RobolectricTestRunner.class)
public class SpecialDataApisTest extends SdkTest {

    /**
     * Keeps only the most recent callback. Both fields are volatile because the answer may arrive
     * on another thread while the test thread polls code in waitFor.
     */
    static class Result implements SsjjFNListener {
        volatile Integer code;
        volatile SsjjFNParams params;

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            // params is written before the volatile code, so a poller that sees a non-null code
            // also sees the params of that same callback.
            this.params = params;
            this.code = code;
        }
    }

    private Result invoke(String api, SsjjFNParams params) throws Exception {
        final Result r = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, api, params, r);
        // Runs whatever the call posted to the main looper, so answers delivered by a post are in
        // place when this returns. Answers from background threads may still be pending, which is
        // why some callers also use waitFor.
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    /** getSdkData answers 0 with the OS version and the device's ad id and AppsFlyer uid. */
    @Test
    public void sdkDataAnswersTheDeviceIds() throws Exception {
        initSdk();

        final Result r = invoke("hw_api_getSdkData", new SsjjFNParams());
        // This answer may come from a background thread, so the test polls for up to ten seconds
        // before reading the result.
        waitFor(() -> r.code != null, 10000);
        assertEquals(Integer.valueOf(0), r.code);
        assertEquals(Build.VERSION.RELEASE, r.params.get("hw_param_osVersion"));
        assertEquals(FNAdapterHW.mGaid, r.params.get("hw_param_advertisingId"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), r.params.get("hw_param_afuid"));
        // Without this check, an empty ad id would still pass the equality above.
        assertFalse(r.params.get("hw_param_advertisingId").isEmpty());
        // firebase data only when asked for
        assertEquals("", r.params.get("hw_param_firebaseToken"));

        SsjjFNParams firebase = new SsjjFNParams();
        firebase.put("hw_param_extra_data_type", "firebase");
        // Same API, now asking for the firebase extra data, which fills the token that was empty
        // in the plain request.
        final Result f = invoke("hw_api_getSdkData", firebase);
        waitFor(() -> f.code != null, 10000);
        assertEquals(Integer.valueOf(0), f.code);
        assertFalse(f.params.get("hw_param_firebaseToken").isEmpty());
    }

    /** getCfgData through SsjjFNSDK answers 0 with the running platform's identity. */
    @Test
    public void cfgDataAnswersThePlatformIdentity() throws Exception {
        initSdk();

        assertTrue(SsjjFNSDK.getInstance().isSurportFunc("getCfgData"));
        final Result r = new Result();
        // There is no wait before the assertions, so this path must answer on the calling thread
        // before invoke returns.
        SsjjFNSDK.getInstance().invoke(activity, "getCfgData", null, r);
        assertEquals(Integer.valueOf(0), r.code);
        assertEquals(platformTag(), r.params.get("fn_platformTag"));
    }

    /** Available at once (1); showing a placement rewards it (1 + reward keys); no placement fails (0). */
    @Test
    public void rewardedVideoAnswersAvailabilityAndTheReward() throws Exception {
        initSdk();

        // Code 1 means available. It is read right after the looper idles, so availability is
        // answered with no network wait.
        assertEquals(Integer.valueOf(1), invoke("hw_api_isRewardedVideoAvailable", null).code);

        SsjjFNParams params = new SsjjFNParams();
        params.put("hw_param_video_placementName", "daily_bonus");
        Result shown = invoke("hw_api_showRewardedVideo", params);
        assertEquals(Integer.valueOf(1), shown.code);
        assertEquals("daily_bonus", shown.params.get("hw_param_video_placementName"));
        assertFalse(shown.params.get("hw_param_video_placementId").isEmpty());
        assertEquals("daily_bonus", shown.params.get("hw_param_video_rewardName"));
        assertEquals("1", shown.params.get("hw_param_video_rewardAmount"));

        // A params object with no placement name answers 0.
        assertEquals(Integer.valueOf(0), invoke("hw_api_showRewardedVideo", new SsjjFNParams()).code);
        // without params nothing is played and no answer comes
        assertNull(invoke("hw_api_showRewardedVideo", null).code);
    }
}
