package com.welvaren.sdk.channel.view;

import com.welvaren.sdk.channel.presenter.BasePayView;

interface ChannelListView extends BasePayView {

    /**
     * Refresh channel data displayed in list
     */
    void refreshList();

    /**
     * This only restyles the button; confirm() separately requires a selection.
     */
    void setConfirmEnabled(boolean enabled);
}
