/*
 * Holds a login session's fields as strings and converts them between a JSONObject, this object
 * and an Android Bundle. fromJson reads each field from a JSON key and uses an empty string for
 * any key that is absent. toJson and toBundle write the fields back under the same keys, but not
 * all of them: toJson writes neither userType nor isNewGameUser, and toBundle writes isNewGameUser
 * but not userType. Those values therefore don't survive a trip through that form. isValid and
 * isTmpAccount are simple checks over the stored strings.
 */
package com.welvaren.sdk.base.database;

import android.os.Bundle;

import com.welvaren.utils.common.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {

    public String suid = "";
    public String username = "";
    public String accessToken = "";
    public String autoStr = "";
    public String timestamp = "";
    public String expiresIn = "";

    public String signStr = "";
    public String suidSignStr = "";

    public String targetServerId = "";
    public String comeFrom = "";

    public String tmpAccount = "";//tmpAccount为yes表明为临时账号
    public String warnTmpUserBindMinTime = "";
    public String source = "";
    public String isNewUser = "";
    public String userType = "";
    /**
     * This is the only field with a non-empty default. fromJson replaces it with an empty string,
     * not "0", when the input lacks is_new_game_user.
     */
    public String isNewGameUser = "0";

    /**
     * Exact, case-sensitive match. Comparing from the literal means a null tmpAccount gives false
     * instead of throwing.
     */
    public boolean isTmpAccount() {
        return "yes".equals(tmpAccount);
    }

    /**
     * A session counts as usable only when both suid and username pass StringUtil.isNotEmpty.
     * Tokens and signatures aren't checked.
     */
    public boolean isValid() {
        return StringUtil.isNotEmpty(suid)
                && StringUtil.isNotEmpty(username);
    }

    /**
     * A null json gives a default instance. On a JSONException the partly filled object is dropped
     * and a fresh default is returned, so callers never get a half-read record.
     */
    public static LoginInfo fromJson(JSONObject json) {
        LoginInfo data = new LoginInfo();
        try {
            if (json != null) {
                data.suid = getStringOrEmpty(json, "suid");
                data.username = getStringOrEmpty(json, "username");
                data.accessToken = getStringOrEmpty(json, "access_token");

                data.autoStr = getStringOrEmpty(json, "autoStr");
                data.timestamp = getStringOrEmpty(json, "timestamp");
                data.expiresIn = getStringOrEmpty(json, "expires_in");

                data.signStr = getStringOrEmpty(json, "signStr");
                data.suidSignStr = getStringOrEmpty(json, "suidSignStr");

                data.targetServerId = getStringOrEmpty(json, "targetServerId");
                data.comeFrom = getStringOrEmpty(json, "comeFrom");

                // Here the JSON key differs from the field name, as it also does for access_token,
                // expires_in and user_type.
                data.tmpAccount = getStringOrEmpty(json, "is_tmp_account");
                data.warnTmpUserBindMinTime = getStringOrEmpty(json, "warn_tmp_user_bind_min_time");
                data.source = getStringOrEmpty(json, "source");
                data.isNewUser = getStringOrEmpty(json, "isNewUser");
                data.userType = getStringOrEmpty(json, "user_type");

                data.isNewGameUser = getStringOrEmpty(json, "is_new_game_user");

            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = new LoginInfo();
        }
        return data;
    }

    /**
     * prefix is always empty. Concatenating with it turns each value into a String, so a field set
     * to null is written as the text "null" rather than JSON null. If put fails, the error is
     * printed and whatever was put so far is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        String prefix;
        try {
            prefix = "";
            json.put("suid", prefix + this.suid);
            prefix = "";
            json.put("username", prefix + this.username);
            prefix = "";
            json.put("access_token", prefix + this.accessToken);
            prefix = "";
            json.put("autoStr", prefix + this.autoStr);
            prefix = "";
            json.put("timestamp", prefix + this.timestamp);
            prefix = "";
            json.put("expires_in", prefix + this.expiresIn);

            prefix = "";
            json.put("signStr", prefix + this.signStr);
            prefix = "";
            json.put("suidSignStr", prefix + this.suidSignStr);

            prefix = "";
            json.put("targetServerId", prefix + this.targetServerId);
            prefix = "";
            json.put("comeFrom", prefix + this.comeFrom);

            prefix = "";
            json.put("is_tmp_account", prefix + this.tmpAccount);
            prefix = "";
            json.put("warn_tmp_user_bind_min_time", prefix + this.warnTmpUserBindMinTime);

            prefix = "";
            json.put("source", prefix + this.source);

            prefix = "";
            json.put("isNewUser", prefix + this.isNewUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Uses the same concatenation as toJson, so null fields become "null". Unlike toJson, it also
     * writes isNewGameUser.
     */
    public Bundle toBundle() {
        String prefix;
        Bundle bundle = new Bundle();
        prefix = "";
        bundle.putString("suid", prefix + this.suid);
        prefix = "";
        bundle.putString("username", prefix + this.username);
        prefix = "";
        bundle.putString("access_token", prefix + this.accessToken);
        prefix = "";
        bundle.putString("autoStr", prefix + this.autoStr);
        prefix = "";
        bundle.putString("timestamp", prefix + this.timestamp);
        prefix = "";
        bundle.putString("expires_in", prefix + this.expiresIn);
        prefix = "";

        bundle.putString("signStr", prefix + this.signStr);
        prefix = "";
        bundle.putString("suidSignStr", prefix + this.suidSignStr);

        prefix = "";
        bundle.putString("targetServerId", prefix + this.targetServerId);
        prefix = "";
        bundle.putString("comeFrom", prefix + this.comeFrom);
        prefix = "";
        bundle.putString("is_tmp_account", prefix + this.tmpAccount);
        prefix = "";
        bundle.putString("warn_tmp_user_bind_min_time", prefix + this.warnTmpUserBindMinTime);
        prefix = "";
        bundle.putString("source", prefix + this.source);
        prefix = "";
        bundle.putString("isNewUser", prefix + this.isNewUser);
        prefix = "";
        bundle.putString("isNewGameUser", prefix + this.isNewGameUser);
        return bundle;
    }

    /**
     * has() guards the lookup, so a missing key gives "" instead of an exception. getString
     * declares JSONException, which fromJson handles.
     */
    private static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getString(key) : "";
    }

}
