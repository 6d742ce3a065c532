/*
 * Runs one-time in-app purchases through the Google Play Billing client, reports each confirmed
 * purchase to a payment server, and only then consumes it. pay connects if needed, and the wallet
 * callback builds account and profile ids from the logged-in user and trade info before
 * launchBillingFlow opens the purchase sheet. Results come back through onPurchasesUpdated, where
 * each PURCHASED item has its signature checked and is posted on a background thread with price
 * details and a signed payload. The item is consumed only when the server answers code "0".
 * queryInventory repeats this for purchases left unconsumed earlier, and all paths share the
 * billing client, context and trade info fields.
 */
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
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 海外google wallet支付
 */
class SsjjHaiWaiGooglePlayVersion5 extends GooglePayBase implements PurchasesUpdatedListener{
    /**
     * Log tag used by every Ut and Log call in this class.
     */
    private static final String TAG = "SsjjGoogle";

    interface IQueryPurchaseListener {
        void onSuccess(List<Purchase> purchases);

        void onEmpty();

        void onFailed();
    }

    /**
     * The server's JSON "code" must equal this string for sendPurchaseOrderLog to count an order
     * as credited; a missing or different code counts as failure.
     */
    private static final String SEND_ORDER_RESPONSE_RESULT_OK = "0";

    /**
     * Created once by init and set back to null by dispose. launchBillingFlow, querySkuDetails and
     * consumeAsync call isReady on it without a null check, so init must run before them.
     */
    BillingClient mBillingClient = null;

    /**
     * Builds the client only on the first call and registers this object as its purchases
     * listener, so every finished or cancelled flow lands in onPurchasesUpdated. Later calls only
     * refresh the context and the key that SignatureVerifier checks against. A null context
     * changes nothing.
     */
    @Override
    public void init(Context context, String signature) {
        if (context != null) {
            mContext = context;
            mSignatureBase64 = signature;
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(context)
                        .setListener(this)
                        .enablePendingPurchases()
                        .build();
            }
        }
    }

    /**
     * 启动支付过程
     *
     * @param context   上下文（最好使用Activity对象）
     * @param tradeInfo 商品交易信息
     */
    @Override
    public void pay(final Context context, final WelvarenTradeInfo tradeInfo) {
        // Taps that fall inside the base class's double-click window are dropped before any state
        // changes.
        if (isFastDoubleClick()) {
            return;
        }
        // Without a context, trade info and a built client nothing happens, so init has to run
        // before pay.
        if (context != null && tradeInfo != null && mBillingClient != null) {
            mContext = context;
            mTradeInfo = tradeInfo;
            // The wallet callback must exist before either branch runs, because both the connect
            // listener and the ready path call its onInitSuccess to launch the flow.
            initGoogleWalletCallBack();
            // When not connected, connectionService starts the connection, and its setup listener
            // later calls onInitSuccess and queryInventory. When already connected, the same two
            // steps run at once.
            if (!mBillingClient.isReady()) {
                connectionService();
            }else {
                if (googleWalletCallBack != null) {
                    googleWalletCallBack.onInitSuccess();
                }
                // Unconsumed purchases from earlier sessions are retried alongside the new
                // purchase.
                queryInventory();
            }
        }
    }

    /**
     * 连接google服务并检查是否有未消费的订单
     */
    @Override
    public void checkOrderOfGP(final Context context, String productId) {
        if (isFastDoubleClick()) {
            return;
        }
        if (context != null) {
            try {
                // Clearing the callback makes the connect listener skip onInitSuccess. This path
                // therefore only reruns queryInventory for unconsumed purchases and never opens a
                // purchase sheet.
                googleWalletCallBack = null;
                mContext = context;
                Ut.base_i(TAG, "start check order");
                // Unlike pay, this does not check isReady first and always calls startConnection.
                connectionService();
            }catch (Exception e) {
            }
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, because the billing client delivers purchase results to onPurchasesUpdated
        // rather than through activity results.
        return false;
    }

    /**
     * Starts the connection for the pay and order-check paths. A successful setup is the only
     * event that moves the flow on.
     */
    private void connectionService() {
        Ut.base_i(TAG, "start connect service");
        if (mBillingClient != null) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // A non-OK setup code leaves the flow silent: no callback fires and no
                    // purchase is launched.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        Ut.base_i(TAG, "Billing Setup successful. Response code: " + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (googleWalletCallBack != null) {
                                googleWalletCallBack.onInitSuccess();
                            }
                            // Runs after every successful setup, so unconsumed purchases are
                            // retried whenever pay or checkOrderOfGP reconnects.
                            queryInventory();
                        } else {
                            // 弹窗提示用户在客户端登录账号
                            MetaDataReader.showAlert(mContext,
                                    LocalizedStrings.get("提示"),
                                    LocalizedStrings.get("Google Play未登入或者登入帳號不支持儲值，請檢查帳號后重試"));
                            // 提示未登录
                            if(googleWalletCallBack != null){
                                googleWalletCallBack.onInitFailure();
                            }
                        }

                    }

                }
                @Override
                public void onBillingServiceDisconnected() {
                    // Only logged and never retried here; the next pay call reconnects because it
                    // sees isReady return false.
                    Ut.base_i(TAG, "Billing Setup failed.");
                }
            });
        }
    }
    /**
     * Variant used by checkPurchaseInfo. When the client is ready and a callback is given,
     * onSuccess runs synchronously; otherwise it connects and reports onSuccess or onFailed once
     * setup finishes. It also replaces mContext with the given context.
     */
    private void connectionService(Context context, final IConnectCallback callback) {
        Ut.base_i(TAG, "start connect service");
        if (mBillingClient != null) {
            mContext = context;
            if (mBillingClient.isReady() && callback != null) {
                callback.onSuccess();
            } else {
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            Ut.base_i(TAG, "Billing Setup successful. Response code: " + billingResult.getResponseCode());
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            //初始化失败
                            Ut.base_e(TAG, "Google connect init Failed");
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        // A later disconnect calls neither callback method, so the caller only
                        // hears whether setup succeeded.
                        Ut.base_e(TAG, "Billing Setup failed.");
                    }
                });
            }
        }
    }

    @Override
    public void checkPurchaseInfo(Context context, final List skuList, final SsjjHaiWaiListener callback) {
        // Without init there is no client. The callback then gets code 0, the message "init
        // failed" and an empty params object, and nothing is queried.
        if (mBillingClient == null) {
            if (callback != null) {
                callback.onCallback(0, "init failed", new SsjjHaiWaiParams());
            }
            return;
        }

        connectionService(context, new IConnectCallback() {
            @Override
            public void onSuccess() {
                // Ids are looked up as INAPP products. If the client stopped being ready before
                // this point, no response arrives at all, because querySkuDetails skips the query.
                querySkuDetails(skuList, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<ProductDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                                // Builds a map from product id to a PayExtra whose key is the
                                // store currency code; for example, a product priced in euros maps
                                // to the key EUR.
                                for (ProductDetails detail : skuDetailsList) {
                                    if (detail == null) {
                                        continue;
                                    }
                                    PayExtra extra = new PayExtra();
                                    // Products without one-time offer details are left out, so
                                    // params can hold fewer entries than skuList.
                                    if (detail.getOneTimePurchaseOfferDetails() != null) {
                                        extra.setKey(detail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                        params.addObj(detail.getProductId(), extra);
                                    }
                                }
                                if (callback != null) {
                                    callback.onCallback(0, "查询成功", params);
                                }
                            } else {
                                // Every failure uses code 1. The numbered message tells the cases
                                // apart: 1 for an empty list, 2 for a non-OK response, 3 for a
                                // failed connection.
                                if (callback != null) {
                                    callback.onCallback(1, "查询失败1", new SsjjHaiWaiParams());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onCallback(1, "查询失败2", new SsjjHaiWaiParams());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onCallback(1, "查询失败3", new SsjjHaiWaiParams());
                }
            }
        });
    }

    /**
     * Looks up the one product, then opens the purchase sheet. The account id is Base64-encoded
     * and the profile id is passed unchanged; parsePayLoaderVersion3 later reverses both. Returns
     * silently when the client is not ready or there is no activity. mBillingClient must not be
     * null here.
     */
    final void launchBillingFlow(final Activity activity, String productId, final String accountId, final String profileId) {
        if (!mBillingClient.isReady() || activity == null) {
            return;
        }

        List<String> skuList = new ArrayList<String>();
        skuList.add(productId);

        querySkuDetails(skuList, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult result, @Nullable List<ProductDetails> skuDetailsList) {
                Ut.base_i(TAG, "onProductDetailsResponse, code = " + result.getResponseCode());
                Ut.base_i(TAG, "onProductDetailsResponse, skuDetailsList = " + skuDetailsList);
                if (skuDetailsList != null) {
                    Ut.base_i(TAG, "onProductDetailsResponse, skuDetailsList size = " + skuDetailsList.size());
                }

                // A flow is launched for each detail the OK response returns.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (ProductDetails skuDetails : skuDetailsList) {
                        Ut.base_i(TAG, "onSkuDetailsResponse: " + skuDetails.getProductId());
                        Ut.base_i(TAG, "obfuscatedAccountId: " + Base64Utils.encodeBase64(accountId) + ",obfuscatedAccountId length: " + Base64Utils.encodeBase64(accountId).length());
                        Ut.base_i(TAG, "obfuscatedProfileId length: "+ profileId.length());
                        // The toast is only a warning; a profile id longer than 64 characters is
                        // still sent unchanged.
                        if(profileId.length()>64){
                            Ut.toastMsg(activity, "obfuscatedProfileId 长度大于64：" +  profileId.length());
                        }

                        // Stays empty for in-app products, which have no subscription offers; only
                        // a subscription detail would supply its first offer's token.
                        String offerToken = "";
                        if(skuDetails.getSubscriptionOfferDetails()!=null){
                            offerToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                        }

                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(skuDetails).setOfferToken(offerToken).build());
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .setObfuscatedAccountId(Base64Utils.encodeBase64(accountId))
                                .setObfuscatedProfileId(profileId)
                                .build();

                        // The launch result is only logged. The purchase outcome arrives later in
                        // onPurchasesUpdated.
                        BillingResult responseCode = mBillingClient.launchBillingFlow(activity, billingFlowParams);

                        Ut.base_i(TAG, "launchBillingFlow: BillingResponse " + responseCode.getResponseCode() + ",debugMessage:"+ responseCode.getDebugMessage());
                    }
                } else {
                    Ut.base_e(TAG, "query sku failed: code = " + result.getResponseCode());
                    // FEATURE_NOT_SUPPORTED is the one failure shown to the user, as a prompt to
                    // update the store app; other codes are only logged.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                        Ut.base_e(TAG, "Google play store's version is too low!!!");
                        Ut.toastMsg(mContext, LocalizedStrings.get("谷歌商店版本過低，請更新至最新版本"));
                    }
                }
            }
        });
    }

    /**
     * Receives the outcome of every flow this client launched. OK with a list goes to
     * googlePurchaseSuc. A cancel moves lastClickTime five seconds back, so any check against it
     * sees the last click as older. Any other code, including OK with a null list, shows a
     * please-wait toast.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            Ut.base_i(TAG, "onPurchasesUpdated() - purchase successful");
            googlePurchaseSuc(list);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Ut.base_i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            lastClickTime = System.currentTimeMillis() - 5*1000;
        } else {
            Ut.base_i(TAG, "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
            Ut.toastMsg(mContext, LocalizedStrings.get("充值中，请耐心等候"));
        }
    }

    private void queryPurchases( final IQueryPurchaseListener listener) {
        final QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    if (!list.isEmpty()) {
                        Ut.base_i(TAG, "发现有上次提交失败的订单：" + list.size() );
                        if (listener != null) {
                            listener.onSuccess(list);
                        }
                    } else {
                        Ut.base_i(TAG, "未发现上次提交失败的订单");
                    }
                    if (listener != null) {
                        listener.onEmpty();
                    }
                } else {
                    Ut.base_i(TAG, "查询未消耗商品错误");
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * 查询未消耗的购买记录
     */
    final void queryInventory() {
        // Recovers purchases that were paid but never consumed, for example one whose server post
        // failed, since consumption waits for the server. Each PURCHASED item gets its request
        // params filled and must pass the signature check. It then goes to sendPurchaseOrder or to
        // obtainSku, as isCanDoSendOrder decides.
        Ut.base_i(TAG, "query Inventory ");
        // Needs a ready client; both callers reach this after a successful connection or an
        // isReady check, and otherwise only an error is logged.
        if (mBillingClient != null && mBillingClient.isReady()) {

            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();

            mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {

                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        if (!list.isEmpty()) {
                            for (Purchase purchase : list) {
                                if (purchase == null) {
                                    continue;
                                }
                                // Pending purchases are only logged here and stay unconsumed, so a
                                // later query picks them up again.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    //通知发货
                                    com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
                                    // Params are filled in this order: game config, then user and
                                    // order fields from the payload, then the purchase fields.
                                    // sendPurchaseOrder adds the price payload, its signature and
                                    // the timestamp on top.
                                    LoginManager.gameConfig.fillBodyParams(params);
                                    parseGooglePayLoad(purchase, params);
                                    params.addBodyParameter("orderId", purchase.getOrderId());
                                    // Only the first product of the purchase is sent as productId.
                                    params.addBodyParameter("productId", purchase.getProducts().get(0));
                                    params.addBodyParameter("originalData", purchase.getOriginalJson());
                                    params.addBodyParameter("signature", purchase.getSignature());

                                    //对签名进行校验
                                    if (!SignatureVerifier.verify(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                                        Ut.base_i(TAG, "Signature verification failed for sku: " + purchase.getProducts().get(0));
                                        return;
                                    }
                                    if (isCanDoSendOrder(purchase.getOrderId())) {
                                        sendPurchaseOrder(purchase, params);
                                    } else {
                                        obtainSku(purchase, purchase.getProducts().get(0), purchase.getOriginalJson(), purchase.getPurchaseToken(), purchase.getSignature(), mObtainListener);
                                    }
                                    Ut.base_i(TAG, getTime() + "-->发现有上次提交失败的订单：" + purchase.getOrderId());
                                } else {
                                    Ut.base_i(TAG, "queryInventory 商品状态异常：" +  purchase.getPurchaseState()
                                            + "，order：" + purchase.getOrderId());
                                }
                            }
                            return;
                        } else {
                            Ut.base_i(TAG, "check product list is empty");
                        }
                    } else {
                        Ut.base_e(TAG, "query product failed:" + billingResult.getResponseCode());
                    }
                }
            });
        } else {
            Ut.base_e(TAG, "billing client is not ready ");
        }
    }

    /**
     * Outcome of connectionService(Context, IConnectCallback): one method runs when setup
     * finishes, and a later disconnect triggers neither.
     */
    interface IConnectCallback {
        /**
         * 成功的回调
         */
        void onSuccess();


        /**
         * 失败的回调
         */
        void onFailed();
    }

    /**
     * Asks the store for INAPP details of each non-empty id and passes the library's response
     * straight to listener. When the client is not ready it does nothing, so listener is never
     * called and callers such as sendPurchaseSucOrder stop without any failure report.
     */
    final void querySkuDetails(final List<String> skuList, final ProductDetailsResponseListener listener) {
        if (mBillingClient.isReady()) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (String sku : skuList) {
                // Empty ids are skipped, so a list of "" and "gem_1" queries only gem_1.
                if(Ut.isStringEmpty(sku)){
                    continue;
                }
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
            }

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, listener );
        }
    }

    //finish the consumption
    final void consumeAsync(Purchase purchase) {
        // Consumes a purchase so the store stops returning it and the product can be bought again.
        // In this class it is called only after the server or obtainSku confirms delivery. A null
        // purchase or a client that is not ready is ignored.
        if (purchase != null && mBillingClient.isReady()) {
            Ut.base_i(TAG, "consume goods state: " + purchase.getPurchaseState());
            // Purchases in any other state are logged and left for a later query.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                        // Failures are only logged. The purchase then stays unconsumed, and
                        // queryInventory offers it again on the next connection.
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            Log.i(TAG, "一次性商品消费成功");
                        } else {
                            Log.i(TAG, "一次性商品消费失败,code = " + billingResult.getResponseCode());
                        }
                    }
                });
            }else {
                Ut.base_i(TAG, "商品状态异常：" + purchase.getPurchaseState() + "," + purchase.getOrderId());
            }
        }
    }

    /**
     * Chooses how to read the user and order fields. A developer payload containing the _SSJJ_
     * separator uses the positional layout; anything else is read from the account identifiers set
     * by launchBillingFlow. The fields are added to params, which the caller then sends.
     */
    final void parseGooglePayLoad(Purchase purchase, com.welvaren.xutils.http.RequestParams params) {
        if(params == null) {
            params = new com.welvaren.xutils.http.RequestParams();
        }
        if (purchase.getDeveloperPayload() != null && purchase.getDeveloperPayload().contains("_SSJJ_")) {
            parsePayLodVersion1(purchase, params);
        } else {
            parsePayLoaderVersion3(purchase, params);
        }
    }

    private void parsePayLodVersion1(Purchase purchase, com.welvaren.xutils.http.RequestParams params) {
        if (params == null) {
            params = new com.welvaren.xutils.http.RequestParams();
        }
        if (purchase.getDeveloperPayload() != null && purchase.getDeveloperPayload().contains("_SSJJ_")) {
            // Positional layout: index 0 is ignored, and indexes 1 to 5 are callback_info,
            // oauth_token, uid, server_id and roleLevel. For example, "x_SSJJ_cb_SSJJ_tok" splits
            // into three parts, so length is 2 and only callback_info cb and oauth_token tok are
            // added.
            String[] data = purchase.getDeveloperPayload().split("_SSJJ_");
            int length = data.length - 1;
            if (length >= 1) {
                params.addBodyParameter("callback_info", data[1]);
            }
            if (length >= 2) {
                params.addBodyParameter("oauth_token", data[2]);
            }
            if (length >= 3) {
                params.addBodyParameter("uid", data[3]);
            }
            if (length >= 4) {
                params.setBodyParameter("server_id", data[4]);
            }
            if (length >= 5) {
                params.addBodyParameter("roleLevel", data[5]);
            }
        }
    }

    //获取购买订单得到的callback_info和oath_token
    private void parsePayLoaderVersion3(Purchase purchase, com.welvaren.xutils.http.RequestParams params) {
        if(params == null) {
            params = new com.welvaren.xutils.http.RequestParams();
        }

        // Without account identifiers, or when either id is empty, uid, server_id and oauth_token
        // come from the current login and device info instead of the purchase.
        if (purchase.getAccountIdentifiers() != null) {
            String obfuscatedAccountId = null;
            if (purchase.getAccountIdentifiers().getObfuscatedAccountId() != null) {
                // launchBillingFlow Base64-encoded the account id, so it is decoded back to its
                // plain form here.
                obfuscatedAccountId = Base64Utils.decodeBase64(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            }
            String obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            if (Ut.isStringEmpty(obfuscatedAccountId) || Ut.isStringEmpty(obfuscatedProfileId)) {
                params.addBodyParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
                params.addBodyParameter("server_id", DeviceInfo.getInstance(mContext).serverId);
                params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
            } else {

                Ut.base_i(TAG, "Purchase obfuscatedAccountId() = " + obfuscatedAccountId);
                Ut.base_i(TAG, "Purchase ObfuscatedProfileId() length = " + obfuscatedProfileId.length());

                //string类型的obfuscatedAccountId解析
                if (obfuscatedAccountId.contains("__")) {
                    String[] data = obfuscatedAccountId.split("__");
                    int length = data.length - 1;
                    if (length >= 1) {
                        String uidDesc = data[0].substring(data[0].length() - 1);
                        if (uidDesc.equals("u")) {
                            params.addBodyParameter("uid", data[1].substring(0, data[1].length()-1));
                            Ut.base_i(TAG, "uid = " + data[1].substring(0, data[1].length()-1));
                        }
                    }
                    if (length >= 2) {
                        String server_idDesc = data[1].substring(data[1].length() - 1);
                        if (server_idDesc.equals("s")) {
                            params.setBodyParameter("server_id", data[2]);
                            Ut.base_i(TAG, "server_id = " + data[2]);
                        }
                    }
                }

                //string类型的obfuscatedProfileId解析
                if (obfuscatedProfileId.contains("__")) {
                    String[] data = obfuscatedProfileId.split("__");
                    int length = data.length - 1;
                    if (length >= 1) {
                        String callback_infoDesc = data[0].substring(data[0].length() - 1);
                        if (callback_infoDesc.equals("c")) {
                            params.addBodyParameter("callback_info", data[1].substring(0, data[1].length()-1));
                            Ut.base_i(TAG, "callback_info = " + data[1].substring(0, data[1].length()-1));
                        }
                    }
                    if (length >= 2) {
                        String oauth_tokenDesc = data[1].substring(data[1].length() - 1);
                        if (oauth_tokenDesc.equals("t")) {
                            params.addBodyParameter("oauth_token", data[2]);
                            Ut.base_i(TAG, "oauth_token length = " + data[2].length());
                        }
                    }
                } else {
                    // Otherwise the profile id is oauthToken + callbackInfo, as built in
                    // initGoogleWalletCallBack, and it is split at a fixed 32 characters. A
                    // 35-character id gives the first 32 as oauth_token and the last 3 as
                    // callback_info; this relies on the token being exactly 32 characters.
                    if(obfuscatedProfileId.length() >= 32) {
                        String oath_roken = obfuscatedProfileId.substring(0, 32);
                        String callback_info = obfuscatedProfileId.substring(32);
                        params.addBodyParameter("oauth_token", oath_roken);
                        params.addBodyParameter("callback_info", callback_info);
                        Ut.base_i(TAG, "callback_info = " + callback_info);
                        Ut.base_i(TAG, "oauth_token length = " + oath_roken.length());
                    } else {
                        // A shorter id cannot hold a 32-character token, so the whole value is
                        // sent as oauth_token with an empty callback_info.
                        Ut.base_e(TAG, "obfuscatedProfileId解析异常，值为：" + obfuscatedProfileId);
                        params.addBodyParameter("oauth_token", obfuscatedProfileId);
                        params.addBodyParameter("callback_info", "");
                    }
                }
            }
        } else {
            params.addBodyParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
            params.addBodyParameter("server_id", DeviceInfo.getInstance(mContext).serverId);
            params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        }
    }

    /**
     * 购买成功，然后验证当前签名，对成功进行回调
     */
    private void googlePurchaseSuc(List<Purchase> purchases) {
        // Handles purchases from a just-finished flow. Each PURCHASED item is logged, tracked and
        // signature-checked, then posted with sendPurchaseSucOrder or delivered through obtainSku,
        // as isCanDoSendOrder decides. A null or empty list does nothing.
        if (purchases == null || purchases.size() == 0) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Ut.base_i(TAG, "Purchase ObfuscatedAccountId: " + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                Ut.base_i(TAG, "Purchase ObfuscatedProfileId present: " + (purchase.getAccountIdentifiers().getObfuscatedProfileId() != null));
                Ut.base_i(TAG, "Purchase OriginalJson: " + purchase.getOriginalJson());
                Ut.base_i(TAG, "Purchase Signature: " + purchase.getSignature());
                Ut.base_i(TAG, "Purchase sku: " + purchase.getProducts().get(0));
                Ut.base_i(TAG, "Purchase DeveloperPayload: " + purchase.getDeveloperPayload());
                Ut.base_i(TAG, "Purchase OrderId: " + purchase.getOrderId());
                Ut.base_i(TAG, "Purchase PurshaseToken: " + purchase.getPurchaseToken());
                EventTracker.track(mContext, getTime() + "---1001", "购买成功", purchase.getOrderId(), true);

                // 对签名进行校验
                if (SignatureVerifier.verify(mSignatureBase64, purchase.getOriginalJson(), purchase.getSignature())) {
                    if (isCanDoSendOrder(purchase.getOrderId())) {
                        sendPurchaseSucOrder(purchase);
                    } else {
                        Ut.base_i(TAG, "执行获取道具接口");
                        obtainSku(purchase, purchase.getProducts().get(0), purchase.getOriginalJson(), purchase.getPurchaseToken(), purchase.getSignature(), mObtainListener);
                    }
                } else {
                    Ut.base_i(TAG, "Signature verification failed for sku: " + purchase.getProducts().get(0));
                    return;
                }
            } else {
                // Pending purchases are logged and skipped; they are not consumed here.
                Ut.base_e(TAG, "it's pending order : " + purchase.getPurchaseState());
            }
        }
    }

    /**
     * Shared listener that both the new-purchase and inventory paths pass to obtainSku. A
     * successful delivery consumes the purchase. A failure only logs, leaving the purchase
     * unconsumed for queryInventory to retry.
     */
    final PurchaseObtainListener mObtainListener = new PurchaseObtainListener() {
        @Override
        public void obtainSuc(Object obj) {
            // Only a Purchase result can be consumed; any other object type is ignored.
            if (obj instanceof Purchase) {
                Ut.base_i(TAG, "获取道具成功...");
                Purchase purchase = (Purchase) obj;
                consumeAsync(purchase);
            }
        }

        @Override
        public void obtainFailed(String msg) {
            Ut.base_i(TAG, "获取道具失败：" + msg );
        }
    };


    /**
     * Builds the order request from scratch for a new purchase. It re-queries the product to read
     * its price, then adds game config, the order fields from generateOrderParameter and the
     * signed payload. It stops silently when the client is not ready or the query is not OK.
     */
    private void sendPurchaseSucOrder(Purchase purchase) {
        if (purchase != null) {
            List<String> str = new ArrayList<>();
            str.add(purchase.getProducts().get(0));

            querySkuDetails(str, new ProductDetailsResponseListener(){
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult result, @Nullable List<ProductDetails> skuDetailsList) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (ProductDetails skuDetails : skuDetailsList) {
                            com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
                            JSONObject payextra = new JSONObject();
                            try {
                                // The price is in micros, so 0.99 in the store currency is sent as
                                // 990000. Without one-time offer details the put throws, the
                                // exception is caught, and payload goes out as {}.
                                payextra.put("original_get_money", skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                payextra.put("original_currency_code", skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());//实际支付币种

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Uses seconds, not milliseconds: 12345678 ms becomes "12345".
                            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                            LoginManager.gameConfig.fillBodyParams(params);

                            generateOrderParameter(params, purchase);
                            params.addBodyParameter("payload", payextra.toString());
                            // payload_sig is the lowercased Ut.md5 of the payload JSON, then
                            // WelvarenSDK.mClientKey, then the timestamp. The timestamp field
                            // added next uses the same string, so the two must come from one
                            // value.
                            params.addBodyParameter("payload_sig", Ut.md5((new StringBuffer(payextra.toString())).append(WelvarenSDK.mClientKey).append(timestamp).toString()).toLowerCase());
                            params.addBodyParameter("timestamp", timestamp);
                            // Consumption happens only in onSendSuccess, that is after the server
                            // replies code "0". A failed post leaves the purchase for
                            // queryInventory.
                            sendPurchaseOrderLog(params, purchase, new SsjjHaiWaiGooglePayVersion3.SendOrderLogListener() {
                                @Override
                                public void onSendSuccess(Purchase purchase) {
                                    if (purchase != null) {
                                        try {
                                            consumeAsync(purchase);
                                            Log.i(TAG, "google wallet充值成功");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onSendFail(String msg) {
                                    Log.i(TAG, "google wallet充值失败：msg = " + msg);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Inventory variant: params arrive already filled by queryInventory, so only the price
     * payload, its signature and the timestamp are added before posting. The same signature rule
     * as sendPurchaseSucOrder applies.
     */
    final void sendPurchaseOrder(Purchase purchase, final com.welvaren.xutils.http.RequestParams params) {
        if (purchase != null) {
            List<String> str = new ArrayList<>();
            str.add(purchase.getProducts().get(0));

            querySkuDetails(str, new ProductDetailsResponseListener(){
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult result, @Nullable List<ProductDetails> list) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (ProductDetails skuDetails : list ) {
                            JSONObject payextra = new JSONObject();
                            try {
                                payextra.put("original_get_money", skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                payextra.put("original_currency_code", skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());//实际支付币种

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                            params.addBodyParameter("payload", payextra.toString());
                            params.addBodyParameter("payload_sig", Ut.md5((new StringBuilder(payextra.toString())).append(WelvarenSDK.mClientKey).append(timestamp).toString()).toLowerCase());
                            params.addBodyParameter("timestamp", timestamp);
                            sendPurchaseOrderLog(params, purchase, new SsjjHaiWaiGooglePayVersion3.SendOrderLogListener() {
                                @Override
                                public void onSendSuccess(Purchase purchase) {
                                    if (purchase != null) {
                                        try {
                                            consumeAsync(purchase);
                                            Log.i(TAG, "google wallet充值成功");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onSendFail(String msg) {
                                    Log.i(TAG, "google wallet充值失败：msg = " + msg);
                                }
                            });
                        }
                    }
                }
            });

        }
    }

    interface SendOrderLogListener {
        void onSendSuccess(Purchase purchase);

        void onSendFail(String msg);
    }
    /**
     * Posts params on a new thread and reports through listener, which must not be null. It
     * reports success only when the JSON reply has code "0". It reports failure for any other
     * code, for a reply that is not JSON, and for a network error. Each outcome is also tracked
     * with the order id, or "null" when purchase is null.
     */
    void sendPurchaseOrderLog(final com.welvaren.xutils.http.RequestParams params, final Purchase purchase, final SsjjHaiWaiGooglePayVersion3.SendOrderLogListener listener) {
        new Thread( new Runnable() {
            @Override
            public void run() {
                // The path is appended to ServerConfig.getBaseUrl() directly, with no separator
                // added.
                String url = ServerConfig.getBaseUrl() + "pay/gwallet/sdk_order_success";
                Log.i("google wallet", url);

                EventTracker.track(mContext, getTime() + "---1002", "發送訂單到平臺", (purchase == null ? "null" : purchase.getOrderId()), true);

                final com.welvaren.xutils.HttpUtils httpUtils = new com.welvaren.xutils.HttpUtils();
                httpUtils.send(mContext, com.welvaren.xutils.http.client.HttpMethod.POST, url, params, new com.welvaren.xutils.http.callback.RequestCallBack() {
                    @Override
                    public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
                        String responseData = (String) responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // A reply of {"code":0} also passes, because org.json's getString
                            // turns the number into "0".
                            if (jsonObject.isNull("code") || !SEND_ORDER_RESPONSE_RESULT_OK.equals(jsonObject.getString("code"))) {
                                listener.onSendFail(responseData);
                                EventTracker.track(mContext, GooglePayBase.getTime() + "---1003", "發送訂單到平臺成功，储值失败", (purchase == null ? "null" : purchase.getOrderId()), true);
                            } else {
                                listener.onSendSuccess(purchase);
                                EventTracker.track(mContext, GooglePayBase.getTime() + "---1003", "發送訂單到平臺成功，储值成功", (purchase == null ? "null" : purchase.getOrderId()), true);
                            }
                        } catch (Exception e) {
                            listener.onSendFail(responseData);
                            EventTracker.track(mContext, GooglePayBase.getTime() + "---1003", "發送訂單到平臺成功，储值失败", (purchase == null ? "null" : purchase.getOrderId()), true);
                        }
                    }

                    @Override
                    public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {
                        listener.onSendFail(msg);
                        EventTracker.track(mContext, GooglePayBase.getTime() + "---1004", "發送訂單到平臺失敗，原因respose：" + msg + "--and:google wallet token 401", (purchase == null ? "null" : purchase.getOrderId()), true);
                    }
                });
            }
        }).start();
    }

    /**
     * Adds ip as "0" and, when trade info exists, its roleLevel. It then adds the payload fields
     * and the purchase's order id, first product id, original JSON and signature. mTradeInfo holds
     * whatever the last pay call stored, so the role level comes from that trade.
     */
    final void generateOrderParameter(com.welvaren.xutils.http.RequestParams params, Purchase purchase) {
        params.addBodyParameter("ip", "0");
        if (mTradeInfo != null) {
            params.addBodyParameter("roleLevel", mTradeInfo.roleLevel);
        }
        if (purchase != null) {
            parseGooglePayLoad(purchase, params);
            params.addBodyParameter("orderId", purchase.getOrderId());
            params.addBodyParameter("productId", purchase.getProducts().get(0));
            params.addBodyParameter("originalData", purchase.getOriginalJson());
            params.addBodyParameter("signature", purchase.getSignature());
        }
    }
    @Override
    void dispose() {
        // Base cleanup runs first. The connection is closed only when ready, but the client is
        // dropped either way, so init must run again before any further pay or query.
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
        // Creates the callback that turns a successful connection into a purchase. It reads the
        // current user's token and id and builds the account id "u__" + uid + "s__" + serverId. It
        // also builds the profile id token + callbackInfo, which parsePayLoaderVersion3 later
        // splits apart. It then launches the flow for mTradeInfo.sku.
        googleWalletCallBack = new PaymentInitCallback() {
            @Override
            public void onInitSuccess() {
                Ut.base_i(TAG, "Google purchase init suc");
                String oauthToken = LoginManager.getInstance().getCurrentUser().accessToken;
                String uid = LoginManager.getInstance().getCurrentUser().suid;
                if (mTradeInfo != null) {
                    //发起支付
                    String accoundId = "u__" + uid + "s__" + DeviceInfo.getInstance(mContext).serverId;
                    String profileId = oauthToken + mTradeInfo.callbackInfo;

                    // The flow needs an Activity; with any other context nothing is launched and
                    // no error is reported.
                    if (mContext instanceof Activity) {
                        launchBillingFlow((Activity)mContext, mTradeInfo.sku, accoundId, profileId);
                    }
                }
            }

            @Override
            public void onInitFailure() {
                //初始化失败
                Log.e(TAG, "Google purchase init Failed");
            }
        };
    }
}
