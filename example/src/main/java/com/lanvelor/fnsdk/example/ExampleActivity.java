/*
 * Sample game activity showing how the game side uses the SsjjFNSDK singleton. onCreate starts
 * init, and only its success callback installs the user listener and then starts login, so login
 * results find a listener. pay builds a product from the given ids and price and logs the outcome,
 * while each lifecycle method and onActivityResult calls its super first and then forwards to the
 * SDK. Permission results go through the generic invoke call by name.
 */
package com.lanvelor.fnsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/** The game's side only: init, listeners that print, login, pay, game center, forwarding. */
public class ExampleActivity extends Activity {
    private static final String TAG = "FNExample";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login is started from the success callback rather than right after init, so it never
        // runs when init fails.
        SsjjFNSDK.getInstance().init(this, new SsjjFNInitListener() {
            public void onSucceed() {
                Log.i(TAG, "init succeeded");
                // The listener is set before login so that the login result reaches it.
                SsjjFNSDK.getInstance().setUserListener(userListener);
                SsjjFNSDK.getInstance().login(ExampleActivity.this);
            }

            // A failed init only logs; no login is attempted.
            public void onFailed(String msg) {
                Log.i(TAG, "init failed: " + msg);
            }
        });
    }

    /**
     * An instance field initializer, so it is set when the activity is constructed, before
     * onCreate or onSucceed can use it.
     */
    private final SsjjFNUserListener userListener = new SsjjFNUserListener() {
        public void onLoginSucceed(SsjjFNUser user) {
            // uid, name and ext are logged as given; a null field prints as "null" through string
            // concatenation.
            Log.i(TAG, "login: uid=" + user.uid + " name=" + user.name + " ext=" + user.ext);
        }

        public void onLoginFailed(String msg) {
            Log.i(TAG, "login failed: " + msg);
        }

        public void onLoginCancel() {
            Log.i(TAG, "login cancelled");
        }

        public void onSwitchUser(SsjjFNUser user) {
            Log.i(TAG, "switched to " + user.uid);
        }

        public void onLogout() {
            Log.i(TAG, "logged out");
        }
    };

    /** Buys one product for the given role and server. */
    public void pay(String productId, String price, String serverId, String roleId) {
        // productName reuses productId, level is fixed at "1" and callbackInfo at "example"; the
        // price stays the caller's string, unparsed.
        SsjjFNProduct product = new SsjjFNProduct();
        product.productId = productId;
        product.productName = productId;
        product.price = price;
        product.serverId = serverId;
        product.roleId = roleId;
        product.level = "1";
        product.callbackInfo = "example";
        // The three outcomes are only logged.
        SsjjFNSDK.getInstance().pay(this, product, new SsjjFNPayListener() {
            public void onSucceed() {
                Log.i(TAG, "pay succeeded");
            }

            public void onFailed(String msg) {
                Log.i(TAG, "pay failed: " + msg);
            }

            public void onCancel() {
                Log.i(TAG, "pay cancelled");
            }
        });
    }

    public void showGameCenter() {
        SsjjFNSDK.getInstance().showGameCenter(this);
    }

    @Override
    protected void onStart() {
        // Each lifecycle override calls super before forwarding, as Activity requires super to be
        // called in these methods.
        super.onStart();
        SsjjFNSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SsjjFNSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SsjjFNSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SsjjFNSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SsjjFNSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super, so both the activity and the SDK see every result.
        SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is stored as a string, e.g. 100 becomes "100", while the two arrays go in as
        // objects through putObj; the SDK is then called by the method name
        // "onRequestPermissionsResult" with no listener.
        SsjjFNParams params = new SsjjFNParams();
        params.put("requestCode", String.valueOf(requestCode));
        params.putObj("permissions", permissions);
        params.putObj("grantResults", grantResults);
        SsjjFNSDK.getInstance().invoke(this, "onRequestPermissionsResult", params, null);
    }
}
