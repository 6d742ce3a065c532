/*
 * Answers probe requests about the running app through FuncBack callbacks: whether named classes
 * load, whether named entries exist in the installed package archive, and which permissions the
 * package requests. hasClasses and hasFiles share checkEach and hand it a CheckHas test. Success
 * replies use code 1 and "succ" with a JSON string; failures use -1 with the exception text and an
 * empty payload.
 */
package com.lanvelor.common.fromfn.web.policy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.CustomFuncWrapper;
import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuncPolicy extends CustomFuncWrapper {

    public FuncPolicy() {
    }

    /**
     * Reports, for each key of the input object, whether the class named by its value can be
     * loaded, e.g. {"s":"java.lang.String"} gives {"s":true}.
     */
    public void hasClasses(String json, FuncBack back) {
        checkEach(json, back, new CheckHas() {
            public boolean has(String clz) {
                return hasClass(clz);
            }
        });
    }

    /**
     * Gives the same key-to-boolean reply as hasClasses, but each value is an entry path inside
     * the app's package archive.
     */
    public void hasFiles(String json, FuncBack back) {
        checkEach(json, back, new CheckHas() {
            public boolean has(String file) {
                return hasZipEntry(file);
            }
        });
    }

    /**
     * Replies with {"permissions":[...]} listing the permissions the package requests, or an empty
     * array when there are none or no Context is available.
     */
    public void getPermissions(String json, FuncBack back) {
        try {
            JSONObject jsonObject = new JSONObject();
            List<String> permissions = loadPermissions();
            if (null == permissions) {
                permissions = new ArrayList<String>();
            }

            jsonObject.put("permissions", new JSONArray(permissions));
            back.onBack(1, "succ", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            back.onBack(-1, e.toString(), "");
        }
    }

    /**
     * Keys of the reply match the input keys, so a caller can label its own queries. Input that is
     * not a JSON object, or a value that getString rejects, sends code -1 with the exception text
     * and no partial result.
     */
    private void checkEach(String json, FuncBack back, CheckHas has) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject resultJsonObj = new JSONObject();
            if (jsonObject.length() > 0) {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    boolean isHas = has.has(value);
                    resultJsonObj.put(key, isHas);
                }
            }

            back.onBack(1, "succ", resultJsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            back.onBack(-1, e.toString(), "");
        }
    }

    /**
     * Class.forName also initializes the class; catching Throwable means linkage errors and
     * failing static initializers are reported as false instead of escaping.
     */
    final boolean hasClass(String clz) {
        boolean result;
        try {
            Class.forName(clz);
            result = true;
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * Reopens the installed package archive on every call and closes it in finally; a missing
     * Context or any I/O error yields false.
     */
    final boolean hasZipEntry(String file) {
        boolean result = false;
        Context context = getContext();
        if (context != null) {
            try {
                String pkgPath = context.getApplicationContext().getPackageResourcePath();
                ZipFile zipFile = new ZipFile(pkgPath);
                try {
                    result = null != zipFile.getEntry(file);
                } finally {
                    zipFile.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private List<String> loadPermissions() {
        Context context = getContext();
        String[] permissions = null;
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                String mPackageName = packageInfo.packageName;
                // The first lookup only resolves the package name; this second one asks for
                // GET_PERMISSIONS, and requestedPermissions stays null if the manifest declares
                // none.
                PackageInfo info = packageManager.getPackageInfo(mPackageName, PackageManager.GET_PERMISSIONS);
                permissions = info.requestedPermissions;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return permissions != null ? Arrays.asList(permissions) : new ArrayList<String>();
    }

    interface CheckHas {
        boolean has(String str);
    }
}
