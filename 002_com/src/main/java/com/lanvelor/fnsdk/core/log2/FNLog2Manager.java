package com.lanvelor.fnsdk.core.log2;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.xutils.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Custom event logs of the FN server: a POST to LOG2_PATH under the server base with "event",
 * "type" ("custom" or "adv") and "data", a JSON object of the extra data (putExtData) and the
 * event's string params. The reply is only logged.
 */
public class FNLog2Manager {
    public static final String LOG2_PATH = "fnsdk/log2";

    private static FNLog2Manager sInstance;

    private final Map<String, String> mExtData = new LinkedHashMap<String, String>();

    private FNLog2Manager() {
    }

    public static synchronized FNLog2Manager getInstance() {
        if (sInstance == null) {
            sInstance = new FNLog2Manager();
        }
        return sInstance;
    }

    /**
     * Adds a value sent with every later custom log (such as did or sdkver).
     */
    public synchronized void putExtData(String key, String value) {
        mExtData.put(key, value);
    }

    public void logCustomEvent(String event, SsjjFNParams params) {
        send(event, "custom", params);
    }

    public void logCustomEventAdv(String event, SsjjFNParams params) {
        send(event, "adv", params);
    }

    private void send(final String event, String type, SsjjFNParams params) {
        JSONObject data = new JSONObject();
        try {
            synchronized (this) {
                for (Map.Entry<String, String> entry : mExtData.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
            if (params != null) {
                for (Map.Entry<String, String> entry : params.map().entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            LogUtil.e("log2 data: " + e);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("event", event);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("data", data.toString());
        requestParams.addBodyParameter("time", String.valueOf(System.currentTimeMillis() / 1000));
        SsjjFNLogManager.post(ServerConfig.getBaseUrl() + LOG2_PATH, event, requestParams);
    }
}
