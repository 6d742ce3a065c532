/*
 * Turns each click on the payment panel into a checkout for the channel that the click's type
 * selects. The handler first fills the dialog's shared trade info with an amount, currency or SKU.
 * Most channels then set credentials and submit through the PayOrderManager singleton; a few hand
 * off to their own payers, or to the dialog's payWithChannel helper. The close button is checked
 * before any type, and unmatched types only act for the coin top-up button.
 */
package com.welvaren.sdk.pay.channel3;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.net.Utility;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.model.ConnectInfo;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.sdk.base.util.ArithUtil;
import com.welvaren.sdk.pay.channel4.CodaPayRequester;
import com.welvaren.sdk.pay.channel4.MolPayHandler;
import com.welvaren.sdk.pay.channel4.PayButtonListener;
import com.welvaren.sdk.pay.common.PlatPayManager;
import com.welvaren.sdk.pay.common.SsjjXinmaThaiSsjjEasy2Pay;
import com.welvaren.sdk.pay.common.google.GooglePayManager;
import com.welvaren.utils.Ut;

/**
 * Holds the owning dialog. Reads its panel, user id and server id, and writes the chosen amount,
 * currency or SKU into its trade info before handing off.
 */
class ChannelClickListener implements PayButtonListener {
    final PayDialog payDialog;

    ChannelClickListener(PayDialog ppd) {
        payDialog = ppd;
    }

    /**
     * Lenient parse used only for the type-13 amount check. Any non-numeric text becomes 0, so
     * "abc" is rejected by the same zero-amount toast as "0".
     */
    private static double parseAmount(String money) {
        try {
            return Double.parseDouble(money);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onPayButtonClick(int type, Button button){
        // The close button is tested before the type, so it cancels the dialog whatever type the
        // click carries.
        if(button == payDialog.paymentView.closeButton){
            // 用户点击取消按钮，退出支付框
            payDialog.dialog.cancel();
        } else {
            if (type == payDialog.paymentView.C12CALL) {
                // Fixed-price channels clear money instead of reading a row, and force the
                // currency to THB before submitting under the channel name.
                payDialog.tradeInfo.money = "";
                payDialog.tradeInfo.curtype = "THB";
                // Credentials are set on the shared singleton before each submitOrder, since one
                // instance serves every channel. userId and serverId stay null unless their
                // setters were called.
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "12call", payDialog.purchaseListener);
            } else if (type == payDialog.paymentView.TRUEMONEY) {
                payDialog.tradeInfo.money = "";
                payDialog.tradeInfo.curtype = "THB";
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "truemoney", payDialog.purchaseListener);
            } else if (type == payDialog.paymentView.DTAC) {
                payDialog.tradeInfo.money = "";
                payDialog.tradeInfo.curtype = "THB";
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "dtachappy", payDialog.purchaseListener);
            } else if (type == payDialog.paymentView.MOLPOINT) {
                payDialog.tradeInfo.money = "";
                payDialog.tradeInfo.curtype = "THB";
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "molpoints", payDialog.purchaseListener);
            } else if (type == payDialog.paymentView.EWALLET) {
                // Scans every row rather than stopping at the match. If the clicked button is in
                // no row, money keeps whatever value the trade info already held.
                for (int i = 0; i < payDialog.paymentView.payRows.length; i++) {
                    // 检测是哪个button被点击
                    if (button == payDialog.paymentView.payRows[i].button) {
                        String amount = payDialog.paymentView.payRows[i].value;
                        payDialog.tradeInfo.money = amount;
                    }
                }
                payDialog.tradeInfo.curtype = "THB";
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "linepay", payDialog.purchaseListener);
            } else if (type == payDialog.paymentView.MOL_BANK) {
                // Unlike the other row-based channels, this one builds and submits the order
                // inside the loop, only for the matching row, and in USD. If no row matches,
                // nothing is submitted.
                for (int i = 0; i < payDialog.paymentView.payRows.length; i++) {
                    // 检测是哪个button被点击
                    if(button == payDialog.paymentView.payRows[i].button) {
                        String amount = payDialog.paymentView.payRows[i].value;
                        payDialog.tradeInfo.money = amount;
                        payDialog.tradeInfo.curtype = "USD";
                        MolPayHandler.getInstance().setupPay(payDialog.context, payDialog.tradeInfo, "1");
                        MolPayHandler.getInstance().submitOrder();

                    }
                }

            } else if (type == payDialog.paymentView.MPAY) {

                for (int i = 0; i < payDialog.paymentView.payRows.length; i++) {
                    // 检测是哪个button被点击
                    if(button == payDialog.paymentView.payRows[i].button) {
                        String amount = payDialog.paymentView.payRows[i].value;
                        payDialog.tradeInfo.money = amount;
                    }
                }
                payDialog.tradeInfo.curtype = "THB";
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "mpay", payDialog.purchaseListener);
            } else if(type == payDialog.paymentView.TRUEMONEY_CHANNEL){
                for (int i = 0; i < payDialog.paymentView.payRows.length; i++) {
                    // 检测是哪个button被点击
                    if(button == payDialog.paymentView.payRows[i].button) {
                        String amount = payDialog.paymentView.payRows[i].value;
                        payDialog.tradeInfo.money = amount;
                    }
                }
                payDialog.tradeInfo.curtype = "THB";
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "truewallet", payDialog.purchaseListener);
            } else if(type == payDialog.paymentView.E2P){
                for (int i = 0; i < payDialog.paymentView.payRows.length; i++) {
                    // 检测是哪个button被点击
                    if(button == payDialog.paymentView.payRows[i].button) {
                        String amount = payDialog.paymentView.payRows[i].value;
                        payDialog.tradeInfo.money = amount;
                        Log.i("mTradeInfo.money",payDialog.tradeInfo.money);
                    }
                }
                // This path sets no currency, so curtype keeps its earlier value. The payer is
                // initialised with the merchant id and secret key from PayConfig.
                SsjjXinmaThaiSsjjEasy2Pay.getInstance().init(payDialog.userId, payDialog.serverId, PayConfig.merchantId, PayConfig.secretKey);
                SsjjXinmaThaiSsjjEasy2Pay.getInstance().easy2Pay(payDialog.context, payDialog.tradeInfo, payDialog.purchaseListener);
            } else if (type == payDialog.paymentView.PSMS){
                for (int i = 0; i < payDialog.paymentView.payRows.length; i++) {
                    // 检测是哪个button被点击
                    if(button == payDialog.paymentView.payRows[i].button) {
                        String amount = payDialog.paymentView.payRows[i].value;
                        payDialog.tradeInfo.money = amount;
                    }
                }
                payDialog.tradeInfo.curtype = "THB";
                PayOrderManager.getInstance().setCredentials(payDialog.userId, payDialog.serverId);
                PayOrderManager.getInstance().submitOrder(payDialog.context, payDialog.tradeInfo, "psms", payDialog.purchaseListener);
            } else if(type == payDialog.paymentView.GOOGLE_PAY){
                // Selects by product SKU instead of amount; money and currency are left as they
                // were.
                for (int i = 0; i < payDialog.paymentView.payRows.length; i++) {
                    // 检测是哪个button被点击
                    if(button == payDialog.paymentView.payRows[i].button) {
                        payDialog.tradeInfo.sku = payDialog.paymentView.payRows[i].sku;
                        Log.i("mTradeInfo.sku",payDialog.tradeInfo.sku);
                    }
                }
                GooglePayManager.getInstance().pay(payDialog.context, payDialog.tradeInfo);
            } else if (type == payDialog.paymentView.PLATMONEY){
                // The amount comes from the free-text box rather than from a row.
                payDialog.tradeInfo.money = payDialog.paymentView.amountEdit.getText().toString();
                //判断余额是否充足
                try {
                    // Balance check: with balance "50" and amount "80" the result is -30, so a
                    // toast is shown and nothing is paid. An equal amount gives 0 and passes. Any
                    // exception here also abandons the payment, with no message.
                    if (ArithUtil.subtract(PayConfig.platMoney, payDialog.tradeInfo.money) < 0) {
                        Toast.makeText(payDialog.context, "4399 coins\u0e44\u0e21\u0e48\u0e1e\u0e2d\u0e17\u0e33\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e17\u0e33\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                PlatPayManager.getInstance().init(payDialog.userId, payDialog.context, payDialog.tradeInfo);
                // Passes the dialog's BalanceHandler, whose what-0 messages with a spent amount
                // lower the shown balance.
                PlatPayManager.getInstance().payToGame(payDialog.handler);

            }else if(type==13){

                Ut.base_i("点击copay 提交");
                // Type 13 is usable only when the product store returns connection info. Otherwise
                // its button is hidden and nothing is requested.
                ConnectInfo subpayment=PayProductStore.getInstance().getCodaPayInfo();
                if(subpayment!=null){
                    payDialog.tradeInfo.money = payDialog.paymentView.amountEdit.getText().toString();
                    // The currency comes from the panel instead of being fixed to THB.
                    payDialog.tradeInfo.curtype = payDialog.paymentView.currency;

                    // Empty input and non-positive amounts are rejected with localized toasts
                    // before any request. Only the host from the store's connection info is passed
                    // to the requester.
                    if (TextUtils.isEmpty(payDialog.tradeInfo.money)){
                        Toast.makeText(payDialog.context, LocalizedStrings.get("请输入充值金额"), Toast.LENGTH_SHORT).show();
                    }else if (parseAmount(payDialog.tradeInfo.money)<=0){
                        Toast.makeText(payDialog.context, LocalizedStrings.get("金额不能为0"), Toast.LENGTH_SHORT).show();
                    }else{
                        Ut.base_i("mTradeInfo:"+payDialog.tradeInfo.toString());
                        Ut.base_i("subpayment:"+subpayment.getHost());
                        CodaPayRequester.getInstance().init(payDialog.userId, payDialog.context, payDialog.tradeInfo);
                        CodaPayRequester.getInstance().requestPay(subpayment.getHost());
                    }
                }else{
                    payDialog.paymentView.codapayDefaultButton.setVisibility(View.GONE);
                }


            }else if (type==1215){
                // Types 1214 to 1217 share one path in PayDialog.payWithChannel and differ only in
                // the channel name passed.
                payDialog.payWithChannel(button,"bay");

            }else if (type==1214){
                payDialog.payWithChannel(button,"bbl");


            }else if (type==1216){
                payDialog.payWithChannel(button,"ktb");


            }else if (type==1217){
                payDialog.payWithChannel(button,"scb");

            }else{
                // Any other type is ignored unless the click came from the coin top-up button.
                if (button == payDialog.paymentView.coinTopupButton){
                    String url = ServerConfig.gameUrl + "pay?";

                    WelvarenParameters parameters = new WelvarenParameters();
                    // Assumes a signed-in user; the current user's access token is sent as
                    // oauth_token.
                    String oauth_token = LoginManager.getInstance().getCurrentUser().accessToken;
                    parameters.add("oauth_token", oauth_token);
                    parameters.add("pay_for", "platform");
                    String paramString = Utility.encodeUrl(parameters);
                    // The query is joined with "&" right after "pay?", so the URL reads as gameUrl
                    // + "pay?&" followed by the encoded parameters.
                    url = url +"&"+ paramString;
                    WebViewLauncher.open(payDialog.context, url, "ซื้อ Coin", null);
                }
            }
        }
    }
}
