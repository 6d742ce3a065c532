package com.welvaren.sdk.channel.view;

import android.view.View;

/**
 * The close icon of the sub-channel sheet cancels it; its confirm button hands on the picked
 * sub-channel.
 */
class ChannelClickListener implements View.OnClickListener {
    final ChannelListDialog dialog;

    ChannelClickListener(ChannelListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeIcon) {
            dialog.presenter.cancel();
        } else if (v == dialog.confirmButton) {
            dialog.presenter.confirm();
        }
    }
}
