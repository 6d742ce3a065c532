/*
 * Runs an Easy2Pay purchase through a singleton. init stores the client and merchant credentials.
 * easy2Pay checks that the merchant id and secret are set, shows a progress dialog, creates the
 * Easy2Pay object with its listener and then calls getPtxid. getPtxid requests order information
 * from the server and passes the reply to GetOrderInfoCallback. The context, trade info, Easy2Pay
 * object, dialog and ptxid are instance fields shared with those callback classes, so the instance
 * tracks one purchase at a time.
 */
package com.welvaren.sdk.pay.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.android.easy2pay.Easy2Pay;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class SsjjXinmaThaiSsjjEasy2Pay {
	
	private String mClientId;
	private String mClientKey;
	/**
	 * easy2Pay compares these against the empty string, so until init sets them it shows an alert
	 * instead of paying.
	 */
	private String mMerchantId = "";
	private String mSecret = "";
	private static SsjjXinmaThaiSsjjEasy2Pay mEasy2Pay;
	/**
	 * Created together with the instance, so the singleton must first be obtained on a thread that
	 * has a Looper.
	 */
	Handler handler = new Handler();
	Easy2Pay e2p;
	Context mContext;
	WelvarenTradeInfo welvarenInfo;
	ProgressDialog progressDialog;
	String ptxid;


	public static SsjjXinmaThaiSsjjEasy2Pay getInstance() {
		if (mEasy2Pay == null) {
			mEasy2Pay = new SsjjXinmaThaiSsjjEasy2Pay();
		}
		return mEasy2Pay;
	}
	
	/**
	 * Overwrites all four values on each call. A null merchantId or secret still passes the
	 * empty-string check in easy2Pay.
	 */
	public void init(String clientId, String clientKey, String merchantId, String setcret) {
		mClientId = clientId;
		mClientKey = clientKey;
		mMerchantId = merchantId;
		mSecret = setcret;
	}

	/**
	 * 支付
	 */
	public void easy2Pay(Context context, WelvarenTradeInfo info, SsjjPurchaseCallBackListener listener) {
		mContext = context;
		welvarenInfo = info;

		if(!"".equals(mMerchantId) && !"".equals(mSecret)){
			// Indeterminate and non-cancelable; it stays up until code holding this instance
			// dismisses it.
			progressDialog = ProgressDialog.show(mContext, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);

			// Each purchase replaces any earlier Easy2Pay object with a new one set to Thai.
			e2p = new Easy2Pay(context, mMerchantId, mSecret, 60, true, Easy2Pay.Language.TH); //状态回调，请自行处理
			SsjjEasy2PayListener easy2PayListener = new SsjjEasy2PayListener(this, context, listener);

			e2p.setEasy2PayListener(easy2PayListener);
			// The listener is attached before the order request is sent.
			getPtxid();
		}else{
			// On this path no dialog is shown and the purchase listener is never called.
			MetaDataReader.showAlert(mContext, "警告提示","没有获取到所需的充值信息，请联系技术支持");
		}
	}
	
	/**
	 * Reads mContext and welvarenInfo, which easy2Pay sets, and needs a logged-in user for the
	 * access token.
	 */
	public void getPtxid(){
		String url = ServerConfig.getBaseUrl() + "pay/easy2pay/get_order_info";
		RequestParams params = new RequestParams();
        LoginManager.gameConfig.fillBodyParams(params);
        String accessToken = LoginManager.getInstance().getCurrentUser().accessToken;
        params.addBodyParameter("oauth_token", accessToken);
        params.addBodyParameter("client_id", mClientId);
        params.addBodyParameter("server_id", welvarenInfo.serverId);
        params.addBodyParameter("get_money", welvarenInfo.money);
        params.addBodyParameter("callback_info", welvarenInfo.callbackInfo);
        // The THB currency code and the language value are sent only when the region is "6".
        if("6".equals(WelvarenSDK.mRegion)){
            params.addBodyParameter("currency_code", "THB");
            params.addHeader("Cookie", LanguageUtil.getSpecLang(mContext));
        }
		HttpUtils easy2PayHttpClient = new HttpUtils();
		easy2PayHttpClient.send(HttpMethod.GET, url, params, new GetOrderInfoCallback(this));
	}

}
