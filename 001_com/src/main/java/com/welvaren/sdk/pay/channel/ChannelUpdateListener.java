/*
 * Takes the sub-channel picked in a channel list dialog, sets it as the child of the presenter's
 * selected channel and refreshes the list. Params without a ChannelNode under
 * "updateCurChildChannel" are ignored.
 */
package com.welvaren.sdk.pay.channel;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.pay.cache.callback.HaiWaiParamsCallback;
import com.welvaren.sdk.channel.model.ChannelNode;

class ChannelUpdateListener implements HaiWaiParamsCallback {
    final PayChannelPresenter presenter;

    ChannelUpdateListener(PayChannelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onParams(SsjjHaiWaiParams params) {
        if (params.getObj("updateCurChildChannel") instanceof ChannelNode) {
            ChannelNode channel = (ChannelNode)params.getObj("updateCurChildChannel");
            presenter.selectedChannel.setChild(channel);
            presenter.refreshChannelList();
        }
    }
}
