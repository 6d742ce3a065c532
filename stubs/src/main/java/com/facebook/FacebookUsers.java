// Stand-in data for the Facebook SDK stand-in (com.facebook): the Facebook users of facebook_users.json
// beside this file: which of them is this device's user, and each user's name, friends and whether they
// use the app. LoginManager signs in the device's user; GraphRequest answers a user's friends from it.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FacebookUsers {
    private static JSONObject data;

    private FacebookUsers() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = FacebookUsers.class.getResourceAsStream("facebook_users.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("facebook_users.json: " + e, e);
            }
        }
        return data;
    }

    /** The id of this device's Facebook user. */
    public static String deviceUserId() {
        return data().optString("device_user");
    }

    /** {id, name} of each friend of the user who uses the app. */
    static JSONArray friendsUsingTheApp(String userId) throws JSONException {
        JSONObject users = data().getJSONObject("users");
        JSONObject user = users.optJSONObject(userId);
        JSONArray friends = user == null ? new JSONArray() : user.optJSONArray("friends");
        JSONArray answer = new JSONArray();
        for (int i = 0; friends != null && i < friends.length(); i++) {
            JSONObject friend = users.optJSONObject(friends.getString(i));
            if (friend != null && friend.optBoolean("uses_app")) {
                answer.put(new JSONObject().put("id", friends.getString(i)).put("name", friend.getString("name")));
            }
        }
        return answer;
    }
}
