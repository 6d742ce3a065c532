package com.lanvelor.fnsdk.tool.crashcatch2.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The FN info that every report and "YD" log carries: game id (meta-data
 * com.lanvelor.fnsdk.FNGID), the channel environment fields fnpid and rid, device ids, package,
 * app and tool versions, and whether the SDK had been initialised.
 */
public class InvokeYDLogManager {

    public static final String META_GID = "com.lanvelor.fnsdk.FNGID";

    private static final InvokeYDLogManager instance = new InvokeYDLogManager();

    private boolean sdkInit = false;
    private String gid = "";
    private String pid = "";
    private String rid = "";
    private String packageName = "";
    private String appVersion = "";
    private String appVersionCode = "";
    private boolean started = false;

    private InvokeYDLogManager() {
    }

    public static InvokeYDLogManager getInstance() {
        return instance;
    }

    public void setFNInfo(Context context) {
        setFNInfo(context, false);
    }

    /**
     * Reads the fixed fields from the package. sdkInit is true when the SDK's init is running (the
     * tool adapter), false at application start; once true it stays so.
     */
    public synchronized void setFNInfo(Context context, boolean sdkInit) {
        if (context == null) {
            return;
        }
        CrashInfoManager.getInstance().setContext(context);
        if (sdkInit) {
            this.sdkInit = true;
        }
        gid = CrashUtil.getMetaData(context, META_GID);
        pid = CrashUtil.getChannelEnvField("fnpid");
        rid = CrashUtil.getChannelEnvField("rid");
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName == null ? "" : info.versionName;
            appVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            CrashLog.i("setFNInfo: " + e);
        }
    }

    /**
     * Marks the manager started: from here on, YD logs are sent.
     */
    public synchronized void init(Context context) {
        setFNInfo(context, sdkInit);
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized Map<String, String> getFNInfo() {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("gid", gid);
        info.put("pid", pid);
        info.put("rid", rid);
        info.put("did", CrashInfoManager.getInstance().getDid());
        info.put("fnd", CrashInfoManager.getInstance().getFnd());
        info.put("packageName", packageName);
        info.put("appVersion", appVersion);
        info.put("appVersionCode", appVersionCode);
        info.put("pluginId", FNToolConfig.fn_pluginId);
        info.put("pluginVersion", FNToolConfig.VERSION);
        info.put("sdkInit", sdkInit ? "1" : "0");
        return info;
    }
}
