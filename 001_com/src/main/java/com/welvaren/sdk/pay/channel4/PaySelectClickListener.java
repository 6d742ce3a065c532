/*
 * Turns a click on one of PaySelectDialog's stored views into a listener call, then hides and
 * dismisses the dialog.
 */
package com.welvaren.sdk.pay.channel4;

import android.view.View;

class PaySelectClickListener implements View.OnClickListener {
    final PaySelectDialog owner;

    PaySelectClickListener(PaySelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // googlePayView reports onSetlectGoogle, and otherPayView and officialPayButton both
        // report onSelectOther; a click from any other view does nothing.
        if (v == this.owner.googlePayView) {
            this.owner.listener.onSetlectGoogle();
            this.owner.dialog.hide();
            this.owner.dismiss();
        } else if (v == this.owner.otherPayView) {

            this.owner.listener.onSelectOther();
            this.owner.dialog.hide();

            this.owner.dismiss();
        } else if (v == this.owner.officialPayButton) {

            this.owner.listener.onSelectOther();
            this.owner.dialog.hide();
            this.owner.dismiss();

        }
    }
}
