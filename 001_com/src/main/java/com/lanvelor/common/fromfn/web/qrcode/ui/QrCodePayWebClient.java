/*
 * Web view client for the payment page. It registers the global function wrappers plus a
 * FuncQrCodePay whose calls are passed on to an outer listener. It also turns main-frame load
 * errors and HTTP error statuses into qrcodePayOpenErr, but only while pageFinished is false. That
 * flag is set when the page finishes loading or when the page reports order creation; after that,
 * errors are only logged and passed to the superclass.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.lanvelor.common.fromfn.web.FuncConfig;
import com.lanvelor.common.fromfn.web.base.web.AbsFNWebViewClient;
import com.lanvelor.common.fromfn.web.base.web.FNJSSetter;
import com.lanvelor.common.fromfn.web.qrcode.FuncQrCodePay;
import com.lanvelor.common.fromfn.web.qrcode.FuncQrCodePay.FuncQrCodePayListener;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

public class QrCodePayWebClient extends AbsFNWebViewClient {

    /**
     * Set by QrCodePayDialog after construction; the wrapper below reads this field on each call,
     * so setting it later still takes effect.
     */
    FuncQrCodePayListener listener;
    public void setFuncQrCodePayListener(FuncQrCodePayListener listener){
        this.listener = listener;
    }

    public QrCodePayWebClient(WebView webView) {
        super(webView);
    }

    @Override
    public void onAddFuncWrapper(FNJSSetter setter) {
        setter.addFuncWrappers(FuncConfig.getGlobalWrapper());

        FuncQrCodePay funcQrCode = new FuncQrCodePay();
        funcQrCode.setFuncQrCodePayListener(new FuncQrCodePayListener() {
            @Override
            public void qrcodePayCreateOrder(String syOrderId, String ext, String paramJson) {
                if(listener != null){
                    listener.qrcodePayCreateOrder(syOrderId, ext, paramJson);
                }
                // Marks the page as finished, so load errors after an order is created no longer
                // report an open failure.
                pageFinished = true;
            }

            @Override
            public void qrcodePayClose(String syOrderId, String ext, String paramJson) {
                if(listener != null){
                    listener.qrcodePayClose(syOrderId, ext, paramJson);
                }
            }

            @Override
            public void qrcodePayResult(int state, String syOrderId, String ext, String paramJson) {
                if(listener != null){
                    listener.qrcodePayResult(state, syOrderId, ext, paramJson);
                }
            }

            @Override
            public void qrcodePayOpenErr(int code, String msg) {
                if(listener != null){
                    listener.qrcodePayOpenErr(code, msg);
                }
            }
        });
        setter.addFuncWrapper(funcQrCode);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Shared by onPageFinished, the order-creation callback and both error handlers; nothing here
     * resets it to false.
     */
    boolean pageFinished = false;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished = true;
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // The code stays -99 below Android M, where only the error's text is used.
        int code = -99;
        String msg = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            code = error.getErrorCode();
            msg = error.getDescription().toString();
        } else {
            msg = error.toString();
        }
        // Every error is logged, including sub-resource errors that are not reported to the
        // listener.
        LogUtil.i("=== onReceivedError ===: code: "+code+"   msg: "+msg);
        // Only the main-frame request counts here, as long as the page is not yet finished.
        if(!pageFinished && (request == null || request.isForMainFrame())) {
            if(listener != null){
                listener.qrcodePayOpenErr(code, msg);
            }
        }

        // The superclass sees every error, reported or not.
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

        // -98 marks an HTTP error seen below Android M; from M on, the real status, e.g. 404, and
        // its reason phrase are used instead.
        int code = -98;
        String msg = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            code = errorResponse.getStatusCode();
            msg = errorResponse.getReasonPhrase();
        } else {
            // Below M the message is the response's encoding, not a reason phrase.
            msg = errorResponse.getEncoding();
        }

        LogUtil.i("=== onReceivedHttpError ===: msg: "+msg+"   code: "+code);

        // Until the page finishes, an HTTP error status on the main-frame request is reported as an
        // open failure, which closes the dialog in the manager.
        if(!pageFinished && (request == null || request.isForMainFrame())) {
            if(listener != null){
                listener.qrcodePayOpenErr(code, msg);
            }
        }

        super.onReceivedHttpError(view, request, errorResponse);
    }
}
