/*
 * Before each test, sets the app's channel meta-data to the Google store channel and installs the
 * public half of a freshly generated RSA key as the SDK's Google key. Purchases built by
 * storePurchase then pass the SDK's signature check, while those signed by any other pair do not.
 * Purchase JSON carries the current login's suid and access token, so a user must be logged in
 * before building one.
 */
package com.welvaren.sdk.pay.common.google;

import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.pay.PayTestSupport;

import org.json.JSONObject;
import org.junit.Before;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** A game on the Google store channel, and the store's signing key. */
public abstract class GooglePayTestSupport extends PayTestSupport {

    protected KeyPair storeKey;

    @Before
    public void googleStoreChannel() throws Exception {
        putMetaData(SsjjFNLogManager.META_CHANNEL, "4399en_vn_store_google");
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        storeKey = gen.generateKeyPair();
        // Holds the X.509-encoded public key as single-line Base64.
        FNConfigEN.googlepublicKey = Base64.encodeToString(storeKey.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * A purchase as the store returns it: signed (SHA1withRSA over the original JSON) and carrying
     * back the account and profile ids that the flow was launched with.
     */
    protected Purchase storePurchase(String orderId, String productId, String token, String serverId, String callbackInfo) throws Exception {
        return signed(storeKey, orderId, productId, token, serverId, callbackInfo);
    }

    /**
     * A null orderId leaves the field out of the JSON. getCurrentUser must return a user, or
     * reading suid throws NullPointerException.
     */
    protected static Purchase signed(KeyPair key, String orderId, String productId, String token, String serverId, String callbackInfo) throws Exception {
        LoginInfo current = LoginManager.getInstance().getCurrentUser();
        JSONObject o = orderId == null ? new JSONObject() : new JSONObject().put("orderId", orderId);
        String json = o.put("productId", productId)
                .put("purchaseToken", token)
                .put("obfuscatedAccountId", Base64.encodeToString(("u__" + current.suid + "s__" + serverId).getBytes("UTF-8"), Base64.NO_WRAP))
                .put("obfuscatedProfileId", current.accessToken + callbackInfo).toString();
        // The signature covers the UTF-8 bytes of the same json string handed to Purchase, so the
        // two match byte for byte.
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(key.getPrivate());
        s.update(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
    }
}
