/*
 * Handles three calls from the payment web page, each carrying a JSON string: order creation,
 * close and payment result. Each call logs the raw parameters to LogUtil and to WebLogManager
 * under the QR-code pay event. It then parses syOrderId and ext (and state for results) and passes
 * them with the raw JSON to the listener, if one is set. Only after that does it answer the
 * callback with 1 and "succ". Any throwable along the way, including a missing key or a listener
 * that throws, is printed and sent to the callback as -1 with the throwable's text.
 */
package com.lanvelor.common.fromfn.web.qrcode;

import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.CustomFuncWrapper;
import com.lanvelor.common.fromfn.web.base.fnjs.FNJSLib.FuncBack;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.Event;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.EventName;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

import org.json.JSONObject;

/**
 * Holds only the listener and keeps no state between calls, so the three methods do not depend on
 * one another's order.
 */
public class FuncQrCodePay extends CustomFuncWrapper {

    public void setFuncQrCodePayListener(FuncQrCodePayListener listener){
        this.listener = listener;
    }

    /**
     * Null until set; while null the calls still parse and answer the callback, they just notify
     * no one.
     */
    private FuncQrCodePayListener listener;


    public void qrcodePayCreateOrder(String paramStr, FuncBack callback) {

        try{
            LogUtil.i("qrcodePayCreateOrder paramJson: "+paramStr);
            WebLogManager.getInstance().logCustomEvent(Event.SY_QRCODE_PAY, EventName.QRC_CREATE_ORDER, "paramJson："+paramStr);

            // org.json's getString throws when a key is absent, so a payload such as
            // {"syOrderId":"A1"} without ext ends in the catch block and the callback gets -1.
            JSONObject obj = new JSONObject(paramStr);
            String syOrderId = obj.getString("syOrderId");
            String ext = obj.getString("ext");

            if(listener != null){
                listener.qrcodePayCreateOrder(syOrderId, ext, paramStr);
            }

            // Success is sent only after the listener returns; the third callback argument is
            // empty on both paths.
            if(callback != null) callback.onBack(1, "succ", "");

        }catch (Throwable t){
            t.printStackTrace();
            if(callback != null) callback.onBack(-1, t.toString(), "");
        }
    }

    public void qrcodePayClose(String paramStr, FuncBack callback) {

        try{
            LogUtil.i("qrcodePayClose paramJson: "+paramStr);
            WebLogManager.getInstance().logCustomEvent(Event.SY_QRCODE_PAY, EventName.QRC_CLOSE, "paramJson："+paramStr);

            JSONObject obj = new JSONObject(paramStr);
            String syOrderId = obj.getString("syOrderId");
            String ext = obj.getString("ext");

            if(listener != null){
                listener.qrcodePayClose(syOrderId, ext, paramStr);
            }

            if(callback != null) callback.onBack(1, "succ", "");

        }catch (Throwable t){
            t.printStackTrace();
            if(callback != null) callback.onBack(-1, t.toString(), "");
        }
    }

    public void qrcodePayResult(String paramStr, FuncBack callback) {

        try{
            LogUtil.i("qrcodePayResult paramJson: "+paramStr);
            WebLogManager.getInstance().logCustomEvent(Event.SY_QRCODE_PAY, EventName.QRC_PAY_RESULT, "paramJson："+paramStr);

            JSONObject obj = new JSONObject(paramStr);
            String syOrderId = obj.getString("syOrderId");
            String ext = obj.getString("ext");
            // state is passed on unchanged and the listener decides what it means, e.g.
            // QrCodeManagerImpl closes the dialog only for 1; a missing or non-numeric state makes
            // getInt throw.
            int state = obj.getInt("state");

            if(listener != null){
                listener.qrcodePayResult(state, syOrderId, ext, paramStr);
            }

            if(callback != null) callback.onBack(1, "succ", "");

        }catch (Throwable t){
            t.printStackTrace();
            if(callback != null) callback.onBack(-1, t.toString(), "");
        }
    }

    /**
     * Receives the parsed calls; qrcodePayOpenErr is never called from this class but from
     * QrCodePayWebClient when the page fails to load.
     */
    public interface FuncQrCodePayListener {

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
}
