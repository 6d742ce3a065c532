/*
 * Handles the reply to an Xsolla pay request. A good reply is a URL, which is cached with a
 * timestamp in XsollaPayChannel and opened in a full-screen WebPayLayout, and the chosen node is
 * saved as the selection. On failure the same page opens from the cached URL if one is still
 * there; otherwise the error text is logged and shown. An exception only logs and shows its
 * message.
 */
package com.welvaren.sdk.pay.channel2;

import android.content.Context;

import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.WebPayLayout;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.callback.ResponseCallback;

class XsollaResultCallback implements ResponseCallback {

    final XsollaPayChannel channel;
    final Context context;
    final ChannelNode node;
    final OverlayController controller;

    XsollaResultCallback(XsollaPayChannel channel, Context context, ChannelNode node, OverlayController controller) {
        this.channel = channel;
        this.context = context;
        this.node = node;
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so a reply of any other type throws here.
        onUrlReady((String) result);
    }

    public void onUrlReady(String url) {
        // The timestamp is stored with the URL so XsollaPayChannel.execute can expire it ten
        // seconds later.
        XsollaPayChannel.cachedUrl = url;
        XsollaPayChannel.cacheTime = System.currentTimeMillis();
        WebPayLayout payLayout = new WebPayLayout(context);
        payLayout.show(context, XsollaPayChannel.cachedUrl, node.getName());
        controller.attachViewWithData(payLayout, DialogStyle.TYPE_FULL_SCREEN);
        // The selection is saved only after the page is attached.
        PayDataManager.getInstance().saveSelection(context, node);
    }

    @Override
    public void onFailure(String rst) {
        // 判断是否有缓存
        if (!Ut.isStringEmpty(XsollaPayChannel.cachedUrl)) {
            Ut.base_i("xsolla 采用缓存url");
            WebPayLayout payLayout = new WebPayLayout(context);
            payLayout.show(context, XsollaPayChannel.cachedUrl, node.getName());
            controller.attachViewWithData(payLayout, DialogStyle.TYPE_FULL_SCREEN);
            PayDataManager.getInstance().saveSelection(context, node);
        } else {
            Ut.base_e("result=" + rst);
            // A null error text is logged but no toast is shown.
            if (rst != null) {
                Ut.toastMsg(context, rst);
            }
        }
    }

    @Override
    public void onException(Exception e) {
        Ut.base_e("result=" + e);
        // The message shown is whatever the exception carries.
        Ut.toastMsg(context, e.getMessage());
    }

}
