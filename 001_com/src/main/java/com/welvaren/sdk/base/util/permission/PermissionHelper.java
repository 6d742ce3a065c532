/*
 * Requests Android runtime permissions for SDK callers and reports to an SsjjHaiWaiListener, code
 * 0 for granted and 1 for denied or cancelled. The public request methods need an Activity. If the
 * GrantActivityProxy version field is readable, the request goes through the permission library in
 * startPermissionFlow. Otherwise a fallback checks the permission itself, may show rationale or
 * settings dialogs, and calls ActivityCompat.requestPermissions with code 8. handleRequestResult
 * turns a code 8 system result into a callback on the static listener, which the dialog buttons
 * also use. Preferences files named after each permission remember whether a rationale was shown.
 */
package com.welvaren.sdk.base.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.DialogOptions;
import com.welvaren.sdk.data.SdkDataManager;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.appinfo.AppInfoUtils;
import com.welvaren.utils.common.permission.core.PermissionManager;

/**
 * @category 申请权限帮助类
 */

public class PermissionHelper {

    /**
     * Set by the request methods and by checkPermission; a later request replaces it, so dialog
     * buttons and handleRequestResult answer only the most recent caller.
     */
    static SsjjHaiWaiListener listener = null;

    // ===选择性申请权限START===

    private static boolean permissionsChecked = false;
    /**
     * Cached manifest lookup for CAMERA, filled once by checkCameraPermissionDeclared under the
     * permissionsChecked guard and never reset afterwards.
     */
    private static boolean cameraPermissionDeclared = false;

    /**
     * 申请单个权限
     */
    public static void requestPermission(Context activity, String permission, String message,
                                         SsjjHaiWaiListener listener) {
        // A non-Activity context returns with no callback, since both paths need an Activity.
        if (activity instanceof Activity) {
            PermissionHelper.listener = listener;
            // The proxy path lets the library show a reason and retry (both flags true); the
            // fallback handles only the four permissions checkPermission names.
            if (isProxyActivityAvailable()) {
                startPermissionFlow((Activity) activity, message, true, true, listener, permission);
                return;
            } else {
                checkPermission(activity, permission, message, listener);
                return;
            }
        }
        return;
    }

    /**
     * 申请通知权限
     */
    public static void requestNotificationPermission(Context activity, SsjjHaiWaiListener listener) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so both the app's target
        // and the device must be at 33 or higher and SDK data must enable requests; otherwise the
        // caller gets code 0 at once.
        if (AppInfoUtils.getTargetSdkVersion(activity) >= 33 && AppInfoUtils.getSdkLevel() >= 33 && SdkDataManager.getInstance().isPermissionRequestEnabled()) {
            if (activity instanceof Activity) {
                PermissionHelper.listener = listener;
                if (isProxyActivityAvailable()) {
                    // Notifications get no reason dialog and no automatic retry, unlike the other
                    // requests.
                    startPermissionFlow((Activity) activity, LocalizedStrings.get(""), false, false, listener, Manifest.permission.POST_NOTIFICATIONS);
                    return;
                } else {

                    // In the fallback, checkPermission asks the system for this permission
                    // directly with code 8, without a rationale dialog.
                    checkPermission(activity, "android.permission.POST_NOTIFICATIONS", LocalizedStrings.get(""), listener);
                    return;
                }
            }
            return;
        } else {
            listener.onCallback(0, "无需申请权限", new SsjjHaiWaiParams());
        }
    }


    /**
     * 申请相机功能所需权限
     */
    public static void requestCameraPermissions(Context activity, SsjjHaiWaiListener listener) {
        // The storage message is the default; it is switched to one that mentions the camera only
        // when CAMERA is in the manifest.
        String message = LocalizedStrings.get("打开相机功能需要授予SD卡的读写权限");
        if (activity instanceof Activity) {
            if (isProxyActivityAvailable()) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // The manifest scan runs at most once per process; later calls reuse
                // cameraPermissionDeclared.
                if (!permissionsChecked) {
                    checkCameraPermissionDeclared(activity);
                    permissionsChecked = true;
                }
                if (cameraPermissionDeclared) {
                    message = LocalizedStrings.get("打開相機功能需要授予SD卡讀寫權限和相機權限");
                    // Example: if the manifest lists CAMERA, three permissions are requested; if
                    // not, only the two storage ones.
                    String[] permissionsMax = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    permissions = permissionsMax;
                }
                startPermissionFlow((Activity) activity, message, true, true, listener, permissions);
                return;
            } else {

                // The fallback checks only WRITE_EXTERNAL_STORAGE, whatever the manifest declares.
                checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, message, listener);
                return;
            }
        }
        return;
    }

    /**
     * 存储权限申请
     */
    public static void requestStoragePermissions(Context activity, String message,
                                                 SsjjHaiWaiListener listener) {
        if (activity instanceof Activity) {
            PermissionHelper.listener = listener;
            if (isProxyActivityAvailable()) {
                // Both storage permissions go through the library together; the fallback below
                // checks write access only.
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                startPermissionFlow((Activity) activity, message, true, true, listener, permissions);
                return;
            } else {
                checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, message, listener);
                return;
            }
        }
        return;
    }

    /**
     * Builds one PermissionManager request per call. The title and button texts come from
     * LocalizedStrings, and the caller's message serves as both rationale text and tip.
     * GrantActivityLauncher performs the request through the proxy activity, and
     * PermissionResultCallback turns the library's result into the listener's code 0 or 1.
     */
    private static void startPermissionFlow(Activity activity, String message, boolean showReason, boolean requestAgain, SsjjHaiWaiListener listener, String... permissions) {
        (new PermissionManager())
                .request(activity, permissions)
                .setShowReason(showReason)
                .setAutoRetry(requestAgain)
                .setMessage(message)
                .setTitle(LocalizedStrings.get("权限申请"))
                .setNegativeText(LocalizedStrings.get("取消"))
                .setPositiveText(LocalizedStrings.get("确定"))
                .setTip(message)
                .setSummary(LocalizedStrings.get("设置"))
                .setHint(LocalizedStrings.get("取消"))
                .setRequester(new GrantActivityLauncher())
                .setCallback(new PermissionResultCallback(listener))
                .getManager()
                .execute();
    }

    /**
     * Fallback used when there is no proxy activity. Code 0 means granted or no check needed, and
     * code 1 means denied or cancelled. Without runtime permissions, or with a null permission, it
     * reports 0 at once. A permission other than the four listed gets no callback at all.
     */
    private static void checkPermission(Context mcontext, String permission, String message, SsjjHaiWaiListener listener) {
        // Stored before any branch so that dialog buttons and handleRequestResult, which run
        // later, reach this caller.
        PermissionHelper.listener = listener;
        if (AppInfoUtils.isRuntimePermissionSupported(mcontext)) {
            Log.i("sdk log", "start checkPermissions");
            if (permission != null) {
                // Each of the first three permissions checks the grant first. If it is missing,
                // the request goes through requestOrShowRationale, which may show a dialog instead
                // of the system prompt.
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        if (listener != null) {
                            listener.onCallback(0, "", null);
                        }
                    } else {
                        requestOrShowRationale(mcontext, permission, message);
                    }
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (listener != null) {
                            listener.onCallback(0, "", null);
                        }
                    } else {
                        requestOrShowRationale(mcontext, permission, message);
                    }
                } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    if (ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        if (listener != null) {
                            listener.onCallback(0, "", null);
                        }
                    } else {
                        requestOrShowRationale(mcontext, permission, message);
                    }
                } else if (permission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
                    if (ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        if (listener != null) {
                            listener.onCallback(0, "", null);
                        }
                    } else {
                        // Notifications skip the rationale and settings dialogs and ask the system
                        // directly with code 8, the code handleRequestResult accepts.
                        ActivityCompat.requestPermissions((Activity) mcontext, new String[]{permission}, 8);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onCallback(0, "", null);
                }
            }
        } else {
            if (listener != null) {
                listener.onCallback(0, "", null);
            }
        }
    }


    /**
     * 获取权限
     */
    private static void requestOrShowRationale(Context mContext, String permission,
                                               String message) {

        Log.d("ssjjSdkLog", "Enter requestPermission");

        Log.i("sdk log", "start requestPermission");
        // If the permission is already granted, nothing happens and no callback is sent.
        if (ActivityCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            // The platform returns true after an earlier denial without "don't ask again", so this
            // branch shows the in-app rationale dialog and records that a rationale was shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                // 第二次提示用户
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    // Each permission has its own preferences file named after it; the flag
                    // written here is what the else branch later reads.
                    SharedPreferences shared = mContext.getSharedPreferences(Manifest.permission.READ_PHONE_STATE,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putBoolean("PHOME_STATE", true);
                    editor.commit();
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    SharedPreferences shared = mContext.getSharedPreferences(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putBoolean("WRITE_EXTRE", true);
                    editor.commit();
                } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    SharedPreferences shared = mContext.getSharedPreferences(Manifest.permission.RECORD_AUDIO,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putBoolean("RECORD_AUDIO", true);
                    editor.commit();
                }

                Log.i("sdk log", "shouldShowRequestPermissionRationale");
                Dialog PermissionDialog = DialogFactory.create(mContext,
                        new DialogOptions()
                                .setTitle(LocalizedStrings.get("权限请求"))
                                .setMessage(message)
                                .setPositiveText(LocalizedStrings.get("确定"))
                                .setNegativeText(LocalizedStrings.get("取消"))
                                .setPositiveListener(new RequestClickListener(mContext, permission))
                                .setNegativeListener(new CancelClickListener()));
                // Not cancelable, so the dialog ends only through a button: a new system request
                // or a code 1 callback.
                PermissionDialog.setCancelable(false);
                PermissionDialog.show();
            } else {
                // 首次申请，或之前已拒绝且不再提示
                Log.i("sdk log", "should not ShowRequestPermissionRationale");

                // All three flags are read whatever permission is asked; only the one that matches
                // the permission is used.
                SharedPreferences shared = mContext.getSharedPreferences(Manifest.permission.READ_PHONE_STATE,
                        Context.MODE_PRIVATE);
                boolean readPhoneState = shared.getBoolean("PHOME_STATE", false);

                SharedPreferences shared2 = mContext.getSharedPreferences(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Context.MODE_PRIVATE);
                boolean writeExtre = shared2.getBoolean("WRITE_EXTRE", false);

                SharedPreferences shared3 = mContext.getSharedPreferences(Manifest.permission.RECORD_AUDIO,
                        Context.MODE_PRIVATE);
                boolean recordAudio = shared3.getBoolean("RECORD_AUDIO", false);
                // Flow: on a first request no flag is set, so the system prompt appears. If a
                // rationale was shown before and the rationale check now returns false, the user
                // chose not to be asked again, so a settings dialog replaces the prompt.
                if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (readPhoneState) {
                        // When WelvarenSDK.isTempLogin is set, the dialog uses a fixed guest-play
                        // text instead of the caller's message.
                        String cTempMessage = WelvarenSDK.isTempLogin ? LocalizedStrings.get("游客试玩功能需要确保该设备是可识别的设备，请点击设置授予权限") : message;
                        showSettingsDialog(mContext, permission, cTempMessage);
                    } else {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission},
                            8);
                    }
                } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (writeExtre) {
                        showSettingsDialog(mContext, permission, message);
                    } else {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission},
                            8);
                    }
                } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    if (recordAudio) {
                        showSettingsDialog(mContext, permission, message);
                    } else {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission},
                            8);
                    }
                }
            }
        }
    }

    /**
     * Offers to open the app's system settings. Both buttons end with a code 1 callback and
     * dismissal, and for READ_PHONE_STATE they record OPEN_SETTING as true or false.
     */
    private static void showSettingsDialog(Context mContext, String permission, String message) {

        Dialog PermissionDialog = DialogFactory.create(mContext,
                new DialogOptions()
                        .setTitle(LocalizedStrings.get("帮助"))
                        .setMessage(message)
                        .setPositiveText(LocalizedStrings.get("设置"))
                        .setNegativeText(LocalizedStrings.get("取消"))
                        .setPositiveListener(new OpenSettingsClickListener(mContext, permission))
                        .setNegativeListener(new DenySettingsClickListener(permission, mContext)));
        PermissionDialog.setCancelable(false);
        PermissionDialog.show();
    }

    /**
     * Opens the system app-details screen for this package; any exception, such as no activity
     * handling the intent, is swallowed so the dialog buttons keep working.
     */
    static void openAppSettings(Context mContext) {
          try {
             Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
             intent.setData(Uri.parse("package:" + mContext.getPackageName()));
             mContext.startActivity(intent);
          } catch (Exception e) {
          }
       }

    /**
     * Only request code 8 is read, and only its first grant result counts; 0 is
     * PERMISSION_GRANTED. Example: code 8 with {0} gives 0, code 8 with {-1} or an empty array
     * gives 1, and any other code gives 1. With no listener set, nothing is reported.
     */
    public static void handleRequestResult(int requestCode,
                                              String[] permissions, int[] grantResults) {
        Log.i("sdk log", "requestCode" + requestCode);
        if (listener != null) {
            if (requestCode == 8) {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                    listener.onCallback(0, "", null);
                } else {
                    listener.onCallback(1, "", null);
                }
            } else {
                listener.onCallback(1, "", null);
            }
        } else {
            Log.i("sdk log", "mRequestPermissionListenter null");
        }
    }

    /**
     * Reads the static PEROXY_ACTIVITY_VERSION field of GrantActivityProxy by class name through
     * Ut.getStaticField, with null as the last argument; a non-null value selects the library path
     * and null selects the fallback.
     */
    private static boolean isProxyActivityAvailable() {
        Object proxyActivityVersion = Ut.getStaticField("com.welvaren.sdk.GrantActivityProxy", "PEROXY_ACTIVITY_VERSION",null);
        boolean available = proxyActivityVersion != null;
        return  available;
    }

    /**
     * Scans the app's requested manifest permissions for CAMERA and sets cameraPermissionDeclared
     * when it is found; a lookup error is only logged and leaves the flag false.
     */
    private static void checkCameraPermissionDeclared(Context context) {
        if(context == null) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pi != null) {
                for (String permi : pi.requestedPermissions) {
                    if (Manifest.permission.CAMERA.equals(permi)) {
                        cameraPermissionDeclared = true;
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            Ut.common_exception(ex);
        }
    }
    // ===选择性申请权限END===
}
