/*
 * Holds one user's restriction as read from the limit response. parse fills the fields in place
 * and returns this, or returns null when the input is null or its code is not 0.
 */
package com.welvaren.sdk.base.login.limit;

import com.welvaren.utils.Ut;

import org.json.JSONObject;

public class UserLimit {
    public boolean limited = false;
    public String userId;
    public String punishedEnd;
    public String punishedStart;
    public LimitStatus status;
    public String limitId;

    final UserLimit parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        if (Ut.getJsonInt(json, "code", -1) == 0) {
            JSONObject contentObj = Ut.getJsonObject(json, "content");
            // Missing content leaves limited false, so the user is treated as unrestricted.
            if (contentObj != null) {
                if ((Object) contentObj instanceof Boolean) {
                    this.limited = (Boolean) (Object) contentObj;
                } else if (contentObj instanceof JSONObject) {
                    // Object content marks the user as limited; missing fields become empty
                    // strings, and status is derived by LimitStatus.fromString.
                    this.limited = true;
                    this.userId = Ut.getJsonString((JSONObject) contentObj, "user_id", "");
                    this.punishedEnd = Ut.getJsonString((JSONObject) contentObj, "punished_end", "");
                    this.punishedStart = Ut.getJsonString((JSONObject) contentObj, "punished_start", "");
                    String status = Ut.getJsonString((JSONObject) contentObj, "status", "");
                    this.status = LimitStatus.fromString(status);
                    this.limitId = Ut.getJsonString((JSONObject) contentObj, "id", "");
                }
            }
        } else {
            return null;
        }

        return this;
    }
}
