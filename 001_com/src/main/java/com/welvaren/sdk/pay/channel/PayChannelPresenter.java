/*
 * Drives the pay-channel screen. It holds the trade, the channel list, the clicked channel and the
 * checked channel, and turns a click into either a sub-channel dialog or a checked channel. pay()
 * resolves the checked node to a concrete channel and routes it by type to a payment handler, a
 * point-card page or the platform-coin flow. A currency exchange request fills exchangedAmount,
 * which every pay page and handler receives. startPayment must run before pay() and
 * updateSelectedChannel, because both read the stored trade; list updates reach the view only
 * through the listener passed to setChannelListener.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.cache.callback.HaiWaiParamsCallback;
import com.welvaren.sdk.pay.channel2.AirwallexPayChannel;
import com.welvaren.sdk.pay.channel2.CodaPayChannel;
import com.welvaren.sdk.pay.channel2.Easy2PayChannel;
import com.welvaren.sdk.pay.channel2.GmolPayChannel;
import com.welvaren.sdk.pay.channel2.PagsmilePayUrlProvider;
import com.welvaren.sdk.pay.channel2.PaypalPayRequest;
import com.welvaren.sdk.pay.channel2.PlatMoneyPayChannel;
import com.welvaren.sdk.pay.channel2.TravelletPayUrlProvider;
import com.welvaren.sdk.pay.channel2.UpayCardPayRequest;
import com.welvaren.sdk.pay.channel2.XsollaPayChannel;
import com.welvaren.sdk.pay.request.action.ActionBase;
import com.welvaren.sdk.pay.cache.method.ChannelType;
import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.sdk.pay.web.ConfirmDialogBuilder;
import com.welvaren.sdk.pay.web.TwoButtonDialogView;
import com.welvaren.sdk.pay.core.util.TradeChecker;
import com.welvaren.sdk.pay.dialog.PayDialog;
import com.welvaren.sdk.channel.view.ChannelListDialog;
import com.welvaren.sdk.pay.mycard.PayVerifyDialog;
import com.welvaren.sdk.pay.platcoin.PlatCoinDialog;
import com.welvaren.sdk.channel.presenter.BaseChannelPresenter;

import java.util.List;

public class PayChannelPresenter extends BaseChannelPresenter {
    private WelvarenTradeInfo tradeInfo;
    /**
     * Set by ExchangeResultHandler after formatting, then passed unchanged to each payment page
     * and handler.
     */
    String exchangedAmount;
    /**
     * The same object as the view, held as an overlay so that handlers and the dialog can attach
     * to it.
     */
    private BaseOverlayView payHost;
    /**
     * Kept after execute so that cancelPending can reach the request of the running handler.
     */
    private ActionBase payHandler;

    /**
     * Assigned only by reloadChannels, and only when a listener is set; updateSelectedChannel
     * iterates it.
     */
    private List channelList;

    /**
     * The channel clicked last. A sub-channel chosen in the list dialog becomes its child.
     */
    ChannelNode selectedChannel;
    /**
     * The channel marked selected and used by pay(). While it is null, paying is disabled.
     */
    private ChannelNode checkedChannel;

    private HaiWaiParamsCallback channelListener;

    /**
     * Non-null while an exchange request is pending; ExchangeRateCallback clears it in both
     * outcomes.
     */
    com.welvaren.xutils.http.HttpHandler exchangeCall;

    public PayChannelPresenter(PayView view, OverlayController dialogController) {
        super(view, dialogController);
        // The view must also be a BaseOverlayView, or this cast throws ClassCastException.
        payHost = (BaseOverlayView) view;
    }

	public void startPayment(Context context, WelvarenTradeInfo tradeInfo) {
        // Stored for pay() and for the coin-payment checks in updateSelectedChannel and
        // confirmBackPressed.
        this.tradeInfo = tradeInfo;
        PayDataManager.getInstance().requestGoldIfNeeded(context, tradeInfo.money, tradeInfo.curtype);
	}

    public void setChannelListener(HaiWaiParamsCallback channelListener) {
        this.channelListener = channelListener;
    }

    public void requestExchange(final Context context, final String key) {
        // The dialog is bound to the host view before the request is sent, so the callback's hide
        // or showError acts on that view.
        dialog.attachView(payHost);

        String url = ServerConfig.baseUrl + "pay/util/currency_exchange";
        com.welvaren.xutils.http.RequestParams rp = new com.welvaren.xutils.http.RequestParams();
        LoginManager.gameConfig.fillBodyParams(rp);
        rp.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        // The key is sent as the amount list. It is later reused to read the result and to retry.
        rp.addBodyParameter("amount_list", key);
        rp.addBodyParameter("from_currency_code", "USD");
        // Converts from USD to the currency named by the country chosen through selectCurrency.
        rp.addBodyParameter("to_currency_code", PayDataManager.getInstance().getSelectedCountry().getName());

        // The handle is kept so that cancelPending can pass it to the dialog while the request
        // runs.
        exchangeCall = new com.welvaren.xutils.HttpUtils().send(context, com.welvaren.xutils.http.client.HttpMethod.POST, url, rp, new ExchangeRateCallback(this, key, context));
    }

    public void selectCurrency(int position) {
        // Changes the target currency used by later exchange requests and by formatAmount.
        PayDataManager.getInstance().selectCountry(position);
        ((PayView)root).refresh();
    }

    /**
     * Does nothing when paying is unsupported or the position is past the end of the list. The
     * clicked node becomes selectedChannel first, so a sub-channel chosen later attaches to it.
     * With type 10001, a NONE node always opens its sub-channel list. With any other type, it
     * opens the list only while it has no child; once it has a child, it is checked like any other
     * node.
     */
    public void onChannelClick(Context context, List channels, int position, int type, boolean isPaySupport) {
        if (!isPaySupport) return;

        if (channels != null && position < channels.size()) {
            ChannelNode channelView = (ChannelNode) channels.get(position);
            this.selectedChannel = channelView;

            if (type == 10001) {
                if (channelView.getType() == ChannelType.NONE) { // none
                    showCardPage(context, channelView);
                } else {
                    checkChannel(channels, channelView);
                }
            } else {
                if (channelView.getType() == ChannelType.NONE) { // none
                    if (channelView.getChild() == null) {
                        showCardPage(context, channelView);
                    } else {
                        checkChannel(channels, channelView);
                    }
                } else {
                    checkChannel(channels, channelView);
                }
            }
        }
    }

    private void showCardPage(Context context, ChannelNode channelView) {
        // A node without sub-channels does nothing here and stays unchecked.
        if (channelView.getSubChannels() == null) return;

        ChannelListDialog chvd = new ChannelListDialog(context, channelView.getSubChannels());
        dialog.detachView(chvd);
        // The picked sub-channel is set as the child of selectedChannel, and the list is then
        // refreshed.
        chvd.setListener(new ChannelUpdateListener(this));
    }

    private void checkChannel(List channels, ChannelNode channelView) {
        // Every node is cleared first, so the clicked node ends up the only one marked selected in
        // this list.
        for (Object o : channels) {
            ChannelNode channel = (ChannelNode)o;
            channel.setSelected(false);
        }
        this.checkedChannel = channelView;
        channelView.setSelected(true);

        // Refreshing recomputes checkedChannel from the list, so a clicked node that is not
        // recommended ends up unchecked and paying stays disabled.
        refreshChannelList();
    }

    /**
     * Only IDR amounts are cut to a whole number: "15000.75" becomes "15000". Other currencies
     * return the text unchanged. For IDR the text must parse as a double, or parseDouble throws
     * NumberFormatException.
     */
    String formatAmount(String amount) {
        String exchangeTo = PayDataManager.getInstance().getSelectedCountry().getName();
        if ("IDR".equals(exchangeTo)) {
            double money = Double.parseDouble(amount);
            double floor = Math.floor(money);
            return String.valueOf((int)floor);
        }
        return amount;
    }

    public void pay(Context context) {
        if (checkedChannel == null) return;
        ChannelNode channelNode;
        // A NONE node with a child pays through that child; any other checked node pays as itself.
        // For example, a checked NONE node whose list dialog set a POINT_CARD child opens the
        // point-card page.
        if (checkedChannel.getType() != ChannelType.NONE || checkedChannel.getChild() == null) {
            channelNode = checkedChannel;
        } else {
            channelNode = checkedChannel.getChild();
        }

        // Any other type, including a NONE node without a child, starts no payment.
        if (channelNode.getType() == ChannelType.NORMAL) {
            createPayHandler(context, tradeInfo, channelNode);
        } else if (channelNode.getType() == ChannelType.POINT_CARD) {
            showPointCardPage(context, tradeInfo, channelNode);
        } else if (channelNode.getType() == ChannelType.POINT_CARD2) {
            showPointCard2Page(context, tradeInfo, channelNode);
        } else if (channelNode.getType() == ChannelType.PLATFORM_COIN) {
            payWithPlatformCoin(context, tradeInfo, channelNode);
        }
    }

    public void updateSelectedChannel() {
        this.selectedChannel = null;
        this.checkedChannel = null;
        for (Object o : channelList) {
            ChannelNode node = (ChannelNode)o;
            // Takes the first node that is both recommended and selected, skipping id 10801 when
            // the trade is a coin payment. Both fields stay null when no node matches.
            if (node.isRecommended() && node.isSelected() && !(TradeChecker.isCoinPayment(tradeInfo) && node.getId() == 10801)) {
                this.selectedChannel = node;
                this.checkedChannel = selectedChannel;
                break;
            }
        }

        // The pay button is enabled only when a matching node was found.
        if (checkedChannel != null && checkedChannel.isRecommended()) {
            ((PayView)root).setPayEnabled(true);
        } else {
            ((PayView)root).setPayEnabled(false);
        }
    }

    public void refreshChannelList() {
        if (channelListener != null) {
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            // The listener receives the current list without reloading it; the selection is
            // recomputed afterwards.
            params.addObj("updateChannelList", channelList);
            channelListener.onParams(params);
        }
        updateSelectedChannel();
    }

    /**
     * Without a listener the list is not replaced. Unlike refreshChannelList, this does not
     * recompute the checked channel.
     */
    public void reloadChannels(String amount) {
        if (channelListener != null) {
            SsjjHaiWaiParams params = new SsjjHaiWaiParams();
            this.channelList = PayDataManager.getInstance().getFilteredChannels(amount);
            params.addObj("updateChannelList", channelList);
            channelListener.onParams(params);
        }
    }

    private void showPointCardPage(Context context, WelvarenTradeInfo info, ChannelNode channel) {
        PayVerifyDialog payVerifyDialog = new PayVerifyDialog(context, info, channel, exchangedAmount);
        dialog.detachView(payVerifyDialog);
    }

    private void showPointCard2Page(Context context, WelvarenTradeInfo info, ChannelNode channel) {
        PayDialog payVerifyDialog = new PayDialog(context, info, channel, exchangedAmount);
        dialog.detachView(payVerifyDialog);
    }

    private void payWithPlatformCoin(Context context, WelvarenTradeInfo info, ChannelNode channel) {
        // money is taken as dollars, scaled by 100 and rounded before comparing with the balance. For
        // "4.99" the price is 499.0: a balance of 500 pays directly, while 498 opens the recharge
        // page.
        double priceInCoin = PayDataManager.getInstance().getAmount();
        double dollarPriceQ = PayDataManager.getInstance().amountInCents(info);
        // A balance exactly equal to the price also pays directly.
        if (priceInCoin >= dollarPriceQ) {
            payHandler = new PlatMoneyPayChannel();
            payHandler.execute(context, payHost, dialog, info, exchangedAmount, channel);
        } else {
            showCoinRechargePage(context, info, channel);
        }
    }

    private void showCoinRechargePage(Context context, WelvarenTradeInfo info, ChannelNode channel) {
        PlatCoinDialog coinDialog = new PlatCoinDialog(context, info, channel, exchangedAmount);
        dialog.detachView(coinDialog);
    }

    private void createPayHandler(Context context, WelvarenTradeInfo info, ChannelNode channel) {
        // One of nine region values picks the handler. Any other region returns without paying and
        // leaves payHandler as it was.
        switch (channel.getRegion()) {
            case PAGSMILE:
                payHandler = new PagsmilePayUrlProvider();
                break;
            case GMOL:
                payHandler = new GmolPayChannel();
                break;
            case CODAPAY:
                payHandler = new CodaPayChannel();
                break;
            case PAYPAL:
                payHandler = new PaypalPayRequest();
                break;
            case EASY2PAY:
                payHandler = new Easy2PayChannel();
                break;
            case UPAY:
                payHandler = new UpayCardPayRequest();
                break;
            case TRAVELLET:
                payHandler = new TravelletPayUrlProvider();
                break;
            case XSOLLA:
                payHandler = new XsollaPayChannel();
                break;
            case AIRWALLEX:
                payHandler = new AirwallexPayChannel();
                break;
            default:
                return;
        }

        payHandler.execute(context, payHost, dialog, info, exchangedAmount, channel);
    }

    public void confirmBackPressed(Context context) {
        // For coin payments the dialog is shown, instead of cancelling or asking for confirmation.
        if (TradeChecker.isCoinPayment(tradeInfo)) {
            dialog.show();
        } else {
            // While the dialog is showing, back cancels the pending request; otherwise a
            // two-button confirmation dialog is built and attached.
            if (dialog.isShowing()) {
                cancelPending();
            } else {
                TwoButtonDialogView confirmBackBtn = new ConfirmDialogBuilder()
                        .setTitle(LocalizedStrings.get("温馨提示"))
                        .setMessage(LocalizedStrings.get("本次支付未完成，确认退出本次支付？"))
                        .setConfirmText(LocalizedStrings.get("继续支付"))
                        .setCancelText(LocalizedStrings.get("确认退出"))
                        .setCancelListener(new ExitClickListener(this))
                        .setConfirmListener(new ContinueClickListener(this))
                        .build(context);
                dialog.attachViewWithData(confirmBackBtn, DialogStyle.TYPE_CENTER);
            }
        }
    }

    /**
     * A pending exchange request is cancelled first. Without one, a checked NORMAL channel cancels
     * its handler's HTTP request; otherwise the loading view is only hidden.
     */
    public void cancelPending() {
        if (exchangeCall != null) {
            dialog.setCallback(exchangeCall);
        } else {
            if (checkedChannel != null && checkedChannel.getType() == ChannelType.NORMAL) {
                // Relies on createPayHandler having set payHandler when this NORMAL channel was
                // paid.
                dialog.setCallback(payHandler.getRequest());
            } else {
                dialog.hide();
            }
        }
    }
}
