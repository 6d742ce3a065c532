/*
 * Tracks the channel chosen in the list dialog and reports it on confirm. The constructor seeds
 * the choice from the list. selectChannel makes the tapped node the only selected one and
 * refreshes the view. confirm dismisses the overlay and, when a listener is set, sends the chosen
 * node under the key "updateCurChildChannel". cancel only dismisses.
 */
package com.welvaren.sdk.channel.view;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.pay.cache.callback.HaiWaiParamsCallback;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.channel.presenter.BaseChannelPresenter;

import java.util.Iterator;
import java.util.List;

class ChannelListPresenter extends BaseChannelPresenter {
    private HaiWaiParamsCallback listener;
    private ChannelNode selected;

    /**
     * Confirm starts enabled only if some channel is both selected and recommended; that channel
     * is then the one confirm hands on.
     */
    public ChannelListPresenter(ChannelListView root, OverlayController dialog, List channels) {
        super(root, dialog);

        // Stops at the first match, so later matching nodes keep their selected flag but are not
        // the chosen one.
        for (Iterator iterator = channels.iterator(); iterator.hasNext(); ) {
            ChannelNode channelNode = (ChannelNode) iterator.next();
            if (channelNode.isSelected() && channelNode.isRecommended()) {
                this.selected = channelNode;
                ((ChannelListView) this.root).setConfirmEnabled(true);
                return;
            }
        }
        ((ChannelListView) this.root).setConfirmEnabled(false);
    }

    public void setListener(HaiWaiParamsCallback listener) {
        this.listener = listener;
    }

    public void selectChannel(Context context, List channels, int position, int positionInChild, boolean selected) {

        // Deselect events are ignored, so the current choice stays.
        if (!selected) {
            return;
        } else {

            if (channels == null) {
                return;

            } else if (position < channels.size()) {
                ChannelNode chose = (ChannelNode) channels.get(position);
                Iterator iterator = channels.iterator();

                // Clears every flag first: with node 1 selected, tapping node 2 leaves only node 2
                // selected.
                for (; iterator.hasNext(); ) {
                    ((ChannelNode) iterator.next()).setSelected(false);
                }

                chose.setSelected(true);
                this.selected = chose;
                ((ChannelListView) this.root).setConfirmEnabled(true);
                ((ChannelListView) this.root).refreshList();
            }
        }

    }

    public void confirm() {

        if (selected == null) {
            return;
        } else {
            // Dismisses before notifying, so the listener runs after the overlay is asked to
            // close; without a listener, confirm only closes it.
            dialog.dismiss();

            if (listener != null) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.addObj("updateCurChildChannel", selected);
                listener.onParams(params);
            }
        }

    }

    public void cancel() {
        dialog.dismiss();
    }

}
