/*
 * Sends the game's event logs and order-id requests to the FN server through one lazily created
 * instance. init stores the application context, which commonParams needs for the device id and
 * the channel; without it both go out as "". Each log method builds its field pairs, sendLog puts
 * them after the common fields and the event, and the static post sends the request and only logs
 * the reply. getOrderId reads the reply and hands its listener either a Bundle with the order id
 * or an SsjjFNException.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

/**
 * The FN server's game logs and order ids. Each log is a POST to LOG_PATH under the server base
 * (ServerConfig.getBaseUrl()) with the common fields (gid, pid, ptag, did, channel, time) and
 * "event" plus the event's fields; the reply is only logged. getOrderId POSTs to ORDER_PATH and
 * expects {"code":0,"data":{"orderId":...}}.
 */
public class SsjjFNLogManager {
    /**
     * These paths are appended to ServerConfig.getBaseUrl() with no separator, so the base must
     * end in "/" for each to form its own path segment.
     */
    public static final String LOG_PATH = "fnsdk/log";
    public static final String ORDER_PATH = "fnsdk/order";
    /** manifest meta-data naming the FN channel of the package */
    public static final String META_CHANNEL = "com.lanvelor.fnsdk.FNCHANNEL";

    /**
     * Created by the first getInstance call; getInstance is synchronized on the class.
     */
    private static SsjjFNLogManager sInstance;

    /**
     * Application context set by init; while it is null, commonParams sends an empty did and
     * channel.
     */
    private Context mContext;
    /**
     * Once set, even to "" after a failed lookup, the manifest is not read again.
     */
    private String mChannel;

    private SsjjFNLogManager() {
    }

    public static synchronized SsjjFNLogManager getInstance() {
        if (sInstance == null) {
            sInstance = new SsjjFNLogManager();
        }
        return sInstance;
    }

    /**
     * Keeps the application context instead of the caller's, so the singleton does not hold on to
     * an activity.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The FN channel from the manifest meta-data META_CHANNEL; "" if none is set.
     */
    public String getChannel() {
        if (mChannel == null) {
            String channel = "";
            try {
                ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(
                        mContext.getPackageName(), PackageManager.GET_META_DATA);
                // The meta-data value is read as an Object and turned into text, so a numeric
                // value such as 12 gives "12".
                if (ai.metaData != null && ai.metaData.get(META_CHANNEL) != null) {
                    channel = String.valueOf(ai.metaData.get(META_CHANNEL));
                }
            } catch (Exception e) {
                // A failed lookup, including one with a null context, is logged and leaves the
                // channel as "", which is then cached.
                LogUtil.e("getChannel: " + e);
            }
            mChannel = channel;
        }
        return mChannel;
    }

    public void logAppOpen(Activity activity) {
        // This is the only log call that sets the context when init has not run; later logs rely
        // on it for did and channel.
        if (mContext == null) {
            init(activity);
        }
        // An empty field array sends only the common fields and the event.
        sendLog("app_open", new String[][]{});
    }

    public void logBeforeLogin() {
        sendLog("before_login", new String[][]{});
    }

    public void logLoginFinish(String uid) {
        sendLog("login_finish", new String[][]{{"uid", uid}});
    }

    public void logSelectServer(String zid, String uid, String serverName, String level) {
        sendLog("select_server", new String[][]{{"zid", zid}, {"uid", uid}, {"server_name", serverName}, {"level", level}});
    }

    public void logCreateRole(String roleId, String uid, String roleName) {
        sendLog("create_role", new String[][]{{"role_id", roleId}, {"uid", uid}, {"role_name", roleName}});
    }

    public void logRoleLevel(String level, String uid, String zid) {
        sendLog("role_level", new String[][]{{"level", level}, {"uid", uid}, {"zid", zid}});
    }

    /**
     * Asks the FN server for an order id; the answer comes on the main thread.
     */
    public void getOrderId(String uid, String serverId, String price, String callbackInfo, final SsjjFNOrderListener listener) {
        // The order fields are added after the common ones, and the body is POSTed to ORDER_PATH.
        RequestParams params = commonParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("server_id", serverId);
        params.addBodyParameter("price", price);
        params.addBodyParameter("callback_info", callbackInfo);
        new HttpUtils().send(HttpMethod.POST, ServerConfig.getBaseUrl() + ORDER_PATH, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // A missing data object or a missing orderId both give "", since optString
                    // returns "" for an absent key.
                    String orderId = json.optJSONObject("data") == null ? "" : json.optJSONObject("data").optString("orderId");
                    // Success needs code 0 and a non-empty id, and a missing code reads as -1. For
                    // {"code":0,"data":{}} the id is "", so the listener gets "order failed: "
                    // plus the reply's msg.
                    if (json.optInt("code", -1) == 0 && orderId.length() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        if (listener != null) {
                            listener.onCompleted(bundle);
                        }
                    } else if (listener != null) {
                        listener.onException(new SsjjFNException("order failed: " + json.optString("msg")));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onException(new SsjjFNException("order reply error", e));
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (listener != null) {
                    // The HttpException stays as the cause, so its error code (the HTTP status, or
                    // 0 for an I/O error) can still be read.
                    listener.onException(new SsjjFNException("order request failed: " + msg, error));
                }
            }
        });
    }

    /**
     * The fields every FN request carries.
     */
    RequestParams commonParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("gid", FNConfig.fn_gameId);
        params.addBodyParameter("pid", FNConfig.fn_platformId);
        params.addBodyParameter("ptag", FNConfig.fn_platformTag);
        // did comes from FNInfo and stays null until that value has been set.
        params.addBodyParameter("did", mContext == null ? "" : FNInfo.getValue(FNInfo.KEY_DEVICE_ID));
        params.addBodyParameter("channel", mContext == null ? "" : getChannel());
        // Unix time in whole seconds, so 12345678 ms becomes "12345".
        params.addBodyParameter("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    private void sendLog(final String event, String[][] fields) {
        RequestParams params = commonParams();
        // In the body, event comes after the common fields and before the event's own fields.
        params.addBodyParameter("event", event);
        for (String[] field : fields) {
            // Each field is a {name, value} pair; a name that repeats a common field is added a
            // second time, not replaced.
            params.addBodyParameter(field[0], field[1]);
        }
        post(ServerConfig.getBaseUrl() + LOG_PATH, event, params);
    }

    /**
     * Posts a log; the reply is only logged.
     */
    public static void post(String url, final String event, RequestParams params) {
        // A new HttpUtils is made for each call, and event is final so both callbacks can name it
        // in the log line.
        new HttpUtils().send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.i("log " + event + ": " + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.e("log " + event + " failed: " + msg);
            }
        });
    }
}
