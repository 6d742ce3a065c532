/*
 * Answers questions about the running app and the device: Build version checks, PackageManager
 * lookups on the app's own package (version code, install time, target SDK, permissions,
 * activities, label, icon, manifest meta-data), resource-ID lookup and the current locale. The
 * methods are independent static calls with no shared state. isRuntimePermissionSupported combines
 * isMarshmallowOrLater with getTargetSdkVersion, and the Boolean and OrEmpty meta-data readers
 * build on getMetaDataString. Lookup failures are caught and turned into fallback values such as
 * "", 0, -1, null or a caller-supplied default instead of being thrown.
 */
package com.welvaren.utils.common.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.StringUtil;

import java.util.List;
import java.util.Locale;

/**
 * 包信息工具类
 */
public class AppInfoUtils {

    /**
     * Reads the SDK level of the device the app runs on, not the level the app targets;
     * getSdkLevel returns the same value.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取包的version_code
     *
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        // Flag 0 asks only for basic package data. On NameNotFoundException the empty string is
        // returned, so callers must treat "" as unknown rather than parse it; a versionCode of 12
        // comes back as "12".
        PackageManager pm = context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取包的首次安装时间
     *
     * @return
     */
    public static long getFirstInstallTime(Context context) {
        try {
            // firstInstallTime is in milliseconds since the epoch; 0 is returned when the lookup
            // throws or yields no package.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return packageInfo.firstInstallTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断是否支持运行时权限
     *
     * @return true 支持运行时权限，否则，不支持运行时权限
     */
    public static boolean isRuntimePermissionSupported(Context context) {
        // Both conditions must hold: a device on API 30 running an app that targets 22 gives
        // false, and a failed target lookup (-1) also gives false.
        return isMarshmallowOrLater() && getTargetSdkVersion(context) >= Build.VERSION_CODES.M;
    }

    /**
     * 判断是否是Android M(Android6.0)或者更高版本
     *
     * @return true 是Android M或更高版本，否则，不是Android M或更高版本
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static int getTargetSdkVersion(Context context) {
        // -1 marks a failed lookup; it stays -1 when the package is not found or no PackageInfo
        // comes back.
        int targetSdkVersion = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            if (packageInfo != null) {
                targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * 根据资源文件类型和资源名称获取资源ID
     *
     * @param defType 资源文件类型
     * @param name
     * @param pkgName
     * @return
     */
    public static int getResourceId(Context context, String defType, String name, String pkgName) {
        int resId = 0;
        // Returns 0, the same value getIdentifier gives for an unknown name, when context is null
        // or the type or name is empty.
        if (context == null || StringUtil.isEmpty(defType) || StringUtil.isEmpty(name))
            return resId;
        // An empty package name falls back to the app's own package, so getResourceId(ctx,
        // "drawable", "icon", null) searches this app's resources.
        if (StringUtil.isEmpty(pkgName))
            pkgName = context.getPackageName();
        Resources resource = context.getResources();
        resId = resource.getIdentifier(name, defType, pkgName);
        return resId;
    }

    /**
     * 获取SDK等级
     *
     * @return
     */
    public static int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取应用请求的权限列表
     *
     * @param context
     * @return
     */
    public static String[] getRequestedPermissions(Context context) {
        String[] requestedPermissions = null;
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in; the array stays
            // null when the lookup fails.
            requestedPermissions = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestedPermissions;
    }

    /**
     * 获取应用的Activity列表
     *
     * @param context
     * @return
     */
    public static ActivityInfo[] getActivities(Context context) {
        if (context != null) {
            try {
                final PackageManager pm = context.getPackageManager();
                // GET_ACTIVITIES fills pi.activities; null comes back when context is null or the
                // package lookup fails.
                final PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                return pi.activities;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断包是否存在
     *
     * @param context
     * @param packagename
     * @return true:存在；false:不存在
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        // A null or empty name is reported as not installed without asking PackageManager.
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            // Only whether the lookup succeeds matters; any exception, not just
            // NameNotFoundException, yields false.
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取设备语言（格式：语言-国家）
     * @param context
     * @return
     */
    public static String getLanguageTag(Context context) {
        String language = Ut.getSystemLanguage(context);
        String languageRegion = Ut.getSystemLanguageRegion(context);
        // An empty language short-circuits to "en" before the region is used; otherwise the two Ut
        // values are joined with a hyphen, so "zh" and "CN" give "zh-CN".
        if(Ut.isStringEmpty(language)) return "en";
        Ut.base_i("获取设备语言：" + language + "-" + languageRegion);
        return language + "-" + languageRegion;
    }

    /**
     * 获取当前APP语言
     * @param context
     * @return
     */
    public static String getLanguage(Context context) {
        // The language comes from the process default locale list, not from the Context; the null
        // check guards getCurrentLocale.
        Locale locale = getCurrentLocale(context);
        return locale != null ? locale.getLanguage() : null;
    }

    /**
     * 获取当前APP国家地区
     * @param context
     * @return
     */
    public static String getCountry(Context context) {
        Locale locale = getCurrentLocale(context);
        // Locale.getCountry returns "" for a locale without a region, so "" and null mean
        // different things to callers.
        return locale != null ? locale.getCountry() : null;
    }

    /**
     * 获取应用名称
     *
     * @param context
     * @return
     */
    public static String getAppLabel(Context context) {
        PackageManager pManager = context.getPackageManager();
        try {
            // First tries the launcher entry of this package: the label of the first ACTION_MAIN /
            // CATEGORY_LAUNCHER activity found is returned at once, which can differ from the
            // application label.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
            for (int i = 0; i < appList.size(); i++) {
                ResolveInfo resolveInfo = appList.get(i);
                return resolveInfo.activityInfo.loadLabel(pManager).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no launcher activity exists or the query threw; falls back to the
        // application-level label, then to "".
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .applicationInfo
                    .loadLabel(context.getPackageManager())
                    .toString();
        } catch (Exception e) {
            Ut.base_exception(e);
        }
        return "";
    }

    /**
     * 获取应用图标
     *
     * @param context
     * @return
     */
    public static Drawable getAppIcon(Context context) {
        try {
            // Loads the application icon through PackageManager; any failure is passed to
            // Ut.base_exception and null is returned.
            final PackageManager pm = context.getPackageManager();
            return pm
                    .getApplicationInfo(context.getPackageName(), 0)
                    .loadIcon(pm);
        } catch (Exception e) {
            Ut.base_exception(e);
            return null;
        }
    }

    private static Locale getCurrentLocale(Context context) {
        // LocaleList exists only from API 24 (N), so older devices use Locale.getDefault; newer
        // ones take the first, highest-priority entry of the default list.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            return Locale.getDefault();
        }
        return LocaleList.getDefault().get(0);
    }

    /**
     * 获取属性参数，Boolean类型
     *
     * @param context
     * @param name
     * @return 获取属性参数
     */
    public static boolean getMetaDataBoolean(Context context, String name, boolean def) {
        try {
            // Null as the default lets a missing key be told apart from a present one, so def is
            // used only when the key is absent or reading fails. Boolean.parseBoolean is true only
            // for "true" in any case: a manifest value true becomes "true" and gives true, while
            // "yes" or "1" gives false.
            String booleanString = getMetaDataString(context, name, null);
            if (booleanString != null) {
                return Boolean.parseBoolean(booleanString);
            }
        } catch (Throwable tx) {
            // do nothing
        }

        return def;
    }


    /**
     * 获取属性参数，String类型，并在找不到键值对时返回空字符串
     *
     * @param context
     * @param name
     * @return 获取属性参数
     */
    public static String getMetaDataStringOrEmpty(Context context, String name) {
        return getMetaDataString(context, name, "");
    }

    /**
     * 获取属性参数，String类型
     *
     * @param context
     * @param name
     * @return 获取属性参数
     */
    public static String getMetaDataString(Context context, String name, String defaultString) {
        // The default survives when the key is absent, the meta-data bundle is null, or the lookup
        // throws.
        String ret = defaultString;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai != null ? ai.metaData : null;
            // containsKey lets a key mapped to null still be read; String.valueOf turns any stored
            // type into text, so an integer 123 becomes "123" and a null value becomes "null".
            if (bundle != null && bundle.containsKey(name))
                ret = String.valueOf(bundle.get(name));
        } catch (Exception e) {
            Ut.base_exception(e);
        }
        return ret;
    }

    /**
     * 获取属性参数，int类型，并在找不到键值对时返回零
     *
     * @param context
     * @param name
     * @return 获取属性参数
     */
    public static int getMetaDataIntOrZero(Context context, String name) {
        return getMetaDataInt(context, name, 0);
    }

    /**
     * 获取属性参数，int类型
     *
     * @param context
     * @param name
     * @return 获取属性参数
     */
    public static int getMetaDataInt(Context context, String name, int defaultInt) {
        int ret = defaultInt;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 for a missing key or a non-int value, so defaultInt is kept
            // only when an exception is thrown, for example when the metaData bundle is null.
            ret = ai.metaData.getInt(name);
        } catch (Exception e) {
            Ut.base_exception(e);
        }
        return ret;
    }
}
