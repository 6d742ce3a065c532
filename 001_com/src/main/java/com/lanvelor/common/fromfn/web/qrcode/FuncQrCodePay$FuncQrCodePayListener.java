package com.lanvelor.common.fromfn.web.qrcode;

/**
 * The first three events come from JS calls on the page. qrcodePayOpenErr comes from load errors
 * seen by the web client.
 */
public interface FuncQrCodePay$FuncQrCodePayListener {

    /**
     * 创建订单
     * @param syOrderId 本次调用支付的订单号
     * @param ext 自定义透传参数
     * @param paramJson 原始的json参数
     */
    void qrcodePayCreateOrder(String syOrderId, String ext, String paramJson);

    /**
     * 关闭webview
     * @param syOrderId 本次调用支付的订单号
     * @param ext 自定义透传参数
     * @param paramJson 原始的json参数
     */
    void qrcodePayClose(String syOrderId, String ext, String paramJson);

    /**
     * 支付结果
     * @param state 支付状态 1-成功   其它为失败
     * @param syOrderId 本次调用支付的订单号
     * @param ext 自定义透传参数
     * @param paramJson 原始的json参数
     */
    void qrcodePayResult(int state, String syOrderId, String ext, String paramJson);


    /**
     * webview加载url失败
     * @param code 错误码
     * @param msg 错误信息
     */
    void qrcodePayOpenErr(int code, String msg);
}
