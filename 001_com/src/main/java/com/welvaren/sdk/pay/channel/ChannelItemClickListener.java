package com.welvaren.sdk.pay.channel;

import android.view.View;
import android.widget.AdapterView;

/**
 * A country picked in the drop-down becomes the selected country, and the page reloads its price
 * and channels.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final PayMethodDialog dialog;

    ChannelItemClickListener(PayMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.presenter.selectCurrency(position);
    }
}
