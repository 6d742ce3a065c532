/*
 * Shows the QR-code payment page in a dialog and turns its callbacks into calls on the caller's
 * QrCodePayRetListener. Only one dialog is kept: showing a new one first closes the old one. The
 * dialog is dismissed and the field cleared when the page closes, when loading fails, or when a
 * result with state 1 arrives.
 */
package com.lanvelor.common.fromfn.web.qrcode;

import android.content.Context;

import com.lanvelor.common.fromfn.web.QrCodeManager.QrCodePayRetListener;
import com.lanvelor.common.fromfn.web.qrcode.ui.QrCodePayDialog;

public class QrCodeManagerImpl {

    private QrCodePayDialog dialog;

    /**
     * Read when each callback fires, so callbacks from any dialog reach the listener passed to the
     * latest show call.
     */
    QrCodePayRetListener retListener;

    public void showQrCodeWebView(Context context, QrCodeParam param, QrCodePayRetListener listener){

        this.retListener = listener;

        // Dismisses any dialog still open before the field is replaced, so an old dialog is not
        // left on screen without a reference.
        closeQrCodeWebView();

        dialog = new QrCodePayDialog(new FuncQrCodePay.FuncQrCodePayListener() {
            @Override
            public void qrcodePayCreateOrder(String syOrderId, String ext, String paramJson) {

                if(retListener != null){
                    retListener.onQrcodePayCreateOrder(syOrderId, ext);
                }
            }

            @Override
            public void qrcodePayClose(String syOrderId, String ext, String paramJson) {
                closeQrCodeWebView();

                if(retListener != null){
                    retListener.onQrcodePayClose(syOrderId, ext);
                }
            }

            @Override
            public void qrcodePayResult(int state, String syOrderId, String ext, String paramJson) {

                // Only state 1 closes the dialog; other states leave the page open and are still
                // reported.
                if(state == 1){
                    closeQrCodeWebView();
                }

                if(retListener != null){
                    retListener.onQrcodePayResult(state, syOrderId, ext);
                }
            }

            @Override
            public void qrcodePayOpenErr(int code, String msg) {
                closeQrCodeWebView();

                if(retListener != null){
                    retListener.qrcodePayOpenErr(code, msg);
                }
            }
        });
        // init has to come before showQrCodePay, since showing does nothing until init has created
        // the dialog.
        dialog.init(context, param.mQrCodeUrl);
        dialog.showQrCodePay();

    }


    /**
     * Clears the field after dismissing, so repeated calls do nothing.
     */
    public void closeQrCodeWebView(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }


}
