package com.lanvelor.fnsdk.tool.crashcatch2.core;

import android.content.Context;

import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.lanvelor.fnsdk.tool.crashcatch2.FNToolAdapter;
import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;
import com.welvaren.xutils.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests to the crash server. The server is the one the domainName setting names
 * (FNConfigEN.domainName); the paths under it:
 * <ul>
 * <li>FNToolConfig.uploadUrl: a report file. Form fields kind ("crash" or "exception"),
 * baseInfo (JSON), fileName, content (the file's text).</li>
 * <li>uploadUrl + "/launch": launch info. Fields baseInfo, launchCount.</li>
 * <li>uploadUrl + "/yd": a "YD" log. Fields event, result, msg, baseInfo.</li>
 * </ul>
 * Each is a POST of application/x-www-form-urlencoded UTF-8 fields and is answered with JSON
 * {"code":0,"msg":"..."}; code 0 is success. A request that fails (no server, HTTP error, a reply
 * that isn't such JSON) gives code -1 and the reason. Requests run on their own thread; the
 * listener is called on it.
 */
public class FNUploadManager {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final String KIND_CRASH = "crash";
    public static final String KIND_EXCEPTION = "exception";

    /** Connect and read timeout of each request (ms). */
    private static final int TIMEOUT_MS = 5000;

    /**
     * The server base from the domainName setting, ending with '/'.
     */
    static String getBaseUrl() {
        String base = FNConfigEN.domainName == null ? "" : FNConfigEN.domainName.trim();
        if (base.length() > 0 && !base.endsWith("/")) {
            base = base + "/";
        }
        return base;
    }

    static String getUploadUrl() {
        return getBaseUrl() + FNToolConfig.uploadUrl;
    }

    /**
     * Uploads a crash report file. With isSync it runs on the calling thread, else on a new one.
     * The file is left in place (the caller deletes it on success).
     */
    public static void uploadLogFile(final JSONObject baseInfo, final String path, boolean isSync,
                                     final FNCrashListener listener) {
        run(new Runnable() {
            @Override
            public void run() {
                Result result = uploadFile(KIND_CRASH, baseInfo, path);
                deliver(listener, result);
            }
        }, isSync);
    }

    /**
     * Uploads a crash report left from an earlier run, on the calling thread, and deletes it once
     * the server has it.
     */
    public static void sendThenDeleteCrashLog(String path) {
        Result result = uploadFile(KIND_CRASH, CrashUtil.getCurBaseInfo(), path);
        CrashLog.i("sendThenDeleteCrashLog " + path + " code: " + result.code + " msg: " + result.msg);
        if (result.code == CODE_SUCCESS) {
            CrashUtil.deleteFile(path);
        }
    }

    /**
     * Uploads a merged exception log (a JSON array of reports) with the given base info and
     * deletes it once the server has it. With isSync it runs on the calling thread.
     */
    public static void sendThenDeleteExceptionLog(final JSONObject baseInfo, final String path, boolean isSync) {
        run(new Runnable() {
            @Override
            public void run() {
                Result result = uploadFile(KIND_EXCEPTION, baseInfo, path);
                CrashLog.i("sendThenDeleteExceptionLog " + path + " code: " + result.code + " msg: " + result.msg);
                if (result.code == CODE_SUCCESS) {
                    CrashUtil.deleteFile(path);
                }
            }
        }, isSync);
    }

    /**
     * Sends the launch count stored since the last successful send, with the base info.
     */
    public static void sendLaunchInfo(final FNCrashListener listener) {
        run(new Runnable() {
            @Override
            public void run() {
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("baseInfo", CrashUtil.getCurBaseInfo().toString());
                Context context = CrashInfoManager.getInstance().getContext();
                int launchCount = context == null ? 0
                        : CrashUtil.getSPDataInt(context, FNToolAdapter.CRASH_LAUNCH_INFO, FNToolAdapter.LAUNCH_COUNT);
                fields.put("launchCount", String.valueOf(launchCount));
                deliver(listener, post(getUploadUrl() + "/launch", fields));
            }
        }, false);
    }

    /**
     * Sends a "YD" log (event, result, message). It waits for the answer for at most the request
     * timeout, so a log sent just before the process ends still goes out. Nothing is sent before
     * InvokeYDLogManager.init.
     */
    public static void sendYDLog(final String event, final String result, final String msg) {
        if (!InvokeYDLogManager.getInstance().isStarted()) {
            CrashLog.i("sendYDLog before init: " + event);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("event", event);
                fields.put("result", result);
                fields.put("msg", msg);
                fields.put("baseInfo", CrashUtil.getCurBaseInfo().toString());
                Result ret = post(getUploadUrl() + "/yd", fields);
                CrashLog.i("sendYDLog " + event + " code: " + ret.code + " msg: " + ret.msg);
            }
        }, "fncrash_yd");
        thread.start();
        try {
            thread.join(2 * TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void run(Runnable task, boolean isSync) {
        if (isSync) {
            task.run();
        } else {
            new Thread(task, "fncrash_upload").start();
        }
    }

    private static void deliver(FNCrashListener listener, Result result) {
        if (listener != null) {
            listener.onCallback(result.code, result.msg);
        }
    }

    private static Result uploadFile(String kind, JSONObject baseInfo, String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return new Result(CODE_FAILED, "no file: " + path);
        }
        String content;
        try {
            content = HttpUtils.readString(new FileInputStream(file));
        } catch (Exception e) {
            return new Result(CODE_FAILED, "read failed: " + e.getMessage());
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("kind", kind);
        fields.put("baseInfo", baseInfo == null ? "{}" : baseInfo.toString());
        fields.put("fileName", file.getName());
        fields.put("content", content);
        return post(getUploadUrl(), fields);
    }

    private static Result post(String url, Map<String, String> fields) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();

            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return new Result(CODE_FAILED, "http " + status);
            }
            String reply = HttpUtils.readString(conn.getInputStream());
            JSONObject json = new JSONObject(reply);
            if (!json.has("code")) {
                return new Result(CODE_FAILED, "bad reply: " + reply);
            }
            return new Result(json.getInt("code"), json.optString("msg"));
        } catch (Exception e) {
            return new Result(CODE_FAILED, e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static class Result {
        final int code;
        final String msg;

        Result(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
