/*
 * Wraps Firebase for an SDK: a lazily created singleton holds the FirebaseAnalytics handle that
 * init sets up, and each log method does nothing until that handle exists. init also starts a
 * Remote Config fetch-and-activate. fetchFirebaseData gathers the messaging token and app instance
 * id on a background thread into static fields that all calls share. Custom names passed to
 * logEvent are rewritten before logging: a name starting with a digit has its first two characters
 * moved to the end, then underscores, hyphens and whitespace are removed.
 */
package com.welvaren.sdk.event;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelvarenFirebaseAnalytics {
    /**
     * Created on the first getInstance call; the second null check inside the class lock keeps two
     * concurrent first calls from building two instances.
     */
    private static WelvarenFirebaseAnalytics instance = null;
    /**
     * Stays null until init succeeds; every log method and the app instance id lookup depend on
     * it.
     */
    FirebaseAnalytics analytics;
    /**
     * Both statics start empty and are overwritten only by a successful task, so they persist
     * across fetchFirebaseData calls.
     */
    static String appInstanceId = "";
    static String firebaseToken = "";

    public static WelvarenFirebaseAnalytics getInstance() {
        if (instance == null) {
            synchronized (WelvarenFirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new WelvarenFirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void init(Context context) {
        try {
            // getIdentifier returns 0 when the resource is absent, and getString then throws,
            // which lands in the catch below and leaves analytics null.
            int id = context.getResources().getIdentifier("google_api_key", "string", context.getPackageName());
            String key = context.getResources().getString(id);
            if (!Ut.isStringEmpty(key)) {
                // Throws ClassNotFoundException if the analytics library is not on the classpath,
                // which the catch also handles.
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                analytics = FirebaseAnalytics.getInstance(context);
                // The cast needs an Activity; any other Context throws ClassCastException here,
                // after analytics is already assigned, so logging still works but Remote Config is
                // not started.
                initRemoteConfig((Activity) context);//初始化远程配置
                Ut.base_i("firebase", "fireBase analysic 初始化成功" + key);
            } else {
                Ut.base_e("firebase", "没有打入fireBase analysic 参数，初始化失败" + key);
            }
        } catch (Exception e) {
            Ut.base_e("firebase", "fireBase analysic 初始化失败");
        }
    }

    /**
     * Starts a background thread that waits up to 3 seconds for the messaging token and the app
     * instance id, then reports code 0 (unless a cancel was already reported) with whatever the
     * static fields hold. A value not delivered in time stays empty or keeps the one from an
     * earlier call.
     */
    public void fetchFirebaseData(SsjjHaiWaiListener listener) {
        // One count per task; each path through a task, either completion or an exception while
        // registering listeners, counts down once so the wait can end early.
        final CountDownLatch latch = new CountDownLatch(2);
        // Ensures that only one of the cancel report and the success report reaches the listener.
        final AtomicBoolean reported = new AtomicBoolean(false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCanceledListener(new OnCanceledListener() {
                                    @Override
                                    public void onCanceled() {
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                    }
                                }).addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (task.isSuccessful()) {
                                            firebaseToken = task.getResult();
                                            Ut.base_i("firebase", "fireBase token " + firebaseToken);
                                        }
                                        // Complete listeners run for every outcome, so failure and
                                        // cancellation also count down; an unsuccessful task
                                        // leaves firebaseToken unchanged.
                                        latch.countDown();
                                    }
                                });
                    } catch (Exception e) {
                        latch.countDown();
                        Ut.base_exception("firebase", e);
                    }
                    try {
                        // If init never succeeded, analytics is null and this throws
                        // NullPointerException, which the catch below handles by counting down for
                        // this task.
                        analytics.getAppInstanceId()
                                .addOnCanceledListener(new OnCanceledListener() {
                                    @Override
                                    public void onCanceled() {
                                        // A cancel reports code 1 first; the complete listener
                                        // still counts down, and the final success report is then
                                        // skipped because reported is already set.
                                        if (listener != null && reported.compareAndSet(false, true)) {
                                            listener.onCallback(1, "get firebase data cancel", null);
                                        }
                                        Ut.base_e("firebase", "get firebase data cancel");
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                    }
                                })
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (task.isSuccessful()) {
                                            appInstanceId = task.getResult();
                                            Ut.base_i("firebase", "fireBase appId=" + appInstanceId);
                                        }
                                        latch.countDown();
                                    }
                                });
                    } catch (Exception e) {
                        latch.countDown();
                        Ut.base_exception("firebase", e);
                    }
                    try {
                        // Waits at most 3 seconds; the result of await is ignored, so a timeout
                        // proceeds to the same success report with whatever values are present.
                        latch.await(3, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        Ut.base_exception("firebase", e);
                    }
                    if (listener != null && reported.compareAndSet(false, true)) {
                        Ut.base_i("firebase", "get firebase data successful");
                        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                        // Values are read after the wait, so a task that finishes late can still
                        // update the statics for a later call, but not this report.
                        params.add("appInstanceId", appInstanceId);
                        params.add("firebaseToken", firebaseToken);
                        listener.onCallback(0, "successful", params);
                    }
                }
            }
        }).start();
    }

    /**
     * Completion handler for the Remote Config fetch-and-activate; on success it reads one string
     * from the activated config, and a failed fetch is ignored.
     */
    class PredictListener implements OnCompleteListener<Boolean>{
        FirebaseRemoteConfig remoteConfig;

        public PredictListener(FirebaseRemoteConfig config){
            this.remoteConfig = config;
        }

        @Override
        public void onComplete(@NonNull Task<Boolean> task) {
            if (task.isSuccessful()) {
                remoteConfig.getString("");//预留配置参数
            }
        }
    }
    /**
     * A missing Remote Config library or any runtime error is logged and swallowed, so analytics
     * setup is unaffected.
     */
    private void initRemoteConfig(Activity activity) {
        try {
            Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            Ut.base_i("firebase", "初始化google预测");
            //获取Firebase Remote Config实例
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            //设置配置Settings
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)//设置最小获取值
                    .build();
            // With a 3600-second minimum interval, a fetch within an hour of the last successful
            // one is served from cached values; the fetch below is started without waiting for
            // this settings task.
            remoteConfig.setConfigSettingsAsync(configSettings);

            //获取远程Config参数
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new PredictListener(remoteConfig));
            Ut.base_i("firebase", "初始化remote config 成功");
        } catch (Exception e) {
            Ut.base_e("firebase", "初始化remote config 失败");
        }
    }

    /**
     * Like the other log methods, returns without logging when init has not set analytics.
     */
    public void logAppOpen() {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            analytics.logEvent("app_open", bundle);
            Ut.base_i("firebase", "fireBase 打开日志");
        }
    }

    public void logInstall() {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            analytics.logEvent("own_Install", bundle);
            Ut.base_i("firebase", "fireBase 安装日志");
        }
    }

    public void logLogin() {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            analytics.logEvent("login", bundle);
            Ut.base_i("firebase", "fireBase 登录日志");
        }
    }

    public void logRegister() {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            analytics.logEvent("Register", bundle);
            Ut.base_i("firebase", "fireBase 注册日志");
        }
    }

    public void logServer(String serverId) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("serverId", serverId);
            analytics.logEvent("Server", bundle);
            Ut.base_i("firebase", "fireBase 选服日志:" + serverId);
        }
    }

    public void logLoginRole(String roleId, String roleName) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("roleId", roleId);
            bundle.putString("roleName", roleName);
            Ut.base_i("firebase", "fireBase 角色登录日志:" + roleId + "," + roleName);
            analytics.logEvent("LoginRole", bundle);
        }
    }

    public void logCreateRole() {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            analytics.logEvent("CreateRole", bundle);
            Ut.base_i("firebase", "fireBase 创角日志:");
        }
    }

    public void logAchieveLevel(String level) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            // The level is appended directly; for example "12" gives the event name
            // achieve_level12.
            String eventName = "achieve_level" + level;
            analytics.logEvent(eventName, bundle);
            Ut.base_i("firebase", "fireBase 角色升级日志:" + eventName);
        }
    }

    public void logPurchase(String value) {
        if (analytics != null) {
            try {
                Bundle bundle = new Bundle();
                // A null or non-numeric value throws and is caught below, so no Purchase event is
                // logged; the same parsed amount goes into both value and price, with currency
                // read from WelvarenMedia.
                bundle.putDouble("value", Double.parseDouble(value));
                bundle.putString("currency", WelvarenMedia.sAppsflyerCurrencyCode);
                bundle.putDouble("price", Double.parseDouble(value));
                analytics.logEvent("Purchase", bundle);
                Ut.base_i("firebase", "fireBase 购买日志:" + value + "," + WelvarenMedia.sAppsflyerCurrencyCode);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void logFinishGuide(String content) {
        if (analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            analytics.logEvent("FinishGuide", bundle);
            Ut.base_i("firebase", "fireBase 新手引导日志");
        }
    }

    public void logEvent(String eventName) {
        if (eventName != null && analytics != null) {
            // Worked example: "7day_login" starts with a digit, idx is 0, the first two characters
            // "7d" move to the end giving "ay_login7d", and stripping then gives "aylogin7d".
            if (startsWithDigit(eventName)) {
                int idx = leadingDigitIndex(eventName);
                eventName = moveLeadingPrefixToEnd(eventName, idx);
            }
            eventName = stripSeparators(eventName);
            Log.i("firebase", "eventName:" + eventName);
            Bundle bundle = new Bundle();
            analytics.logEvent(eventName, bundle);
        }
    }

    /**
     * Tests only the first character; the pattern, applied to a one-character string, matches
     * exactly when that character is an ASCII digit.
     */
    private static boolean startsWithDigit(String s) {
        if (s != null && s.length() > 0) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher("" + s.charAt(0));
            return isNum.matches();
        }
        return false;
    }

    /**
     * The loop body returns on its first pass, so this yields 0 when the first character is a
     * digit and -1 otherwise, including for an empty string.
     */
    private static int leadingDigitIndex(String s) {
        if (s != null) {
            Pattern pattern = Pattern.compile("[0-9]*");
            for (int i = 0; i < s.length(); i++) {
                Matcher isNum = pattern.matcher("" + s.charAt(i));
                if (!isNum.matches())
                    return -1;
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves prefixLength + 2 characters from the front to the back; with the 0 that logEvent
     * passes this is two characters, and a shorter string is returned unchanged, so "5" stays "5".
     */
    private static String moveLeadingPrefixToEnd(String s, int prefixLength) {
        if (s != null && s.length() >= prefixLength + 2) {
            String prefix = s.substring(0, prefixLength + 2);
            String remainder = s.substring(prefixLength + 2, s.length());
            s = remainder + prefix;
        }
        return s;
    }

    private static String stripSeparators(String s) {
        if (s != null) {
            // Removes underscores, hyphens and runs of whitespace; the \s* branch can also match
            // empty, and replacing an empty match with nothing changes nothing, so only real
            // characters are dropped.
            Pattern pattern = Pattern.compile("_|-|\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(s);
            return matcher.replaceAll("");
        }
        // Null gives an empty string; logEvent never passes null because it checks first.
        return "";
    }
}
