package com.welvaren.sdk.pay.platcoin;

import android.view.View;

/**
 * The close icon of the coin page closes it; its confirm button buys the selected coin amount.
 */
class CoinClickListener implements View.OnClickListener {
    final PlatCoinDialog dialog;

    CoinClickListener(PlatCoinDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeIcon) {
            dialog.presenter.cancelPay();
        } else if (v == dialog.confirmButton) {
            dialog.presenter.submitPlatCoinOrder(dialog.context, dialog.tradeInfo,
                    (String) PlatCoinDialog.coinOptions.get(dialog.selectedIndex));
        }
    }
}
