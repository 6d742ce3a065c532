/*
 * Handles the response to the exchange-rate request posted by PayDataManager and writes the
 * outcome into that manager's package-visible exchangeRate field. A reply whose code is "0" and
 * whose content is not empty has its content parsed as a second JSON object, and the value under
 * the key given at construction is stored. Any other code, a JSON parse error or a transport
 * failure resets the rate to the empty string. A null body leaves the rate unchanged.
 */
package com.welvaren.sdk.pay.cache;

import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeRateCallback extends RequestCallBack {
    /**
     * Shared manager whose exchangeRate this callback overwrites; its selectedCountry and
     * currencyUnit are read only for the success log.
     */
    final PayDataManager owner;
    /**
     * Key looked up in the response's content object; PayDataManager passes the amount-list string
     * here.
     */
    final String currencyCode;

    ExchangeRateCallback(PayDataManager owner, String currencyCode) {
        this.owner = owner;
        this.currencyCode = currencyCode;
    }

    @Override
    public void onSuccess(ResponseInfo response2) {
        String result = (String) response2.result;
        if (result != null) {
            try {
                JSONObject resultObject = new JSONObject(result);
                // getString throws JSONException when code, content or result is absent, so a
                // reply missing any of them reaches the catch below and clears the rate.
                if ("0".equals(resultObject.getString("code")) && !"".equals(resultObject.getString("content"))) {
                    String content = resultObject.getString("content");
                    JSONObject contentObject = new JSONObject(content);
                    owner.exchangeRate = contentObject.getString(currencyCode);
                    Ut.base_i("PayDataManager", "获取游戏货币汇率成功，" + currencyCode + owner.selectedCountry.getCurrencyCode() + "=" + owner.exchangeRate + owner.currencyUnit);
                } else {
                    String msg = resultObject.getString("result");
                    Ut.base_e("PayDataManager", "code=" + resultObject.getString("code") + " result=" + msg);
                    Ut.base_e("PayDataManager", "获取游戏货币汇率失败");
                    owner.exchangeRate = "";
                }
            } catch (JSONException e) {
                Ut.base_e("PayDataManager", "获取游戏货币汇率失败");
                owner.exchangeRate = "";
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Ut.base_e("PayDataManager", "获取游戏货币汇率失败");
        owner.exchangeRate = "";
    }
}
