/*
 * Handles the pay config reply. A reply with code "0" and non-empty content sets the shared
 * currency, product name, area code and coin fields, then runs the PayConfig parse methods and
 * applies the third-party display flags. It then publishes the products to PayProductStore, loads
 * the channel list and notifies the caller's listener. PayConfig's default listener runs after
 * every reply, whether it succeeds, is rejected or fails.
 */
package com.welvaren.sdk.pay.channel3;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.pay.channel4.PayChannelManager;
import com.welvaren.utils.Ut;

import org.json.JSONException;
import org.json.JSONObject;

class PayConfigResponseCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
    final PayConfig payConfig;
    final LoadingListener callback;
    PayConfigResponseCallback(final PayConfig payConfig1, LoadingListener callback1){
        payConfig = payConfig1;
        callback = callback1;
    }
    @Override
    public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        // 配置中含有支付密钥，不输出响应内容
        Ut.base_i("泰国支付配置信息已返回");
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(result);
            String code = jsonObj.getString("code");
            // A non-zero code or empty content parses nothing and calls neither onComplete nor
            // onError on the caller's listener.
            if ("0".equals(code) && !"".equals(jsonObj.getString("content"))) {
                JSONObject results = new JSONObject(jsonObj.getString("content"));
                JSONObject payObj = new JSONObject(results.getString("pay_list"));
                // These must be set before the parse methods run, because the methods build
                // product labels from currency and inAppProductName.
                PayConfig.currency = results.getString("plat_currency");// 货币单位（符号）。
                PayConfig.inAppProductName = results.getString("in_app_product_name");//货币名称
                PayConfig.areaCode = results.getString("area_code");// 地域信息
                // The area code is stored in DeviceInfo's accessToken field.
                DeviceInfo.getInstance(payConfig.context).accessToken = PayConfig.areaCode;

                if(results.has("min_plat_money")) {
                    PayConfig.minPlatMoney = results.getString("min_plat_money");
                }
                if(results.has("plat_money")) {
                    PayConfig.platMoneyStatus = 0;
                    PayConfig.platMoney = results.getString("plat_money");
                }
                /* 加载Google Wallet支付配置项 */
                payConfig.parseGoogleWallet(payObj);
                /* 加载NewEasy2Pay支付配置项 */
                payConfig.parseNewEasy2pay(payObj);
                /* 加载Easy2pay配置项 */
                payConfig.parseEasy2pay(payObj);
                /* 加载CodaPay支付配置项 */
                payConfig.parseCodaPay(payObj);
                /* 控制后台支付方式的显示 */
                if(results.has("show_3rd_party_pay")){
                    // Boolean.valueOf is true only for "true" in any case, so "TRUE" turns it on
                    // and "1" or "yes" turn it off.
                    PayConfig.show3rdPartyPay = Boolean.valueOf(results.getString("show_3rd_party_pay"));
                    Ut.base_i("后台显示第三方充值:" + PayConfig.show3rdPartyPay);
                }
                /* 后台控制第三方支付的引导 */
                if(results.has("open_third_pay_guide")){
                    String open_third_pay_guide = results.getString("open_third_pay_guide");
                    // Any value except "false", ignoring case, becomes the guide text; "False"
                    // keeps the earlier value.
                    if(!"False".equalsIgnoreCase(open_third_pay_guide)) PayConfig.thirdPartyPayGuide = open_third_pay_guide;
                    Ut.base_i("第三方引导："+open_third_pay_guide);
                }
                /* 存储各支付渠道的商品配置 */
                PayProductStore.getInstance().setProducts(payConfig.googleWalletProducts, payConfig.easy2payProducts,
                        payConfig.newEasy2payProducts, PayConfig.codaPayInfo, payConfig.subPaymentProducts);
                /* 渠道面板（channel4）的渠道列表与开关 */
                PayChannelManager.getInstance().loadChannels(payConfig.context, results);
                /* 回调通知支付配置请求成功 */
                if(callback!=null) callback.onComplete();
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; each parse method already catches its own errors.
            e.printStackTrace();
            if(callback!=null) callback.onError("1");
        }// end try{}catch{}
        payConfig.loadingListener.onComplete();// 默认的Callback
    }// end of onSuccess(...)
    @Override
    public void onFailure(com.welvaren.xutils.exception.HttpException exception, String msg) {
        // On a network failure the default listener runs before the caller's onError, the reverse
        // of the success path.
        payConfig.loadingListener.onComplete();
        if(callback!=null) callback.onError("1");
    }// end of onFailure(...)
}
