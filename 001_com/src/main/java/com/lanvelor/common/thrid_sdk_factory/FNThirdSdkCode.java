/*
 * Defines the integer result codes that FNThirdSdkCallback receivers get, and the string keys used
 * in FNThirdSdkParams maps. The keys cover login (uid, token), server and role, payment (product,
 * price, order, signature, currency), and store purchase data. CONSUME_LISTENER and ORIGINAL_DATA
 * name object entries rather than strings. The static predicates each compare a code with exactly
 * one constant.
 */
package com.lanvelor.common.thrid_sdk_factory;

public class FNThirdSdkCode {

    /** 回调结果：成功 */
    public static final int CODE_SUCCEED = 0;
    /** 回调结果：失败 */
    public static final int CODE_FAILED = 1;
    /** 回调结果：取消 */
    public static final int CODE_CANCEL = 2;

    /** 回调信息 */
    public static final String CALLBACK = "callbackInfo";

    /** 登录:用户标识 */
    public static final String LOGIN_UID = "uid";
    /** 登录:令牌 */
    public static final String LOGIN_TOKEN = "token";

    /** 服务器ID */
    public static final String SERVER_ID = "serverId";
    /** 角色ID */
    public static final String ROLE_ID = "roleId";
    /** 支付:商品ID */
    public static final String PRODUCT_ID = "productId";
    /** 支付:价格 */
    public static final String PAY_PRICE = "price";
    /** 支付:商品名称 */
    public static final String PRODUCT_NAME = "productName";
    /** 支付:订单号 */
    public static final String ORDER_ID = "ORDER_ID";
    /** 支付:签名 */
    public static final String PAY_SIGNATURE = "signature";
    /** 支付:货币代码 */
    public static final String CURRENCY_CODE = "currencyCode";

    /** 支付通道 */
    public static final String PAY_TYPE = "pay_type";
    /** 支付通道:付费唯一标识 */
    public static final String PAYMENT_ID = "payment_id";
    /** 支付通道:购买ID */
    public static final String PURCHASE_ID = "purchase_id";
    /** 支付通道:购买令牌 */
    public static final String PURCHASE_TOKEN = "purchase_token";
    /** 支付通道:购买状态 */
    public static final String PURCHASE_STATE = "purchase_state";
    /** 支付通道:购买时间 */
    public static final String PURCHASE_TIME = "purchase_time";

    /** 消费监听 */
    public static final String CONSUME_LISTENER = "consume_listener";
    /** 原支付参数 */
    public static final String ORIGINAL_DATA = "original_data";


    /**
     * Each predicate is a plain equality test, so a code outside 0 to 2 (for example 3) makes all
     * three return false.
     */
    public static boolean isSucc(int code) {
        return code == CODE_SUCCEED;
    }

    public static boolean isFail(int code) {
        return code == CODE_FAILED;
    }

    public static boolean isCancel(int code) {
        return code == CODE_CANCEL;
    }

}
