package com.welvaren.sdk.pay.platcoin;

import android.view.View;
import android.view.ViewGroup;

/**
 * A tapped coin amount becomes the only selected option; its tag is its index in coinOptions.
 */
class CoinOptionListener implements View.OnClickListener {
    final PlatCoinDialog dialog;
    final ViewGroup options;

    CoinOptionListener(PlatCoinDialog dialog, ViewGroup options) {
        this.dialog = dialog;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < options.getChildCount(); i++) {
            options.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        dialog.selectedIndex = (Integer) v.getTag();
    }
}
