package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.welvaren.sdk.base.database.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import testsupport.SdkTest;

/** Init through FNAdapterEN and the facade, and the game's forwarded results. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends SdkTest {

    /** init: device ids (did, gaid, afuid) fetched, the app-open logs sent, then onSucceed. */
    @Test
    public void initFetchesDeviceIdsAndSendsAppOpenLogs() throws Exception {
        initSdk();

        assertFalse(FNAdapterHW.mDid.isEmpty());
        assertFalse(FNAdapterHW.mGaid.isEmpty());
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), FNAdapterHW.mAFUid);

        StubServer.Request log = server.awaitRequest("/fnsdk/log", 5000);
        assertNotNull(log);
        assertEquals("app_open", log.params.get("event"));
        assertEquals("4399en", log.params.get("ptag"));

        // the facade's open log reached the Facebook events (Launch, and own_Install once per install)
        boolean launch = false;
        boolean install = false;
        for (AppEventsLogger.Event e : AppEventsLogger.getLoggedEvents()) {
            launch |= "Launch".equals(e.name);
            install |= "own_Install".equals(e.name);
        }
        assertTrue(launch);
        assertTrue(install);
        // and Firebase analytics, which starts with the host's google_api_key
        boolean firebaseOpen = false;
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) {
            firebaseOpen |= "app_open".equals(e.name);
        }
        assertTrue(firebaseOpen);
    }

    /** A host whose manifest names no channel id gets an empty one. */
    @Test
    public void deviceInfoWithoutAChannelIdInTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("com.welvaren.channelId");

        assertEquals("", new DeviceInfo(app).channelId);
    }

    /**
     * A permission request the SDK is waiting on is answered by the result the game forwards with
     * invoke("onRequestPermissionsResult"): granted starts the pick, denied starts nothing.
     */
    @Test
    public void forwardedPermissionResultAnswersThePendingRequest() throws Exception {
        initSdk();

        // the storage request waits on its reason dialog; nothing is started yet
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_pickImageFromLocal", new SsjjFNParams(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        forwardPermissionResult(8, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_pickImageFromLocal", new SsjjFNParams(), null);
        shadowOf(Looper.getMainLooper()).idle();
        forwardPermissionResult(8, PackageManager.PERMISSION_GRANTED);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    /** As the game's onRequestPermissionsResult forwards it. */
    private void forwardPermissionResult(int requestCode, int result) {
        SsjjFNParams params = new SsjjFNParams();
        params.put("requestCode", String.valueOf(requestCode));
        params.putObj("permissions", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        params.putObj("grantResults", new int[]{result, result});
        SsjjFNSDK.getInstance().invoke(activity, "onRequestPermissionsResult", params, (SsjjFNListener) null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
