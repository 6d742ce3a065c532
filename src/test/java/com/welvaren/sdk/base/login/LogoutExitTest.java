/*
 * Logs out after the guest login and checks for one onLogout and an ended session. It then checks
 * that the exit dialog's confirm button runs the exit callback once.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.welvaren.net.Welvaren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout → onLogout; the platform exit dialog's confirm → onExit. */
@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest extends AccountTestSupport {

    @Test
    public void logoutAndTheExitDialog() throws Exception {
        startAsGuest();
        SsjjFNSDK.getInstance().logout(activity);
        assertEquals(1, game.logouts);
        assertFalse(Welvaren.getInstance().isLogin());

        // The one-element array lets the lambda count its calls.
        final int[] exits = new int[1];
        SsjjFNSDK.getInstance().showPlatformExitDialog(() -> exits[0]++);
        waitFor(() -> dialogShowing() && hasText("确认退出"), 5000);
        click(text("确认退出"));
        assertEquals(1, exits[0]);
    }
}
