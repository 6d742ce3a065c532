/*
 * Provides one shared QrCodeManager that opens and closes a QR code pay web view by delegating to
 * the QrCodeManagerImpl it owns. It also declares the listener that the pay flow reports back
 * through. The caller's QrCodePayRetListener is passed straight to the impl on each show.
 */
package com.lanvelor.common.fromfn.web;

import android.content.Context;

import com.lanvelor.common.fromfn.web.qrcode.QrCodeManagerImpl;
import com.lanvelor.common.fromfn.web.qrcode.QrCodeParam;

public class QrCodeManager {

    private final QrCodeManagerImpl qrCodeImpl = new QrCodeManagerImpl();

    public static QrCodeManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    public void showQrCodeWebView(Context context, QrCodeParam param, final QrCodePayRetListener listener) {
        qrCodeImpl.showQrCodeWebView(context, param, listener);
    }

    public void closeQrCodeWebView() {
        qrCodeImpl.closeQrCodeWebView();
    }

    private enum Singleton {
        /**
         * 单例
         */
        INSTANCE;

        private QrCodeManager manager;

        Singleton() {
            manager = new QrCodeManager();
        }

        public QrCodeManager getInstance() {
            return  manager;
        }
    }

    /**
     * Four callbacks: order creation with both order ids, a result code with cp_orderid and
     * cp_amt, a close, and an open error with its code and message.
     */
    public interface QrCodePayRetListener {

        void onQrcodePayCreateOrder(String cp_orderid, String orderid);

        void onQrcodePayResult(int resulrCode, String cp_orderid, String cp_amt);

        void onQrcodePayClose(String cp_orderid, String cp_amt);

        void qrcodePayOpenErr(int errCode, String errMsg);

    }
}
