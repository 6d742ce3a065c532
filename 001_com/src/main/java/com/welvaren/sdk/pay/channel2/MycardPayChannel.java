/*
 * Runs a two-step card payment for MyCard. execute checks the card number and password, then posts
 * the trade fields to get an order id and hands the card data to PayOrderCallback along with this
 * channel. requestCardPayment posts that order id with the card id and password, and its reply
 * goes to PaymentCallback. It is package-private, so a callback in this package can run the second
 * step. Both sends store their handle in the inherited request field, which holds the one sent
 * last.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.sdk.pay.request.form.BankPayAction;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

public class MycardPayChannel extends BankPayAction {

    @Override
    public void execute(Context context, BaseOverlayView overlayView, OverlayController controller,
                           String cardNumber, String pwd, WelvarenTradeInfo tradeInfo, ChannelNode payOption) {
        // Empty input stops here with a toast and no request; the number is checked first, so at
        // most one message shows.
        if (Ut.isStringEmpty(cardNumber)) {
            Ut.toastMsg(context, LocalizedStrings.get("请输入卡号"));
        } else if (Ut.isStringEmpty(pwd)) {
            Ut.toastMsg(context, LocalizedStrings.get("请输入充值卡密码"));
        } else {
            // The overlay is attached before the request goes out, so it is on screen while the
            // order id is fetched.
            controller.attachView(overlayView);
            String url = ServerConfig.getBaseUrl() + "pay/mycard520/ingame_get_order_id/";
            RequestParams params = new RequestParams();
            LoginManager.gameConfig.fillQueryParams(params);
            params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
            addClientParams(tradeInfo, params);
            params.addQueryStringParameter("server_id", tradeInfo.serverId);
            params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
            HttpUtils httpClient = new HttpUtils();
            // The language setting travels as a Cookie header rather than as a parameter.
            params.addHeader("Cookie", LanguageUtil.getSpecLang(context));
            // The card number and password are not sent in this first request; they ride along in
            // the callback for the second step.
            request = httpClient.send(context, HttpMethod.POST, url, params,
                    new PayOrderCallback(this, controller, context, overlayView, cardNumber,
                            pwd, payOption, tradeInfo));
        }
    }

    void requestCardPayment(final Context context, BaseOverlayView view, OverlayController dialog,
                                    final String orderId, final String cardId, final String cardPwd,
                                    final ChannelNode payOption) {
        // The view is attached again for the second request.
        dialog.attachView(view);
        RequestParams requestParams = new RequestParams();
        // The second step uses body parameters, so the token, order id and card credentials go in
        // the POST body instead of the query string.
        requestParams.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        requestParams.addBodyParameter("order_id", orderId);
        requestParams.addBodyParameter("card_id", cardId);
        requestParams.addBodyParameter("card_pwd", cardPwd);
        String url = ServerConfig.getBaseUrl() + "pay/mycard520/ingame_pay/";
        HttpUtils httpClient = new HttpUtils();
        requestParams.addHeader("Cookie", LanguageUtil.getSpecLang(context));
        // Unlike execute, this send call is made without a context argument.
        request = httpClient.send(HttpMethod.POST, url, requestParams,
                new PaymentCallback(this, dialog, context, payOption, view, orderId, cardId, cardPwd));
    }

}
