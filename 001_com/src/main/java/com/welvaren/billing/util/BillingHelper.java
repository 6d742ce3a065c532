/*
 * Keeps one binding to the store's billing service and sends every call through it. startSetup
 * binds and checks in-app support, setting mSetupDone; launchPurchaseFlow, queryPurchases,
 * consumeAsync and querySkuDetails each require that flag plus a live mService. A purchase runs in
 * two halves: launchPurchaseFlow stores the request code and listener, and the hosting activity
 * must hand its onActivityResult data to handleActivityResult, which verifies and reports.
 * Inventory, consume and price queries each block on a new worker thread and post their listener
 * to the main looper through mHandler. dispose drops the binding, and mDisposed then silences late
 * setup, inventory and consume callbacks.
 */
package com.welvaren.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.welvaren.sdk.ServerConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing over the store's bound billing service (API 3), for the old Google Wallet pay
 * path: setup, owned purchases, the purchase flow (its result comes back through
 * handleActivityResult), consume, product price, and the purchase report to the platform.
 */
public class BillingHelper {
	private static final String TAG = "BillingHelper";
	/**
	 * The in-app billing API level passed to every service call; setup fails unless the service
	 * reports support for it.
	 */
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Codes 0 and 3 come from the billing service. The negative codes are made here for failures
	 * that have no service code of their own.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int HELPER_REMOTE_EXCEPTION = -1001;
	public static final int HELPER_BAD_RESPONSE = -1002;
	public static final int HELPER_VERIFICATION_FAILED = -1003;
	public static final int HELPER_SEND_INTENT_FAILED = -1004;
	public static final int HELPER_USER_CANCELLED = -1005;
	public static final int HELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int HELPER_UNKNOWN_ERROR = -1008;

	/**
	 * Bundle and intent extra keys that the billing service uses in its requests and replies.
	 */
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * Set only after a successful isBillingSupported check; each call that uses mService checks it
	 * first.
	 */
	boolean mSetupDone = false;
	/**
	 * Once true it is never cleared, so a late service connection, inventory result or consume
	 * result no longer reaches its listener.
	 */
	boolean mDisposed = false;
	/**
	 * Null until onServiceConnected, and null again after a disconnect or dispose; calls check it
	 * alongside mSetupDone.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	int mRequestCode;
	/**
	 * Held only between a successful getBuyIntent and the matching handleActivityResult, which
	 * takes and clears it so the listener fires once.
	 */
	BillingPurchaseListener mPurchaseListener;
	/**
	 * Posts worker-thread results back to the main thread.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper());

	public BillingHelper(Context context, String base64PublicKey) {
		// The application context is kept rather than the caller's context, because the service
		// binding outlives any single screen.
		mContext = context.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}

	/**
	 * Binds the store's billing service; the listener learns whether in-app billing is there.
	 */
	public void startSetup(final BillingSetupListener listener) {
		// Only a completed setup blocks this. After a failed support check, startSetup may be
		// called again.
		if (mSetupDone) {
			throw new IllegalStateException("BillingHelper is already set up.");
		}
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// mSetupDone stays true, but the null service makes later calls report "not set
				// up" until onServiceConnected runs again.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A connection that arrives after dispose is ignored, and the listener is never
				// told.
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(service);
				String packageName = mContext.getPackageName();
				try {
					// Support is checked for in-app items at API 3. Any nonzero reply ends setup
					// with that code and leaves mSetupDone false.
					int response = mService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						if (listener != null) listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
						return;
					}
					mSetupDone = true;
				} catch (Exception e) {
					if (listener != null) listener.onSetupFinished(new BillingResult(HELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
					return;
				}
				if (listener != null) listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		};
		// The bind intent is pinned to the store's package. When no such service resolves, the
		// listener gets code 3 at once and nothing is bound.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		List<?> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services != null && !services.isEmpty()) {
			mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		} else if (listener != null) {
			listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose() {
		mSetupDone = false;
		// Unbinds only while connected. mDisposed is set and never cleared, so a later startSetup
		// would bind, but its connection would be ignored.
		if (mServiceConn != null && mService != null) {
			try {
				// Unbinding can throw when the service is no longer bound; the failure is only
				// logged.
				mContext.unbindService(mServiceConn);
			} catch (Exception e) {
				logDebug("unbind failed: " + e);
			}
		}
		mDisposed = true;
		mService = null;
		mServiceConn = null;
		mPurchaseListener = null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, BillingPurchaseListener listener, String extraData) {
		// Without setup or a live service, the listener gets -1008 at once and no flow starts.
		if (!mSetupDone || mService == null) {
			if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_UNKNOWN_ERROR, "Billing is not set up."), null);
			return;
		}
		try {
			// extraData goes to the service as the developer payload, which BillingPurchase later
			// reads back from the purchase JSON.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				if (listener != null) listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// The code and listener are stored only once a buy intent exists, so a failed launch
			// leaves an earlier pending flow untouched.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The result arrives in the activity's onActivityResult, which must forward it to
			// handleActivityResult with this same requestCode.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (Exception e) {
			if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * @return true when the result belongs to the purchase flow started here
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are left to the caller to handle.
		if (requestCode != mRequestCode) return false;
		BillingPurchaseListener listener = mPurchaseListener;
		// The listener is cleared before any callback, so a repeated result with the same code
		// finds no listener.
		mPurchaseListener = null;
		if (data == null) {
			if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		int responseCode = getResponseCodeFromIntent(data);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// Only RESULT_OK with service code 0 counts as a purchase. For example, RESULT_OK with
		// code 6 reports 6, RESULT_CANCELED reports -1005 whatever the code, and any other result
		// code reports -1006.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null || dataSignature == null) {
				if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			BillingPurchase purchase;
			try {
				purchase = new BillingPurchase(purchaseData, dataSignature);
			} catch (Exception e) {
				if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			// Parsing comes before verification, so a bad signature still hands the parsed
			// purchase to the listener alongside -1003.
			if (!SignatureVerifier.verify(mSignatureBase64, purchaseData, dataSignature)) {
				if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			if (listener != null) listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			if (listener != null) listener.onPurchaseFinished(new BillingResult(responseCode, "Problem purchashing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			if (listener != null) listener.onPurchaseFinished(new BillingResult(HELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * Reads the owned purchases on a worker thread; the listener runs on the main thread.
	 */
	public void queryInventoryAsync(final BillingInventoryListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BillingResult result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				final BillingInventory inv = new BillingInventory();
				try {
					// queryPurchases blocks on the service, which is why it runs off the main
					// thread.
					int r = queryPurchases(inv);
					if (r != BILLING_RESPONSE_RESULT_OK) {
						result = new BillingResult(r, "Error refreshing inventory (querying owned items).");
					}
				} catch (Exception e) {
					result = new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				}
				final BillingResult fResult = result;
				// On error the listener still gets inv, holding whatever pages were read before
				// the failure.
				if (!mDisposed && listener != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onQueryInventoryFinished(fResult, inv);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Pages through the owned in-app purchases, using each page's continuation token to request
	 * the next and stopping at a null or empty token. A nonzero page code or a missing list
	 * returns at once, leaving earlier pages in inv. Purchases whose signature fails are skipped
	 * and only logged.
	 */
	int queryPurchases(BillingInventory inv) throws Exception {
		if (!mSetupDone || mService == null) return HELPER_UNKNOWN_ERROR;
		String continueToken = null;
		do {
			Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCodeFromBundle(ownedItems);
			if (response != BILLING_RESPONSE_RESULT_OK) return response;
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			if (purchaseDataList == null || signatureList == null) return HELPER_BAD_RESPONSE;
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				String purchaseData = purchaseDataList.get(i);
				String signature = signatureList.get(i);
				if (SignatureVerifier.verify(mSignatureBase64, purchaseData, signature)) {
					// addPurchase keys by sku, so a later purchase of the same sku replaces the
					// earlier one.
					inv.addPurchase(new BillingPurchase(purchaseData, signature));
				} else {
					logDebug("Purchase signature verification FAILED for " + purchaseData);
				}
			}
			continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
		} while (continueToken != null && continueToken.length() > 0);
		return BILLING_RESPONSE_RESULT_OK;
	}

	/**
	 * Consumes on a worker thread; the listener runs on the main thread.
	 */
	public void consumeAsync(final BillingPurchase purchase, final BillingConsumeListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BillingResult result;
				try {
					// These checks run on the worker thread, so a missing setup or token is also
					// reported through the main-thread callback.
					if (!mSetupDone || mService == null) {
						result = new BillingResult(HELPER_UNKNOWN_ERROR, "Billing is not set up.");
					} else if (purchase.getToken() == null || purchase.getToken().length() == 0) {
						result = new BillingResult(HELPER_BAD_RESPONSE, "PurchaseInfo is missing token for sku: " + purchase.getSku());
					} else {
						int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
						result = response == BILLING_RESPONSE_RESULT_OK
								? new BillingResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
								: new BillingResult(response, "Error consuming sku " + purchase.getSku());
					}
				} catch (Exception e) {
					result = new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
				}
				final BillingResult fResult = result;
				if (!mDisposed && listener != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onConsumeFinished(purchase, fResult);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * The product's price in micros (original_get_money) and its currency (original_currency_code);
	 * null when the store gives none. The callback runs on the main thread.
	 */
	public void querySkuDetails(final String sku, final BillingLogCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject extra = null;
				try {
					// Without setup the callback still fires, with null.
					if (mSetupDone && mService != null) {
						ArrayList<String> skuList = new ArrayList<String>();
						skuList.add(sku);
						Bundle querySkus = new Bundle();
						querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skuList);
						Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
						ArrayList<String> list = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
						// Only the first detail is read, since one sku was asked for. The price
						// stays in micros, so 0.99 arrives as 990000, and optLong gives 0 when the
						// key is absent.
						if (getResponseCodeFromBundle(details) == BILLING_RESPONSE_RESULT_OK && list != null && !list.isEmpty()) {
							JSONObject o = new JSONObject(list.get(0));
							extra = new JSONObject();
							extra.put("original_get_money", o.optLong("price_amount_micros"));
							extra.put("original_currency_code", o.optString("price_currency_code"));
						}
					}
				} catch (Exception e) {
					logDebug("querySkuDetails failed: " + e);
				}
				final JSONObject fExtra = extra;
				// Unlike the inventory and consume paths, this posts even after dispose.
				if (callback != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(fExtra);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Reports the purchase to the platform (POST pay/gwallet/sdk_order_success, or url when given).
	 * Reply code "0" → onPurchased, anything else → onPurchaseFailed.
	 */
	public void sendPurchaseLog(Context context, String url, com.welvaren.xutils.http.RequestParams params, final BillingPurchase purchase, final BillingPayCallback callback) {
		// A null url falls back to the order-success endpoint under ServerConfig's base URL.
		if (url == null) {
			url = ServerConfig.getBaseUrl() + "pay/gwallet/sdk_order_success";
		}
		new com.welvaren.xutils.HttpUtils().send(context, com.welvaren.xutils.http.client.HttpMethod.POST, url, params, new com.welvaren.xutils.http.callback.RequestCallBack() {
			@Override
			public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
				String response = (String) responseInfo.result;
				try {
					JSONObject json = new JSONObject(response);
					// isNull also covers a missing key. A numeric code 0 passes as well, because
					// getString turns it into "0".
					if (!json.isNull("code") && "0".equals(json.getString("code"))) {
						if (callback != null) callback.onPurchased(purchase);
						return;
					}
				} catch (Exception e) {
					logDebug("sendPurchaseLog reply: " + e);
				}
				// A non-JSON reply, a missing code or any other code all end here, passing the raw
				// body.
				if (callback != null) callback.onPurchaseFailed(response);
			}

			@Override
			public void onFailure(com.welvaren.xutils.exception.HttpException error, String msg) {
				if (callback != null) callback.onPurchaseFailed(msg);
			}
		});
	}

	/**
	 * A bundle without RESPONSE_CODE, or a null bundle, counts as 0 (success). A Long is narrowed
	 * to int, and any other type becomes -1002.
	 */
	static int getResponseCodeFromBundle(Bundle b) {
		Object o = b == null ? null : b.get(RESPONSE_CODE);
		if (o == null) return BILLING_RESPONSE_RESULT_OK;
		if (o instanceof Integer) return (Integer) o;
		if (o instanceof Long) return (int) ((Long) o).longValue();
		return HELPER_BAD_RESPONSE;
	}

	static int getResponseCodeFromIntent(Intent i) {
		// An intent with no extras also reads as 0.
		return getResponseCodeFromBundle(i.getExtras());
	}
}
