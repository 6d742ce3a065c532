package com.lanvelor.common.fromfn.web.captcha;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The verify result the page sends with innerCaptchaOnVerify:
 * {"verify":true|false, "code":0, "token":"...", "validate":"...", "verifyTimes":1}.
 */
public class CaptchaVerifyEntry {
    public boolean verify;
    public int code;
    public String token = "";
    public String validate = "";
    public int verifyTimes;

    /**
     * Malformed JSON throws; a missing key leaves the default.
     */
    public void parseVerify(String paramJson) throws JSONException {
        JSONObject json = new JSONObject(paramJson);
        verify = json.optBoolean("verify", false);
        code = json.optInt("code", 0);
        token = json.optString("token", "");
        validate = json.optString("validate", "");
        verifyTimes = json.optInt("verifyTimes", 0);
    }
}
