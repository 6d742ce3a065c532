package com.welvaren.sdk.base.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import testsupport.SdkTest;

/** F5: Facebook friends who play (user/fb/map_to_plat_user) and invites, through the special API. */
@RunWith(RobolectricTestRunner.class)
public class FacebookFriendsJobTest extends SdkTest {

    static class Result implements SsjjFNListener {
        volatile Integer code;
        volatile SsjjFNParams params;

        @Override
        public void onCallback(int code, String msg, SsjjFNParams params) {
            this.params = params;
            this.code = code;
        }
    }

    @Test
    public void friendsWithTheAppAndInvites() throws Exception {
        initSdk();

        Result friends = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_getFBfriendListWithAppInstall", new SsjjFNParams(), friends);
        waitFor(() -> friends.code != null, 10000);
        assertEquals(Integer.valueOf(1), friends.code);
        assertEquals(0, ((List<?>) friends.params.getObj("hw_param_fb_friendlist")).size());
        StubServer.Request map = server.awaitRequest("/user/fb/map_to_plat_user", 1000);
        assertNotNull(map);
        assertEquals(CLIENT_ID, map.params.get("client_id"));

        SsjjFNParams invite = new SsjjFNParams();
        invite.putObj("hw_param_idsToInvite", new ArrayList<String>(Arrays.asList("2001", "2002")));
        invite.put("hw_param_inviteDoc", "come and play");
        Result invited = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_inviteFBfriends", invite, invited);
        waitFor(() -> invited.code != null, 5000);
        assertEquals(Integer.valueOf(1), invited.code);

        // No ids: nothing is sent and the game hears nothing.
        Result none = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_inviteFBfriends", new SsjjFNParams(), none);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(none.code);
    }
}
