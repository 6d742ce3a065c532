/*
 * Checks when the assistant float shows over the game. SsjjFNSDK.logRoleLevel reports a role
 * level; with FNConfigEN.isUseAssistant on and the level at or above the configured one, an
 * ImageView is added to the activity's decor view. The steps run in a fixed order on one activity,
 * so each check sees the state the previous step left. The static isUseAssistant flag is set by
 * the test itself. A tap on the float opens a dialog whose WebView loads a URL under
 * ServerConfig.webUrl.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.welvaren.sdk.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.SdkTest;

/** With FNConfigEN.isUseAssistant on, a role at/above the manifest's com.welvaren.level (level_1) gets the float. */
@RunWith(RobolectricTestRunner.class)
public class AssistantFloatTest extends SdkTest {

    /**
     * Returns the last ImageView among the decor view's direct children, or null if there is none;
     * deeper views are not searched.
     */
    private ImageView floatView() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ImageView found = null;
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof ImageView) {
                found = (ImageView) child;
            }
        }
        return found;
    }

    @Test
    public void floatShowsFromTheConfiguredLevelAndOpensTheAssistant() throws Exception {
        initSdk();

        // assistant off: no float at any level
        FNConfigEN.isUseAssistant = false;
        // Level 5 is above the configured level 1, so the missing float is due to the flag alone.
        SsjjFNSDK.getInstance().logRoleLevel("5", "s1");
        // Runs the posted main-looper work, so a float added that way would be in place before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floatView());

        // on, below the configured level: none
        FNConfigEN.isUseAssistant = true;
        // Level 0 is below the configured level 1, so no float may appear even with the flag on.
        SsjjFNSDK.getInstance().logRoleLevel("0", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(floatView());

        // on, at the configured level: the float is over the game
        SsjjFNSDK.getInstance().logRoleLevel("1", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        ImageView view = floatView();
        assertTrue(view != null && view.getVisibility() == View.VISIBLE);

        // a tap opens the assistant page
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView web = findWeb(page.getWindow().getDecorView());
        // The assistant page loads from a URL that starts with the configured web base URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ServerConfig.webUrl));
        // Exactly one float is left after the three level reports and the tap.
        assertEquals(1, countFloats());
    }

    private int countFloats() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                n++;
            }
        }
        return n;
    }

    /**
     * Depth-first search that returns the first WebView found, or null if there is none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
