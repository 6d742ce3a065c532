/*
 * Drives an in-app purchase from start to server report. pay stores the trade, and startPay
 * rebuilds the billing helper and starts setup. SetupListener and then WalletSetupHandler launch
 * the purchase flow. PurchaseFinishedListener then sends the result either down the order-report
 * path (query product details, send the purchase log, consume on success) or down the item-grant
 * path. checkOrderOfGP and the inventory listeners reuse both paths through retryUnfinishedOrders
 * for purchases still in the inventory. All listener fields point back at this instance and read
 * its billing, payContext, tradeInfo and payPayload, so those fields are mutable state shared
 * between callbacks.
 */
package com.welvaren.sdk.pay.common.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.welvaren.billing.util.BillingConsumeListener;
import com.welvaren.billing.util.BillingHelper;
import com.welvaren.billing.util.BillingInventory;
import com.welvaren.billing.util.BillingInventoryListener;
import com.welvaren.billing.util.BillingPayCallback;
import com.welvaren.billing.util.BillingPurchase;
import com.welvaren.billing.util.BillingPurchaseListener;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.utils.Ut;

import java.util.List;

import org.json.JSONObject;

public class GoogleWalletPay extends GooglePayBase
{
	/**
	 * Static, so pay and checkOrderOfGP share one 4 second window across all instances;
	 * handleActivityResult moves the window back on cancel.
	 */
	private static long lastPayTime = 0;

	Context payContext;
	WelvarenTradeInfo tradeInfo;

	BillingHelper billing = null;

	/**
	 * 每一次支付-支付参数和支付签名验证
	 */
	JSONObject payPayload = null;

	/**
	 * 初始化化库存回调
	 */
	BillingInventoryListener queryInventoryListener = new InventoryResultListener(this);

	/**
	 * obtain goods callback
	 */
	PurchaseObtainListener purchaseCallback = new ObtainSkuListener(this);
	
	/**
	 * 充值结果回调
	 */
	BillingPurchaseListener purchaseFinishedListener = new PurchaseFinishedListener(this);

	/**
	 * 删除购买物品回调
	 */
	BillingConsumeListener consumeListener = new ConsumeFinishedListener(this);

	//上报充值
	BillingPayCallback purchaseResultListener = new RechargeListener(this);

	BillingInventoryListener setupInventoryListener = new InventoryQueryListener(this);

	// true when called again within 4 seconds of the last accepted call
	public static boolean isPayClickTooFast() {
		long time = System.currentTimeMillis();
		long timeD = time - lastPayTime;
		if (0 < timeD && timeD < 4000) {
			return true;
		}
		lastPayTime = time;
		return false;
	}

	@Override
	public void init(Context context, String GWPublicKey) {
	}

	@Override
	public void pay(Context context, WelvarenTradeInfo tradeInfo) {
		this.payContext = context;
		this.tradeInfo = tradeInfo;
		startPay(context);
	}

	/**
	 * 初始化google钱包, 完成后开始充值
	 * 
	 * @param context
	 */
	private void startPay(Context context) {
		// A call within 4 seconds of the last accepted pay or order check is dropped without
		// notice.
		if (!isPayClickTooFast()) {
			// Disposes the previous helper first, which also nulls mContext, so each payment
			// starts with a new BillingHelper keyed by the trade's public key.
			dispose();
			this.payContext = context;
			if (tradeInfo != null) {
				billing = new BillingHelper(payContext, tradeInfo.GWPublicKey);
			}
			billing.enableDebugLogging(true);
			Ut.base_i("SsjjGoogle", "Starting setup.");

			// The callback must exist before setup starts, because SetupListener calls
			// googleWalletCallBack when setup finishes.
			initGoogleWalletCallBack();
			Ut.base_i("SsjjGoogle", "Setup successful. Querying initGoogleWallet.");
			// getApplicationInfo throws when the store app package is not installed. In that case
			// the catch shows a toast and setup never starts.
			try {
				// check the google play lib exist or not
				context.getPackageManager().getApplicationInfo("com.android.vending", PackageManager.GET_UNINSTALLED_PACKAGES);
				billing.startSetup(new SetupListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(payContext, "No google play service!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (billing != null) {
			if (resultCode == Activity.RESULT_CANCELED) {
				// Setting the time 5 seconds back puts it outside the 4 second window, so a user
				// who cancels can pay again at once.
				lastPayTime = System.currentTimeMillis() - 5000;
			}
			return billing.handleActivityResult(requestCode, resultCode, data);
		} else {
			return false;
		}
	}

	@Override
	public void checkOrderOfGP(Context ctx, String publicKey) {
		// Setup here leads through SetupInventoryListener to an inventory query, whose purchases
		// go to retryUnfinishedOrders.
		if (!isPayClickTooFast()) {
			this.payContext = ctx;
			billing = new BillingHelper(ctx, publicKey);
			billing.startSetup(new SetupInventoryListener(this));
		}
	}

	@Override
	public void checkPurchaseInfo(Context context, List purchases, SsjjHaiWaiListener listener) {
	}

	/**
	 * Each non-null purchase takes one of two paths. Without an order id it goes to obtainSku.
	 * With one, it gets a report request built from the game config, the purchase fields and the
	 * developer payload; product details are then queried, and PurchaseLogCallback sends the log.
	 * The second path needs billing to be non-null.
	 */
	void retryUnfinishedOrders(BillingInventory inventory) {
		List purchases = inventory.getPurchases();
		Ut.base_i("SsjjGoogle", "发现有上次提交失败的订单1：" + purchases.size());
		if (purchases.size() > 0) {
			Ut.base_i("SsjjGoogle", "发现有上次提交失败的订单：" + purchases.size());
			for (Object p : purchases) {
				if (p != null) {
					BillingPurchase purchase = (BillingPurchase) p;
					String devPayload = purchase.getDeveloperPayload();
					com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();

					Ut.base_i("SsjjGoogle", "发现有上次提交失败的订单：devPayload:" + devPayload);
					if (!isCanDoSendOrder(purchase.getOrderId())) {
						Ut.base_i("SsjjGoogle", "补单。执行获取道具接口");
						obtainSku(purchase, purchase.getSku(), purchase.getOriginalJson(), purchase.getToken(), purchase.getSignature(), purchaseCallback);
					} else {
						LoginManager.gameConfig.fillQueryParams(params);
						params.addQueryStringParameter("orderId", purchase.getOrderId());
						params.addQueryStringParameter("productId", purchase.getSku());
						params.addQueryStringParameter("originalData", purchase.getOriginalJson());
						params.addQueryStringParameter("signature", purchase.getSignature());
						addCallbackParams(devPayload, params);
						// 再次取出payPayload,rePay 没有再次去支付
						billing.querySkuDetails(purchase.getSku(), new PurchaseLogCallback(this, params, purchase));
						Ut.base_i("SsjjGoogle", GooglePayBase.getTime() + "-->发现有上次提交失败的订单：" + purchase.getOrderId());
					}
				}
			}
		}
	}

	/**
	 * fill the callback parameters
	 * @param devPayload
	 * @param params
	 */
	private void addCallbackParams(String devPayload, com.welvaren.xutils.http.RequestParams params) {
		// The payload is split on "_SSJJ_". Part 0 is the order prefix, and parts 1 to 5 map in
		// turn to callback_info, oauth_token, uid, server_id and roleLevel, each added only if
		// present. For example, "p_SSJJ_cb_SSJJ_tok" gives length 2, so only callback_info=cb and
		// oauth_token=tok are added. split drops trailing empty strings, so empty trailing fields
		// are not added at all.
		if(devPayload!=null && devPayload.contains("_SSJJ_")){
			String[] payloads = devPayload.split("_SSJJ_");
			int length = payloads.length -1 ;
			if(length >= 1){
				params.addQueryStringParameter("callback_info", payloads[1]);
			}
			if(length >= 2){
				params.addQueryStringParameter("oauth_token",payloads[2]);
			}
			if(length >= 3){
				params.addQueryStringParameter("uid", payloads[3]);
			}
			if(length >= 4){
				params.setQueryStringParameter("server_id", payloads[4]);
			}
			if(length >= 5){
				params.addQueryStringParameter("roleLevel",payloads[5]);
			}

		}
	}

	/**
	 * Returns true for every purchase, so the payload check in PurchaseFinishedListener always
	 * passes.
	 */
	static boolean verifyPayload(BillingPurchase mPurchase) {
		return true;
	}

	@Override
	public void dispose() {
		// super.dispose clears mContext. The helper is then released and set to null, so callbacks
		// that check billing for null stop acting on it.
		super.dispose();
		if (billing != null)
			billing.dispose();
		billing = null;
	}

	@Override
	public void initGoogleWalletCallBack() {
		googleWalletCallBack = new WalletSetupHandler(this);
	}

	/**
	 * Does nothing for null. Otherwise it queries the product details and lets PurchaseLogSender
	 * build and send the report.
	 */
	final void consumePurchase(BillingPurchase purchase) {
		if (purchase != null)
			billing.querySkuDetails(purchase.getSku(), new PurchaseLogSender(this, purchase));
	}

	/**
	 * add the order parameters
	 * @param params
	 * @param purchase
	 */
	void addOrderParams(com.welvaren.xutils.http.RequestParams params, BillingPurchase purchase) {
		// "ip" is always added, even for a null purchase. The callback fields from the payload go
		// in before the order fields.
		params.addQueryStringParameter("ip", "0");
		if (purchase != null) {
			addCallbackParams(purchase.getDeveloperPayload(), params);
			params.addQueryStringParameter("orderId", purchase.getOrderId());
			params.addQueryStringParameter("productId", purchase.getSku());
			params.addQueryStringParameter("originalData", purchase.getOriginalJson());
			params.addQueryStringParameter("signature", purchase.getSignature());
		}
	}
}
