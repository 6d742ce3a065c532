/*
 * Gathers device, app and channel details once in a singleton and runs the timers behind
 * online-time logging. getInstance builds the instance and starts a seconds clock. userOnlineLog
 * makes sure an advertising id has been fetched, after which sendOnlineLog starts two daemon
 * timers: one appends time records to shared preferences and the other uploads them. The task
 * classes of this package read and write the package-private fields prefs, elapsedSeconds,
 * wifiOnly and tag, and the static appContext. The timers are static and created only when null,
 * so repeated calls reuse them until release cancels them.
 */
package com.welvaren.datalog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.welvaren.net.DebugUtil;
import com.welvaren.net.NetConfig;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.base.database.DeviceInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WelvarenDataLog {
    private final String PREFS_NAME = "ssjj_info";

    private static WelvarenDataLog instance;
    
    final String tag = getClass().getSimpleName();

    /**
     * clock in seconds, update by TimerTask
     */
    long elapsedSeconds;

    /**
     * Assigned in the constructor and again by the local channel helpers; all of them open the
     * same preferences file, so the tasks share one store.
     */
    SharedPreferences prefs = null;

    // network parameter
    private String netParam = "";

    private String appVersion = "";
    private String sdkVersion = "3.6.6.0";
    private String channelId;
    private String screenSize = "";
    private String deviceId = "";


    /**
     * Static, so they outlive any single call; a null timer means that timer still has to be
     * started.
     */
    private static Timer tickTimer,flushTimer, uploadTimer;
    /**
     * Taken as seconds by both the timers, which multiply it by 1000, and the executor.
     */
    private int initialDelaySec = 0;
    private long lastTimestamp=0;

    /**
     * With 5 here, the upload timer fires every 300000 ms.
     */
    private int uploadIntervalMinutes = 5;	//5分钟上传1次
    private static String defaultChannel="channel_113";

    //渠道号KEY
    private final String channelKey = "channel";

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(10);

    /**
     * 0 lets uploads run on any network; any other value restricts them, as checked in the upload
     * task.
     */
    int wifiOnly=0;			//是否仅在wifi下上传在线数据

    /**
     * Static, overwritten by every getInstance call and cleared by release.
     */
    static Context appContext;

    private String appId = "0";
    private String ownerId = "0";
    private String utmMedium = "";
    private String utmTerm = "";
    private String utmContent = "";
    private String utmCampaign = "";
    private String channelArg;


    /**
     * Failures of the package info and net config lookups are only printed, leaving those fields
     * at their defaults.
     */
    private WelvarenDataLog(Context context, String channelArg) {
        appContext = context;
        channelId = resolveChannel(appContext);
        this.channelArg = channelArg;

        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            this.setAppVersion(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        this.setDeviceId(DeviceInfo.getInstance(context).deviceId);
        // Stored as width*height in pixels, for example 1080*1920.
        this.setScreenSize(displayWidth + "*" + displayHeight);

        try {
            this.setNetParam(NetConfig.getInstance(context).netParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setAppVersion(String _appVersion){
        appVersion = _appVersion;
    }

    private void setScreenSize(String mScreenSize){
        screenSize = mScreenSize;
    }

    private void setDeviceId(String mDeviceId){
        deviceId = mDeviceId;
    }

    private void setNetParam(String _netParam){
        netParam = _netParam;
    }

    private String getLocalChannel(Context context){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(channelKey, "");
    }

    private void saveLocalChannel(Context context,String _channelId){
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(channelKey, _channelId).apply();
        DebugUtil.debug(tag, "setLocalSavedchannelId: "+_channelId);
    }

    /**
     * Synchronized so only one instance is built; later calls ignore their channel argument, but
     * their context still replaces appContext.
     */
    public static synchronized WelvarenDataLog getInstance(Context context, String channelArg) {
        appContext = context;
        if (null == instance) {
            instance = new WelvarenDataLog(context, channelArg);
        }
        
        //start clock
        if(tickTimer == null){
        	// The clock restarts only when tickTimer is null, which holds on first use and again
        	// after release.
        	instance.startClock();
        }

        return instance;
    }

    /**
     * Cancels all three timers and clears appContext but keeps the instance, so a later
     * getInstance restarts the clock and sendOnlineLog recreates the other timers.
     */
    public void release() {
        if (null != flushTimer) {
            flushTimer.cancel();
            flushTimer = null;
        }

        if (null != uploadTimer) {
            uploadTimer.cancel();
            uploadTimer = null;
        }

        if(tickTimer != null){
            tickTimer.cancel();
            tickTimer = null;
        }

        appContext = null;
    }



    /**
     * The channel comes from the first source that gives one: a META-INF/channel entry in the APK,
     * then the value saved in prefs, then the manifest meta-data "com.welvaren.channelId", which is
     * then saved. The last two have the "channel_" prefix stripped, so a saved "channel_42"
     * becomes "42". Any exception returns the value held at that point.
     */
    private String resolveChannel(Context context){
        String Channel=defaultChannel;
        try {

            if(getChannel(context)!=null){
                // Index 1 is the second "_"-separated part of the entry name and is returned
                // without the prefix stripping that the other sources get.
                Channel = getChannel(context)[1];
                return Channel;
            }else{
                String local_channelId = getLocalChannel(context);
                // A saved value of "null" counts as empty, so the manifest is read again.
                if(local_channelId.length()==0||local_channelId.equals("null")){
                    PackageManager manager = context.getPackageManager();
                    ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = applicationInfo.metaData;
                    Channel = metaData.getString("com.welvaren.channelId", "");
                    saveLocalChannel(context,Channel);
                    DebugUtil.debug(tag, "get channelId in manifest: "+Channel);
                }else{
                    Channel=local_channelId;
                    DebugUtil.debug(tag, "get channelId in local: "+Channel);
                }
                return Channel.replace("channel_", "");
            }

        } catch (Exception e) {
            return Channel;
        }
    }


    /**
     * Scans the installed APK for the first entry whose name starts with META-INF/channel and
     * returns that name split on "_".
     */
    public static String[] getChannel(Context context) {
        String result = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        Enumeration<?> entries;
        try {
            zipfile = new ZipFile(sourceDir);
            entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String ret = entry.getName();
                DebugUtil.dev("test","entryName:"+ret);
                if (ret.startsWith("META-INF/channel")) {
                    result = ret;
                    DebugUtil.dev("test", "ret:" + result);
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            String[] split=null;
            if(!"".equals(result)){
                // An entry named META-INF/channel_x_y_z splits into META-INF/channel, x, y and z;
                // with fewer than four parts the logging throws and the method returns null.
                split = result.split("_");

                DebugUtil.dev("test", "split[0]:"+split[0]);
                DebugUtil.dev("test", "split[1]:"+split[1]);
                DebugUtil.dev("test", "split[2]:"+split[2]);
                DebugUtil.dev("test", "split[3]:"+split[3]);
            }
            // Null here means no matching entry was found or the APK could not be read.
            return split;
        }catch (Exception e){
            return null;
        }

    }

	/**
	 * Update elapsedSeconds every seconds
	 */
	private void startTicker(){
		tickTimer = new Timer(true);
		// Daemon timer, so it does not keep the process alive; the first tick comes after one
		// second.
		tickTimer.schedule(new SecondTicker(this), 1000, 1000);
	}
	
	private void startClock(){
		// Starts at epoch seconds, then advances by one per tick instead of rereading the system
		// time.
		elapsedSeconds = System.currentTimeMillis() / 1000;
		startTicker();
	}

    /**
     * Null identifiers are sent as empty strings, while channel_id is added as resolved, without
     * that substitution.
     */
    public void addUnionParameters(WelvarenParameters parameters){
        parameters.add("aid", appId == null ? "" : appId);
        parameters.add("oid", ownerId == null ? "" : ownerId);
        parameters.add("utm_campaign", utmCampaign == null ? "" : utmCampaign);
        parameters.add("utm_medium", utmMedium == null ? "" : utmMedium);
        parameters.add("utm_term", utmTerm == null ? "" : utmTerm);
        parameters.add("utm_content", utmContent == null ? "" : utmContent);
        parameters.add("channel_id", channelId);
    }

    public void userOnlineLog(final Context context, final String arg1, final String arg2, final String arg3, final String arg4) {
        // If an advertising id is already known, the timers start at once; otherwise a background
        // thread fetches it first.
        if (!"".equals(NetConfig.advertisingId)) {
			sendOnlineLog(arg1,arg2,arg3,arg4);
        } else {
            Thread thread = new OnlineLogThread(this,context,arg1,arg2,arg3,arg4);
            thread.start();
        }
    }

    /**
     * Blocks on the id lookup, which is why userOnlineLog runs it on its own thread. It stores the
     * id in NetConfig and calls onReady whether the fetch succeeds or throws, so the log timers
     * start in either case.
     */
    public static void initParamsThread(Context context,LogReadyCallback callback) {
        try {
            NetConfig.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            if(callback != null){
                callback.onReady();
            }
        } catch (Exception e) {
            if(callback != null){
                callback.onReady();
            }
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent callers cannot each create a timer.
     */
    public synchronized void sendOnlineLog(String arg1, String arg2, String arg3, String arg4){


        //每5分钟刷新一次数据
        if(flushTimer==null){
            flushTimer = new Timer(true);
            // With initialDelaySec at 0, the first flush runs at once and then every 300000 ms.
            flushTimer.schedule(new OnlineDataFlushTask(this), initialDelaySec*1000,5*60*1000);
        }
        //延迟2秒后，每uploadIntervalMinutes分钟上传1次在线数据
        if(uploadTimer==null){
            uploadTimer = new Timer(true);
            // Starts 2000 ms after the first flush, so the first upload runs after a record has
            // been saved.
            uploadTimer.schedule(new OnlineLogUploadTask(this), initialDelaySec*1000+2*1000,uploadIntervalMinutes*1000*60);
        }
    }

    public void userOnlineLog() {
        // Runs the upload on the pool after initialDelaySec seconds, so the timer thread only
        // schedules it.
        executor.schedule(new UserOnlineLogTask(this), initialDelaySec,TimeUnit.SECONDS);
    }

}
