package com.lanvelor.common.fromfn.web.qrcode;

/**
 * What the game gives to QrCodeManager.showQrCodeWebView.
 */
public class QrCodeParam {
    /**
     * 二维码支付页面地址
     */
    public String mQrCodeUrl;
}
