/*
 * Runs the Xsolla payment through GetPayAction and keeps the last payment page URL in static
 * fields shared with XsollaResultCallback. execute clears that URL if it is more than ten seconds
 * old and then always sends a fresh request. handleResult passes the reply to
 * XsollaResultCallback, which caches a new URL on success or falls back to the cached one on
 * failure.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.request.action.GetPayAction;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.http.RequestParams;

public class XsollaPayChannel extends GetPayAction {

    /**
     * The last payment page URL is set by XsollaResultCallback and emptied by execute once stale.
     * It is static, so every instance shares it.
     */
    static String cachedUrl;
    /**
     * Time in milliseconds at which cachedUrl was stored.
     */
    static long cacheTime;

    @Override
    public void execute(Context context, BaseOverlayView overlayView, OverlayController controller,
                        WelvarenTradeInfo tradeInfo, String money, ChannelNode payOption) {
        if (!Ut.isStringEmpty(cachedUrl)) {
            // 如果缓存的大于10秒
            if (System.currentTimeMillis() - cacheTime > 10 * 1000) {
                Ut.base_i("xsolla url缓存过期，刷新缓存");
                cachedUrl = "";
            }
        }
        // The request is sent whether or not the cache was cleared; the cached URL is only used if
        // this request fails.
        super.execute(context, overlayView, controller, tradeInfo, money, payOption);
    }

    @Override
    protected void handleResult(Context context, OverlayController controller, ChannelNode payOption, String rst) {
        // The reply string is parsed by Ut.handleStringResult, which reports the outcome to the
        // callback.
        Ut.handleStringResult(rst, new XsollaResultCallback(this, context, payOption, controller));
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseUrl() + "pay/xsollapay/sdk_pay";
    }

    @Override
    protected RequestParams buildRequestParams(WelvarenTradeInfo info, String money, ChannelNode payOption) {
        RequestParams params = new RequestParams();
        LoginManager.gameConfig.fillQueryParams(params);
        addClientParams(info, params);
        params.addQueryStringParameter("server_id", info.serverId);
        // Unlike the other channels, the amount comes from the trade info and not from the money
        // argument.
        params.addQueryStringParameter("get_money", info.money);
        params.addQueryStringParameter("callback_info", info.callbackInfo);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        return params;
    }
}
