/*
 * Exercises the Facebook friends list and invite calls of the special API against the stub server.
 * The friends list is checked twice: once on the request the SDK sends to user/fb/map_to_plat_user
 * and once on the list it hands back to the game. Invites are tried with ids and without. A second
 * test points the server address at an unreachable port and expects code 0.
 */
package com.welvaren.sdk.base.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.welvaren.sdk.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import testsupport.SdkTest;

/** Facebook friends who play (user/fb/map_to_plat_user) and invites, through the special API. */
@RunWith(RobolectricTestRunner.class)
public class FacebookFriendsJobTest extends SdkTest {

    /**
     * Fields are volatile because the callback can arrive on another thread while waitFor polls
     * them; params is written before code, so once code reads non-null the params are visible too.
     */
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
        // Of the device user's friends in the Facebook stand-in's data, Ann and Bo use the app and
        // Cy does not. Ann has signed in with Facebook on her own device (a stand-in token names its
        // user before the dot), so she has an account; Bo has none.
        assertEquals(200, post("user/fb/login_with_token", "fb_access_token=100000000000002.t1"));
        // Signing in first is what gives Ann a platform account, which is why she alone comes back
        // mapped below.
        AccountRoutes.Account ann = AccountRoutes.account("facebook_100000000000002");

        Result friends = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_getFBfriendListWithAppInstall", new SsjjFNParams(), friends);
        waitFor(() -> friends.code != null, 10000);
        assertEquals(Integer.valueOf(1), friends.code);
        // Two ids joined by a comma with no spaces: only the friends who use the app are sent for
        // mapping.
        StubServer.Request map = server.awaitRequest("/user/fb/map_to_plat_user", 1000);
        assertEquals("100000000000002,100000000000003", map.params.get("fb_uid_list"));
        assertEquals(CLIENT_ID, map.params.get("client_id"));
        // The list is stored as an object, not a string, and holds only Ann because Bo has no
        // account; each entry is an SsjjFNParams with the Facebook name and the platform user id
        // and name.
        List<?> list = (List<?>) friends.params.getObj("hw_param_fb_friendlist");
        assertEquals(1, list.size());
        SsjjFNParams friend = (SsjjFNParams) list.get(0);
        assertEquals("Ann Lee", friend.get("hw_param_fb_friend_fbName"));
        assertEquals(ann.suid, friend.get("hw_param_fb_friend_userId"));
        assertEquals(ann.username, friend.get("hw_param_fb_friend_userName"));

        SsjjFNParams invite = new SsjjFNParams();
        // The ids travel as a List through putObj, while the invite text is a plain string.
        invite.putObj("hw_param_idsToInvite", new ArrayList<String>(Arrays.asList("2001", "2002")));
        invite.put("hw_param_inviteDoc", "come and play");
        Result invited = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_inviteFBfriends", invite, invited);
        waitFor(() -> invited.code != null, 5000);
        assertEquals(Integer.valueOf(1), invited.code);

        // No ids: nothing is sent and the game hears nothing.
        Result none = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_inviteFBfriends", new SsjjFNParams(), none);
        // With no callback to wait for, the test idles the main looper once and then checks that
        // none arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(none.code);
    }

    @Test
    public void friendsListIsAnErrorWhenTheServerCannotBeReached() throws Exception {
        initSdk();
        // Port 1 on localhost normally refuses connections, so the mapping request fails and the
        // list call reports code 0; the server address is a static field assigned directly.
        ServerConfig.serverUrl = "http://localhost:1/";

        Result friends = new Result();
        SsjjFNSpecial.getInstance().invoke(activity, "hw_api_getFBfriendListWithAppInstall", new SsjjFNParams(), friends);
        waitFor(() -> friends.code != null, 10000);
        assertEquals(Integer.valueOf(0), friends.code);
    }
}
