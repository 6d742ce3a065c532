/*
 * Opens the game-center test panel with showGameCenter and checks that its buttons match
 * FNSpecialAdapterHW.sApiList one to one, in order, each tagged with its API name. Tapping the
 * hw_api_getSdkData button runs that API, and its answer appears as a toast, awaited with
 * SdkTest's waitFor.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTest;

/** showGameCenter opens the test panel, a button per special API; a tap runs the API. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest extends SdkTest {

    @Test
    public void panelListsEverySpecialApiAndATapRunsIt() throws Exception {
        initSdk();
        SsjjFNSDK.getInstance().showGameCenter(activity);

        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        List<Button> buttons = new ArrayList<Button>();
        collect(panel.getWindow().getDecorView(), buttons);
        List<String> shown = new ArrayList<String>();
        for (Button b : buttons) {
            shown.add((String) b.getTag());
        }
        List<String> apis = new ArrayList<String>();
        for (JSONObject api : FNSpecialAdapterHW.sApiList) {
            apis.add(api.optString("apiName"));
        }
        // The list holds 29 APIs, and the panel must show a button for each in the same order,
        // compared by tag.
        assertEquals(29, apis.size());
        assertEquals(apis, shown);

        // "get SDK data" runs hw_api_getSdkData and shows what it answered
        button(buttons, "hw_api_getSdkData").performClick();
        // The answer comes asynchronously, so the test waits up to 10000 ms for a toast starting
        // "osVersion = ".
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("osVersion = "), 10000);
        String text = ShadowToast.getTextOfLatestToast();
        // The toast lists the OS release, then FNAdapterHW's advertising id and AppsFlyer uid, in
        // that order.
        assertTrue(text, text.startsWith("osVersion = " + Build.VERSION.RELEASE + ", advertistingId = " + FNAdapterHW.mGaid
                + ", afuid = " + FNAdapterHW.mAFUid + ","));
    }

    /**
     * Finds the button tagged with the API name and fails the test if there is none.
     */
    private static Button button(List<Button> buttons, String api) {
        for (Button b : buttons) {
            if (api.equals(b.getTag())) {
                return b;
            }
        }
        throw new AssertionError("no button for " + api);
    }

    /**
     * Collects Buttons depth-first in view order; a Button's own children are not searched.
     */
    private static void collect(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
