package com.welvaren.sdk.pay.common.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welvaren.billing.util.SignatureVerifier;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.base64.Base64Utils;
import com.welvaren.xutils.http.RequestParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as its own PurchasesUpdatedListener in init, so every purchase-flow result lands in
 * onPurchasesUpdated; context, trade, signature key and payment callback are inherited fields
 * shared by all the paths below.
 */
public class SsjjHaiWaiGooglePayVersion3 extends GooglePayBase implements PurchasesUpdatedListener {
    /**
     * Null until init() builds it and null again after dispose(); pay() and checkPurchaseInfo()
     * return or report failure while it is null, and launchBillingFlow, querySkuDetails and
     * consumeAsync expect it to be set.
     */
    BillingClient mBillingClient = null;
    /**
     * Value of the "code" field in the order endpoint's JSON reply that counts as an accepted
     * top-up.
     */
    private static final String SEND_ORDER_RESPONSE_RESULT_OK = "0";

    /**
     * Receives the result of the inherited obtainSku call made when isCanDoSendOrder turns an
     * order away from the posting path; consumption happens only on success.
     */
    private final PurchaseObtainListener mObtainListener = new PurchaseObtainListener() {

        @Override
        public void obtainSuc(Object goods) {

            // Any object that is not a Purchase is ignored, so nothing is consumed for it.
            if (goods instanceof Purchase) {
                Purchase mPurchase = (Purchase) goods;
                Ut.base_i("SsjjGoogle", "获取道具成功...");
                consumeAsync((Purchase) mPurchase);
            }
        }

        @Override
        public void obtainFailed(String errorStr) {
            // Failure is only logged; the purchase stays owned, so a later queryInventory pass
            // meets it again.
            Ut.base_i("SsjjGoogle", "获取道具失败：" + errorStr);
        }
    };

    /***
     * 初始化google
     */
    @Override
    public void init(Context context, String signatureBase64) {
        // A null context leaves the client unbuilt, so later pay() calls return early. The client
        // is built once; repeat calls only refresh the context and signature key.
        if (context == null) {
            return;
        }
        this.mContext = context;
        this.mSignatureBase64 = signatureBase64;
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        }
    }

    /**
     * 提供给外部的支付入口
     **/
    @Override
    public void pay(Context mcontext, WelvarenTradeInfo tradeInfo) {
        // Rapid repeat taps are dropped before any state changes; onPurchasesUpdated moves
        // lastClickTime back after a cancel.
        if (isFastDoubleClick()) {
            return;
        }
        if (mcontext == null || tradeInfo == null || mBillingClient == null) {
            return;
        }
        // Context and trade are stored before the callback is built, because onInitSuccess reads
        // mTradeInfo and mContext when it fires, possibly later from the connection listener.
        this.mContext = mcontext;
        this.mTradeInfo = tradeInfo;
        initGoogleWalletCallBack();

        // Both branches end the same way: onInitSuccess launches the purchase and queryInventory
        // replays purchases still owned. When not ready, the connection listener runs those two
        // steps after setup returns OK.
        if (!mBillingClient.isReady()) {
            connectionService();
        } else {
            // Already connected, so no setup callback will come; the two steps are run directly.
            if (googleWalletCallBack != null) {
                googleWalletCallBack.onInitSuccess();
            }
            queryInventory();
        }
    }

    /**
     * 连接GooglePlay服务并检查未处理的订单
     **/
    @Override
    public void checkOrderOfGP(Context mcontext, String orderId) {
        if (isFastDoubleClick()) {
            return;
        }
        if (mcontext == null) {
            return;
        }
        try {
            // Clearing the callback makes the connection's success path skip launching a purchase
            // and run only queryInventory, so this entry point just settles outstanding orders.
            googleWalletCallBack = null;
            this.mContext = mcontext;
            Ut.base_i("SsjjGoogle", "start check order");
            connectionService();
        } catch (Exception e) {

        }
    }

    /**
     * 查询商品信息
     */
    @Override
    public void checkPurchaseInfo(Context mContext, List skuList, SsjjHaiWaiListener listener) {
        // Without a client there is nothing to query, so the listener is told at once and no
        // connection is attempted.
        if (mBillingClient == null) {
            if (listener != null) {
                listener.onCallback(0, "init failed", new SsjjHaiWaiParams());
            }
            return;
        }
        // The two-argument overload calls onSuccess at once when already connected, otherwise
        // after setup; a non-OK setup reaches the listener as code 1.
        connectionService(mContext, new IConnectCallback() {
            @Override
            public void onSuccess() {
                querySkuDetails(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                        // Listener codes: 0 with one entry per SKU on success, 1 when the query
                        // fails. Each entry is keyed by SKU and holds the currency code as key and
                        // the store's original JSON as value, e.g. a SKU priced in euros gives key
                        // "EUR".
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // An OK result with a null or empty list is also reported as code 1.
                            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                SsjjHaiWaiParams hasPurchasedItems = new SsjjHaiWaiParams();
                                for (SkuDetails mPurchase : skuDetailsList) {
                                    if (mPurchase != null) {
                                        PayExtra extra = new PayExtra();
                                        extra.setKey(mPurchase.getPriceCurrencyCode());
                                        extra.setValue(mPurchase.getOriginalJson());
                                        hasPurchasedItems.addObj(mPurchase.getSku(), extra);
                                    }
                                }
                                if (listener != null) {
                                    listener.onCallback(0, "查询成功", hasPurchasedItems);
                                }

                            } else {
                                if (listener != null) {
                                    listener.onCallback(1, "查询失败1", new SsjjHaiWaiParams());
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onCallback(1, "查询失败2", new SsjjHaiWaiParams());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onCallback(1, "查询失败3", new SsjjHaiWaiParams());
                }
            }
        });

    }

    /**
     * 在此方法当中需要断开GooglePlay服务和释放资源
     */
    @Override
    void dispose() {
        // Base cleanup runs first. The connection is ended only when ready, but the client is
        // dropped either way, so pay() returns early until init() builds a new one.
        super.dispose();
        if (mBillingClient != null) {
            if (mBillingClient.isReady()) {
                mBillingClient.endConnection();
            }
            mBillingClient = null;
        }
    }

    @Override
    void initGoogleWalletCallBack() {

        // Built fresh on every pay(); checkOrderOfGP sets the field to null instead, which is how
        // the connection paths tell a purchase from a plain order check.
        googleWalletCallBack = new PaymentInitCallback() {
            @Override
            public void onInitSuccess() {
                Ut.base_i("SsjjGoogle", "Google purchase init suc");
                // The current user is read each time the flow starts, so the ids always reflect
                // whoever is logged in at launch.
                String accountToken = LoginManager.getInstance().getCurrentUser().accessToken;
                String accountId = LoginManager.getInstance().getCurrentUser().suid;
                if (mTradeInfo != null) {
                    // Packs user and server into the account id as "u__<suid>s__<serverId>", e.g.
                    // suid 123 and server 7 give "u__123s__7"; launchBillingFlow Base64-encodes it
                    // and parsePayLoaderVersion3 splits it back.
                    String obfuscatedAccountId = "u__" + accountId + "s__" + DeviceInfo.getInstance(mContext).serverId;
                    // The profile id is the access token followed directly by the trade's callback
                    // info with no separator; the parser recovers them by treating the first 32
                    // characters as the token.
                    String obfuscatedProfileId = accountToken + mTradeInfo.callbackInfo;
                    // The billing flow needs an Activity; with any other Context nothing is
                    // launched and nothing is reported.
                    if (mContext instanceof Activity) {
                        launchBillingFlow((Activity) mContext, mTradeInfo.sku, obfuscatedAccountId, obfuscatedProfileId);
                    }
                }
            }

            @Override
            public void onInitFailure() {
                // Only logged; no purchase flow is started.
                Log.e("SsjjGoogle", "Google purchase init Failed");
            }
        };
    }

    /**
     * 目前针对 3.x 不需要走这个回调
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false: with this client, purchase results come through onPurchasesUpdated rather
        // than an activity result.
        return false;
    }

    /**
     * 连接GooglePlay服务
     */
    private void connectionService() {
        // Starts a connection with no caller callback, so what follows setup depends on
        // googleWalletCallBack: set by pay(), it launches the purchase; nulled by checkOrderOfGP,
        // only the inventory scan runs.
        Ut.base_i("SsjjGoogle", "start connect service");
        if (mBillingClient != null) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                /**
                 * 连接结束时回调这个方法
                 */
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // A setup result other than 0 skips the whole block, so neither callback
                    // method nor queryInventory runs for it.
                    if (billingResult.getResponseCode() == 0) {
                        Ut.base_i("SsjjGoogle", "Billing Setup successful. Response code: " + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (googleWalletCallBack != null) {
                                googleWalletCallBack.onInitSuccess();
                            }
                            // Runs after the purchase flow has been requested, so older unconsumed
                            // purchases are settled alongside the new one.
                            queryInventory();
                        } else {
                            MetaDataReader.showAlert(mContext, LocalizedStrings.get("提示"),
                                    LocalizedStrings.get("Google Play未登入或者登入帳號不支持儲值，請檢查帳號后重試"));
                            if (googleWalletCallBack != null) {
                                googleWalletCallBack.onInitFailure();
                            }
                        }
                    }
                }

                /**
                 * 连接断开
                 */
                @Override
                public void onBillingServiceDisconnected() {
                    // Only logged; nothing reconnects here, and the next pay() sees isReady()
                    // false and starts a new connection itself.
                    Ut.base_i("SsjjGoogle", "Billing Setup failed.");
                }
            });

        }
    }

    /**
     * 连接GooglePlay服务的结果回调
     */
    interface IConnectCallback {
        /**
         * Called once the client is ready, either at once or after setup returns code 0.
         */
        void onSuccess();

        /**
         * Called only when setup returns a non-zero code; a later disconnect triggers neither
         * method.
         */
        void onFailed();
    }

    /**
     * 订单发送到平台的结果回调
     */
    interface SendOrderLogListener {
        /**
         * Called with the same Purchase passed to sendPurchaseOrderLog once the server replies
         * with code "0"; the listeners here consume it.
         */
        void onSendSuccess(Purchase purchase);

        /**
         * Receives the raw response body or the HTTP layer's failure text; the purchase is left
         * unconsumed.
         */
        void onSendFail(String msg);
    }

    /**
     * Unlike the no-argument version, this one skips startConnection when already connected and
     * reports to the caller instead of using googleWalletCallBack or queryInventory. With a null
     * callback and a ready client it still falls through to startConnection.
     */
    private void connectionService(Context mContext, final IConnectCallback callback) {
        Ut.base_i("SsjjGoogle", "start connect service");
        if (mBillingClient != null) {
            // The parameter shadows the field, so this assignment is what updates the shared
            // context.
            this.mContext = mContext;
            if (mBillingClient.isReady() && callback != null) {
                callback.onSuccess();
            } else {
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            Ut.base_i("SsjjGoogle", "Billing Setup successful. Response code: " + billingResult.getResponseCode());
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            Ut.base_e("SsjjGoogle", "Google connect init Failed");
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // A disconnect after setup calls neither onSuccess nor onFailed.
                        Ut.base_e("SsjjGoogle", "Billing Setup failed.");
                    }
                });
            }
        }
    }

    /**
     * 查询商品详情后拉起GooglePlay支付界面
     */
    final void launchBillingFlow(final Activity mActivity, String skuid, final String obfuscatedAccountId, final String obfuscatedProfileId) {
        // Returns silently when not connected; onInitSuccess, the caller here, runs only after a
        // ready check or a successful setup.
        if (!mBillingClient.isReady()) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        // A one-element list, because the SKU details object returned by the query is what
        // BillingFlowParams needs to start the purchase.
        List skuList = new ArrayList();
        skuList.add(skuid);
        querySkuDetails(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Normally one entry for the single SKU; an empty list launches nothing, and a
                    // non-OK result is dropped without telling the user.
                    for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                        Ut.base_i("SsjjGoogle", "onSkuDetailsResponse: " + skuDetails.getSku());
                        Ut.base_i("SsjjGoogle", "obfuscatedAccountId: " + Base64Utils.encodeBase64(obfuscatedAccountId) + "," + "obfuscatedAccountId length: " + Base64Utils.encodeBase64(obfuscatedAccountId).length());
                        Ut.base_i("SsjjGoogle", "obfuscatedProfileId length: " + obfuscatedProfileId.length());
                        // Only a warning toast: the flow is still built with the full value, e.g.
                        // a 72-character profile id shows the toast with 72 and is sent unchanged.
                        if (obfuscatedProfileId.length() > 64) {
                            Ut.toastMsg(mActivity, "obfuscatedProfileId 长度大于64：" + obfuscatedProfileId.length());
                        }
                        // The account id is Base64-encoded here to match the decode in
                        // parsePayLoaderVersion3; the profile id goes as is.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                .setObfuscatedAccountId(Base64Utils.encodeBase64(obfuscatedAccountId))
                                .setObfuscatedProfileId(obfuscatedProfileId)
                                .build();
                        // This only opens the purchase screen; the purchase result arrives later
                        // through onPurchasesUpdated, and the response here is just logged.
                        BillingResult responseCode = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
                        Ut.base_i("SsjjGoogle", "launchBillingFlow: BillingResponse " + responseCode.getResponseCode() + ",debugMessage:" + responseCode.getDebugMessage());
                    }
                }
            }
        });

    }

    /***
     * GooglePlay购买结果监听
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // OK with a null list is not treated as success and falls to the last branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Ut.base_i("SsjjGoogle", "onPurchasesUpdated() - purchase successful");
            googlePurchaseSuc(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Ut.base_i("SsjjGoogle", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            // Subtracting 5000 ms backdates the stored click time; no other result changes it.
            lastClickTime = System.currentTimeMillis() - 5000;//支付被取消，清除上次的，方便下一次支付触发事件
        } else {
            Ut.base_i("SsjjGoogle", "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
            // Any other code shows a wait notice rather than an error message.
            Ut.toastMsg(mContext, LocalizedStrings.get("充值中，请耐心等候"));
        }
    }

    /**
     * 查询产品信息
     */
    final void queryInventory() {
        Ut.base_i("SsjjGoogle", "query Inventory ");
        if (mBillingClient == null || !mBillingClient.isReady()) {
            return;
        }
        // queryPurchases and PurchasesResult are reached by reflection rather than direct calls.
        // If either cannot be found at run time, result is null or an exception is thrown, and the
        // catch below ends the scan with nothing processed.
        Object result = getQueryPurchase(mBillingClient);
        try {
            Class<?> resultClass = Class.forName("com.android.billingclient.api.Purchase$PurchasesResult");
            int responseCode = (int) resultClass.getMethod("getResponseCode").invoke(result);
            Object purchasesList = resultClass.getMethod("getPurchasesList").invoke(result);
            if (responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.OK && purchasesList != null) {
                List<Purchase> list = (List<Purchase>) purchasesList;
                Ut.base_i("SsjjGoogle", "发现有上次提交失败的订单：" + list.size());
                for (Purchase purchase : list) {
                    if (purchase == null) {
                        continue;
                    }
                    // Pending and other states are only logged and left for a later scan.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // The request is built up front from the game config plus the payload and
                        // order fields, so sendPurchaseOrder only has to append payload, signature
                        // and timestamp.
                        RequestParams paramsVerify = new RequestParams();
                        LoginManager.gameConfig.fillBodyParams(paramsVerify);

                        parseGooglePayLoad(purchase, paramsVerify);
                        paramsVerify.addBodyParameter("orderId", purchase.getOrderId());
                        paramsVerify.addBodyParameter("productId", getSku(purchase));
                        paramsVerify.addBodyParameter("originalData", purchase.getOriginalJson());
                        paramsVerify.addBodyParameter("signature", purchase.getSignature());

                        // A failed check returns from queryInventory, ending the scan at this
                        // purchase.
                        if (!SignatureVerifier.verify(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                            Ut.base_i("SsjjGoogle", "Signature verification failed for sku: " + getSku(purchase));
                            return;
                        }
                        // isCanDoSendOrder chooses per order id between posting to the platform
                        // and the inherited obtainSku path; in both cases consumption happens only
                        // in a later callback.
                        if (isCanDoSendOrder(purchase.getOrderId())) {
                            sendPurchaseOrder(purchase, paramsVerify);
                        } else {
                            //执行获取道具接口
                            obtainSku(purchase,
                                    getSku(purchase),
                                    purchase.getOriginalJson(),
                                    purchase.getPurchaseToken(),
                                    purchase.getSignature(),
                                    mObtainListener);
                        }
                        Ut.base_i("SsjjGoogle", getTime() + "-->" + "发现有上次提交失败的订单：" + purchase.getOrderId());
                    } else {
                        Ut.base_i("SsjjGoogle", "queryInventory 商品状态异常：" + purchase.getPurchaseState() + "，" + "order：" + purchase.getOrderId());
                    }
                }
            }
        } catch (Exception e) {
            // Reflection and cast failures end here with just a stack trace; the scan runs again
            // only on the next pay() or checkOrderOfGP.
            e.printStackTrace();
        }

    }

    /**
     * 根据sku查询商品信息
     */
    final void querySkuDetails(String SkuType, List skuList, final SkuDetailsResponseListener listener) {
        // When not connected the request is dropped and listener is never called, so callers
        // connect first; the wrapper forwards result and list unchanged.
        if (mBillingClient.isReady()) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(SkuType).build();
            mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List skuDetailsList) {
                    listener.onSkuDetailsResponse(result, skuDetailsList);
                }
            });
        }
    }

    /**
     * 在确认支付没问题后，马上对道具进行消耗
     */
    final void consumeAsync(final Purchase mPurchase) {
        // Consuming removes the item from what queryInventory finds, so it runs only from the
        // server-accepted and obtain-success callbacks.
        if (mPurchase == null) {
            return;
        }
        // Not connected: nothing happens and nothing is logged, so the purchase stays owned and
        // reappears on the next scan.
        if (mBillingClient.isReady()) {
            Ut.base_i("SsjjGoogle", "consume goods state: " + mPurchase.getPurchaseState());
            // 查询购买商品状态
            if (mPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // The purchase token selects which owned purchase is consumed.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(mPurchase.getPurchaseToken()).build();
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    /**
                     * 处理消耗结果的回调
                     */
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        // The outcome is only logged; a failed consume leaves the purchase for the
                        // next queryInventory pass.
                        if (billingResult.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                            Log.i("SsjjGoogle", "一次性商品消费成功");
                        } else {
                            Log.i("SsjjGoogle", "一次性商品消费失败,code = " + billingResult.getResponseCode());
                        }
                    }
                };
                mBillingClient.consumeAsync(consumeParams, listener);
            } else {
                Ut.base_i("SsjjGoogle", "商品状态异常：" + mPurchase.getPurchaseState() + "," + mPurchase.getOrderId());
            }

        }
    }

    /**
     * 根据developerPayload的格式选择解析方式
     */
    private void parseGooglePayLoad(Purchase mPurchase, RequestParams params) {
        // Payloads containing "_SSJJ_" use the older separator format; everything else, including
        // a null payload, is read from the account identifiers instead.
        if (params == null) {
            params = new RequestParams();
        }
        if (mPurchase.getDeveloperPayload() != null && mPurchase.getDeveloperPayload().contains("_SSJJ_")) {
            parsePayLodVersion1(mPurchase, params);
        } else {
            parsePayLoaderVersion3(mPurchase, params);
        }
    }

    private void parsePayLodVersion1(Purchase mPurchase, RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        // Index 0 holds whatever precedes the first separator, and split drops trailing empty
        // fields. E.g. "a_SSJJ_cb_SSJJ_tok_SSJJ_42" gives four parts, length 3, so callback_info
        // "cb", oauth_token "tok" and uid "42" are added, but not server_id or roleLevel.
        if (mPurchase.getDeveloperPayload() != null && mPurchase.getDeveloperPayload().contains("_SSJJ_")) {
            String[] split = mPurchase.getDeveloperPayload().split("_SSJJ_");
            int length = split.length - 1;
            if (length >= 1) {
                params.addBodyParameter("callback_info", split[1]);
            }
            if (length >= 2) {
                params.addBodyParameter("oauth_token", split[2]);
            }
            if (length >= 3) {
                params.addBodyParameter("uid", split[3]);
            }
            if (length >= 4) {
                params.setBodyParameter("server_id", split[4]);
            }
            if (length >= 5) {
                params.addBodyParameter("roleLevel", split[5]);
            }
        }
    }

    /**
     * google3.x 初步处理订单订单
     */
    private void parsePayLoaderVersion3(Purchase mPurchase, RequestParams params) {
        // Without account identifiers, or when either id is empty, the fields fall back to the
        // user logged in on this device and the stored server id, and no callback_info is added.
        if (params == null) {
            params = new RequestParams();
        }
        String obfuscatedAccountId;
        String obfuscatedProfileId;
        if (mPurchase.getAccountIdentifiers() != null) {
            if (mPurchase.getAccountIdentifiers().getObfuscatedAccountId() != null) {
                // Decoding mirrors the Base64 encoding done in launchBillingFlow.
                obfuscatedAccountId = Base64Utils.decodeBase64(mPurchase.getAccountIdentifiers().getObfuscatedAccountId());
            } else {
                obfuscatedAccountId = null;
            }
            obfuscatedProfileId = mPurchase.getAccountIdentifiers().getObfuscatedProfileId();
            if (Ut.isStringEmpty(obfuscatedAccountId) || Ut.isStringEmpty(obfuscatedProfileId)) {
                params.addBodyParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
                params.addBodyParameter("server_id", DeviceInfo.getInstance(mContext).serverId);
                params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
                return;
            }
            Ut.base_i("SsjjGoogle", "Purchase obfuscatedAccountId() = " + obfuscatedAccountId);
            Ut.base_i("SsjjGoogle", "Purchase ObfuscatedProfileId() length = " + obfuscatedProfileId.length());
            // parseObfuscatedAccountId
            if (obfuscatedAccountId.contains("__")) {
                // Example: "u__123s__7" splits into ["u", "123s", "7"], length 2. Part 0 ending in
                // "u" gives uid "123" once the trailing "s" of part 1 is cut, and part 1 ending in
                // "s" gives server_id "7". Each marker letter is the last character of the part
                // before the value.
                String[] split = obfuscatedAccountId.split("__");
                int length = split.length - 1;
                if (length >= 1) {
                    if (split[0].substring(split[0].length() - 1).equals("u")) {
                        params.addBodyParameter("uid", split[1].substring(0, split[1].length() - 1));
                        Ut.base_i("SsjjGoogle", "uid = " + split[1].substring(0, split[1].length() - 1));
                    }
                }
                if (length >= 2) {
                    if (split[1].substring(split[1].length() - 1).equals("s")) {
                        params.setBodyParameter("server_id", split[2]);
                        Ut.base_i("SsjjGoogle", "server_id = " + split[2]);
                    }
                }

            }
            // parseObfuscatedProfileId
            if (obfuscatedProfileId.contains("__")) {
                // Separator form "c__<callback>t__<token>": e.g. "c__abct__tok" gives ["c",
                // "abct", "tok"], so callback_info "abc" after the trailing "t" is cut, and
                // oauth_token "tok".
                String[] split = obfuscatedProfileId.split("__");
                int length = split.length - 1;
                if (length >= 1) {
                    if (split[0].substring(split[0].length() - 1).equals("c")) {
                        params.addBodyParameter("callback_info", split[1].substring(0, split[1].length() - 1));
                        Ut.base_i("SsjjGoogle", "callback_info = " + split[1].substring(0, split[1].length() - 1));
                    }
                }
                if (length >= 2) {
                    if (split[1].substring(split[1].length() - 1).equals("t")) {
                        params.addBodyParameter("oauth_token", split[2]);
                        Ut.base_i("SsjjGoogle", "oauth_token length = " + split[2].length());

                    }
                }
            } else if (obfuscatedProfileId.length() >= 32) {
                // Form built in onInitSuccess, token then callback info: e.g. a 40-character id
                // gives a 32-character oauth_token and 8 characters of callback_info.
                String oauth_token = obfuscatedProfileId.substring(0, 32);
                String callback_info = obfuscatedProfileId.substring(32);
                params.addBodyParameter("oauth_token", oauth_token);
                params.addBodyParameter("callback_info", callback_info);
                Ut.base_i("SsjjGoogle", "callback_info = " + callback_info);
                Ut.base_i("SsjjGoogle", "oauth_token length = " + oauth_token.length());
            } else {
                // Shorter than 32 with no separator: the whole id is sent as the token with empty
                // callback info.
                Ut.base_e("SsjjGoogle", "obfuscatedProfileId解析异常，长度为：" + obfuscatedProfileId.length());
                params.addBodyParameter("oauth_token", obfuscatedProfileId);
                params.addBodyParameter("callback_info", "");
            }
        } else {
            // Same fallback as for empty ids: the logged-in user, stored server id and access
            // token.
            params.addBodyParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
            params.addBodyParameter("server_id", DeviceInfo.getInstance(mContext).serverId);
            params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        }
    }

    /**
     * 解析返回类型
     */
    private void googlePurchaseSuc(List purchases) {
        // Raw list from the billing callback; each element is cast to Purchase.
        if (purchases == null || purchases.size() == 0) {
            return;
        }
        for (Object item : purchases) {
            final Purchase mPurchase = (Purchase) item;
            // Only PURCHASED items go on; pending ones are logged and left for queryInventory,
            // which handles items once they reach PURCHASED.
            if (mPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (mPurchase.getAccountIdentifiers() != null) {
                    Ut.base_i("SsjjGoogle", "Purchase ObfuscatedAccountId: " + mPurchase.getAccountIdentifiers().getObfuscatedAccountId());
                    String profileId = mPurchase.getAccountIdentifiers().getObfuscatedProfileId();
                    Ut.base_i("SsjjGoogle", "Purchase ObfuscatedProfileId length: " + (profileId == null ? 0 : profileId.length()));
                }
                Ut.base_i("SsjjGoogle", "Purchase OriginalJson: " + mPurchase.getOriginalJson());
                Ut.base_i("SsjjGoogle", "Purchase Signature: " + mPurchase.getSignature());
                Ut.base_i("SsjjGoogle", "Purchase sku: " + getSku(mPurchase));
                Ut.base_i("SsjjGoogle", "Purchase DeveloperPayload: " + mPurchase.getDeveloperPayload());
                Ut.base_i("SsjjGoogle", "Purchase OrderId: " + mPurchase.getOrderId());
                Ut.base_i("SsjjGoogle", "Purchase PurshaseToken: " + mPurchase.getPurchaseToken());
                // Event 1001 marks the store-side success; 1002 to 1004 in sendPurchaseOrderLog
                // mark the order post and its outcome, all keyed by order id.
                EventTracker.track(mContext, getTime() + "---1001", "购买成功", mPurchase.getOrderId(), true);
                // As in queryInventory, a failed signature check returns at once, so later
                // purchases in this callback are not handled here.
                if (SignatureVerifier.verify(mSignatureBase64, mPurchase.getOriginalJson(), mPurchase.getSignature())) {
                    // Unlike queryInventory, which hands sendPurchaseOrder a prefilled request,
                    // this path builds the request from scratch in sendPurchaseSucOrder.
                    if (isCanDoSendOrder(mPurchase.getOrderId())) {
                        sendPurchaseSucOrder(mPurchase);
                    } else {
                        Ut.base_i("SsjjGoogle", "执行获取道具接口");
                        obtainSku(mPurchase, getSku(mPurchase), mPurchase.getOriginalJson(), mPurchase.getPurchaseToken(), mPurchase.getSignature(), mObtainListener);
                    }
                } else {
                    Ut.base_i("SsjjGoogle", "Signature verification failed for sku: " + getSku(mPurchase));
                    return;
                }
            } else {
                Ut.base_e("SsjjGoogle", "it's pending order : " + mPurchase.getPurchaseState());
            }
        }
    }

    /**
     * 发送增值的订单交易信息给平台，等待平台确认后，马上消耗该商品
     */
    private void sendPurchaseSucOrder(final Purchase paramPurchase) {
        // The SKU details query supplies price and currency for the payload; if it fails or the
        // client is not connected, nothing is posted and the purchase stays unconsumed.
        if (paramPurchase == null) {
            return;
        }
        List skuList = new ArrayList();
        skuList.add(getSku(paramPurchase));
        querySkuDetails(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                        // A new request per details entry; with the one SKU queried this means one
                        // post.
                        RequestParams paramsSuc = new RequestParams();
                        JSONObject extraObject = new JSONObject();
                        try {
                            // Price in micro-units, e.g. 1.99 is 1990000, with its ISO currency
                            // code.
                            extraObject.put("original_get_money", skuDetails.getPriceAmountMicros());
                            extraObject.put("original_currency_code",skuDetails.getPriceCurrencyCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unix time in whole seconds, e.g. 12345678 ms gives "12345"; the same
                        // string goes into payload_sig and the timestamp field.
                        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                        // 添加通用信息
                        LoginManager.gameConfig.fillBodyParams(paramsSuc);
                        // Adds order fields and, through parseGooglePayLoad, the user fields;
                        // roleLevel comes from mTradeInfo, the trade last stored by pay(), when
                        // set.
                        generateOrderParameter(paramsSuc, paramPurchase);

                        paramsSuc.addBodyParameter("payload", extraObject.toString());
                        // payload_sig is the lowercase MD5 of payload JSON, client key and
                        // timestamp concatenated in that order.
                        paramsSuc.addBodyParameter("payload_sig", Ut.md5(new StringBuffer(extraObject.toString()).append(WelvarenSDK.mClientKey).append(timestamp).toString()).toLowerCase());
                        paramsSuc.addBodyParameter("timestamp", timestamp);

                        // 发送订单log
                        sendPurchaseOrderLog(paramsSuc, paramPurchase, new SendOrderLogListener() {


                            @Override
                            public void onSendSuccess(Purchase mPurchase) {
                                if (mPurchase == null) {
                                    return;
                                }
                                // Consumption follows the server's acceptance; onSendFail leaves
                                // the purchase owned so a later queryInventory can send it again.
                                try {
                                    // 消耗商品
                                    consumeAsync(mPurchase);
                                    Log.i("SsjjGoogle", "google wallet充值成功");
                                } catch (Exception localException) {
                                    localException.printStackTrace();
                                }
                            }

                            @Override
                            public void onSendFail(String msg) {
                                Log.i("SsjjGoogle", "google wallet充值失败：msg = " + msg);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * 发送增值的订单交易信息给平台，等待平台确认后，马上消耗该商品
     */
    private void sendPurchaseOrder(final Purchase paramPurchase, final RequestParams paramsSuc) {
        // Expects paramsSuc already filled by queryInventory with config, user and order fields. A
        // non-OK SKU query posts nothing and leaves the purchase for the next scan.
        if (paramPurchase == null) {
            return;
        }
        List skuList = new ArrayList();
        skuList.add(getSku(paramPurchase));
        querySkuDetails(BillingClient.SkuType.INAPP, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
                        JSONObject extraObject = new JSONObject();
                        try {
                            extraObject.put("original_get_money", skuDetails.getPriceAmountMicros());
                            extraObject.put("original_currency_code", skuDetails.getPriceCurrencyCode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                        paramsSuc.addBodyParameter("payload", extraObject.toString());
                        paramsSuc.addBodyParameter("payload_sig", Ut.md5(new StringBuilder(extraObject.toString()).append(WelvarenSDK.mClientKey).append(timestamp).toString()).toLowerCase());
                        paramsSuc.addBodyParameter("timestamp", timestamp);

                        // 发送订单log
                        sendPurchaseOrderLog(paramsSuc, paramPurchase, new SendOrderLogListener() {


                            @Override
                            public void onSendSuccess(Purchase mPurchase) {
                                if (mPurchase == null) {
                                    return;
                                }
                                try {
                                    // 消耗商品
                                    consumeAsync(mPurchase);
                                    Log.i("SsjjGoogle", "google wallet充值成功");
                                } catch (Exception localException) {
                                    localException.printStackTrace();
                                }
                            }

                            @Override
                            public void onSendFail(String msg) {
                                Log.i("SsjjGoogle", "google wallet充值失败：msg = " + msg);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * 调用sdk后台订单接口
     */
    void sendPurchaseOrderLog(final RequestParams params, final Purchase purchase, final SendOrderLogListener listener) {
        // The post runs off the calling thread; both outcomes reach listener from the HTTP
        // callback, and the listeners here call consumeAsync from there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fixed path is appended to the base URL with no separator added.
                String sendOrderUrl = ServerConfig.getBaseUrl() + "pay/gwallet/sdk_order_success";
                Log.i("google wallet", sendOrderUrl);
                /**定单产生 track*/
                EventTracker.track(mContext, getTime() + "---1002", "發送訂單到平臺", purchase == null ? "null" : purchase.getOrderId(), true);
                // 发送订单log
                final com.welvaren.xutils.HttpUtils httpClient = new com.welvaren.xutils.HttpUtils();
                httpClient.send(mContext, com.welvaren.xutils.http.client.HttpMethod.POST, sendOrderUrl, params, new com.welvaren.xutils.http.callback.RequestCallBack() {
                    @Override
                    public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
                        String result = (String) response.result;
                        try {
                            JSONObject mJson = new JSONObject(result);
                            // Success needs a JSON reply with a non-null code equal to "0". Other
                            // codes, a missing code or unparsable text call onSendFail with the
                            // raw body, and so does an exception thrown inside onSendSuccess,
                            // since it is caught here too.
                            if (!mJson.isNull("code") && SEND_ORDER_RESPONSE_RESULT_OK.equals(mJson.getString("code"))) {
                                listener.onSendSuccess(purchase);
                                EventTracker.track(mContext, getTime() + "---1003", "發送訂單到平臺成功，储值成功", purchase == null ? "null" : purchase.getOrderId(), true);
                            } else {
                                listener.onSendFail(result);
                                EventTracker.track(mContext, getTime() + "---1003", "發送訂單到平臺成功，储值失败", purchase == null ? "null" : purchase.getOrderId(), true);
                            }
                        } catch (Exception e) {
                            listener.onSendFail(result);
                            EventTracker.track(mContext, getTime() + "---1003", "發送訂單到平臺成功，储值失败", purchase == null ? "null" : purchase.getOrderId(), true);
                        }

                    }

                    @Override
                    public void onFailure(com.welvaren.xutils.exception.HttpException httpException, String respose) {
                        // Transport failures pass the error text through; the purchase remains
                        // unconsumed.
                        listener.onSendFail(respose);
                        EventTracker.track(mContext, getTime() + "---1004", "發送訂單到平臺失敗，原因respose：" + respose + "--" + "and:google wallet token 401", purchase == null ? "null" : purchase.getOrderId(), true);
                    }
                });
            }
        }).start();
    }

    /**
     * 获取订单接口的通用参数
     */
    final void generateOrderParameter(RequestParams params, Purchase purchase) {
        // The ip field is always "0"; roleLevel is added only when pay() has stored a trade.
        params.addBodyParameter("ip", "0");
        if (mTradeInfo != null) {
            params.addBodyParameter("roleLevel", mTradeInfo.roleLevel);
        }
        if (purchase != null) {
            // User fields are added first, then order id, SKU, original JSON and signature.
            parseGooglePayLoad(purchase, params);
            params.addBodyParameter("orderId", purchase.getOrderId());
            params.addBodyParameter("productId", getSku(purchase));
            params.addBodyParameter("originalData", purchase.getOriginalJson());
            params.addBodyParameter("signature", purchase.getSignature());
        }
    }

    /**
     * 获取商品sku
     */
    private String getSku(Purchase purchase) {
        // Looked up by name through reflection; if Purchase has no getSku method or the call
        // throws, the empty string is returned and used as productId and in SKU queries.
        Class clazz = purchase.getClass();
        String sku = "";
        try {
            Method method = clazz.getMethod("getSku");
            sku = (String) method.invoke(purchase);
        } catch (Exception e) {

        }

        return sku;
    }

    private Object getQueryPurchase(BillingClient mBillingClient) {
        // Calls queryPurchases with the "inapp" type by name; any lookup or invocation error
        // leaves the result null, and queryInventory's reflective calls then fail inside its try.
        Object result = null;
        try {
            Class clazz = mBillingClient.getClass();
            Method method = clazz.getMethod("queryPurchases", String.class);
            result = method.invoke(mBillingClient, "inapp");
        } catch (Exception e) {

        }
        return result;
    }

}
