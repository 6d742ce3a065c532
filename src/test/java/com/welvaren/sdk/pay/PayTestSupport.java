package com.welvaren.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkTest;

/** A game that logs in (silent guest login on a fresh device) and buys products. */
public abstract class PayTestSupport extends SdkTest {

    /** Records what the SDK hands the game's pay listener. */
    public static class PayResult implements SsjjFNPayListener {
        public int succeeded;
        public final List<String> failures = new ArrayList<>();
        public int cancels;

        public void onSucceed() {
            succeeded++;
        }

        public void onFailed(String msg) {
            failures.add(msg);
        }

        public void onCancel() {
            cancels++;
        }
    }

    protected SsjjFNUser user;

    /** Puts a value into the app's manifest meta-data (e.g. the FN channel). */
    protected static void putMetaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString(key, value);
    }

    /** SsjjFNSDK.login as the game calls it; returns the logged-in user. */
    protected SsjjFNUser login() throws Exception {
        user = loginAsGuest();
        return user;
    }

    protected static SsjjFNProduct product(String productId, String price) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.uid = "";
        p.serverId = "7";
        p.price = price;
        p.callbackInfo = "cb-" + productId;
        p.level = "30";
        p.roleId = "r1";
        p.productName = productId;
        p.productId = productId;
        return p;
    }

    protected PayResult pay(SsjjFNProduct product) {
        PayResult result = new PayResult();
        SsjjFNSDK.getInstance().pay(activity, product, result);
        idle();
        return result;
    }

    /** The shown view whose text is exactly this, or null. */
    protected static TextView textView(View root, String text) {
        for (View v : allViews(root)) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The URL loaded by the web view of the dialog on top, or null. */
    protected static String pageUrl() {
        for (View v : allViews(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof WebView) return shadowOf((WebView) v).getLastLoadedUrl();
        }
        return null;
    }

    /** Clicks the nearest clickable container of a view, as a finger on the row does. */
    protected static void clickRow(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** Lets the screens' background replies and posted work run for a second. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(100);
        }
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
