/*
 * Opens the Travellet payment page in a web view for the current user when the amount is at least
 * 10000. The device parameters, access token, callback info, server id and amount travel in the
 * query string. Empty, non-numeric or smaller amounts are only logged.
 */
package com.welvaren.sdk.pay.common;

import android.content.Context;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.net.Utility;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewLauncher;
import com.welvaren.sdk.pay.channel4.PaymentRegionUtil;
import com.welvaren.utils.Ut;

//打开 travellet 支付页面
public class TravelletPay {

    public void payTravellet(Context context, WelvarenTradeInfo info,String amount){
    	if(isValidAmount(amount)){
    		String url = ServerConfig.getBaseUrl()+"pay/travellet/sdk_pay/";
            WelvarenParameters params = new WelvarenParameters();
            DeviceInfo.getInstance(context).fillParameters(params);
            params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
            params.add("callback_info", info.callbackInfo);
            params.add("server_id", info.serverId);
            params.add("amount", amount);
            String title = "";
            // The title stays empty when isRegionAllowed returns true for Vietnam and travellet,
            // and gets the fixed text otherwise.
            if (!PaymentRegionUtil.isRegionAllowed("Vietnam", "travellet")) {
                title = "PHƯỢNG HOÀNG";
            }
            WebViewLauncher.open(context, url + "?" + Utility.encodeUrl(params), title, null);
    	}else{
    		Ut.base_e("43_TravelletCard","输入金额非法..." + amount);
    	}
    }

	private boolean isValidAmount(String amount) {
		// "10000" passes and "9999.5" fails. Non-numeric text such as "abc" is treated
		// as invalid and reaches the log branch.
		try {
			// The empty check runs first and short-circuits, so an empty amount never reaches
			// Float.valueOf; both Float objects are unboxed for the comparison.
			return !Ut.isStringEmpty(amount) && Float.valueOf(amount) >= Float.valueOf("10000");
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
