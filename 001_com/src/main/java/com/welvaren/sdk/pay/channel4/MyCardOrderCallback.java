/*
 * Handles the server reply to a MyCard order request for one card entry. It checks the reply,
 * stores the returned order id on the owning MyCardPayHandler, then validates the card number and
 * password it was built with and passes all three to the handler's submitCard. Each outcome
 * dismisses the handler's progress dialog if one is showing, and failures are reported with a
 * toast.
 */
package com.welvaren.sdk.pay.channel4;

import android.widget.Toast;

import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class MyCardOrderCallback
  extends RequestCallBack
{
  /**
   * Handler whose context, progress dialog, defaultToken and orderId this callback reads and
   * writes; the card inputs are fixed at construction, so input changed after the request is sent
   * is not seen here.
   */
  final MyCardPayHandler owner;
  final String cardNumber;
  final String cardPassword;
  
  MyCardOrderCallback(MyCardPayHandler myCardPayHandler, String cardNumber, String cardPassword)
  {
    this.owner = myCardPayHandler;
    this.cardNumber = cardNumber;
    this.cardPassword = cardPassword;
  }
  
  @Override
  public void onFailure(HttpException exception, String message)
  {
    if (this.owner.progressDialog != null) {
      this.owner.progressDialog.dismiss();
    }
    Toast.makeText(this.owner.context, message, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public void onSuccess(ResponseInfo response)
  {
    // The reply body is taken from response.result as a string.
    Object localObject = (String)response.result;
    // A missing or empty body ends the flow with a load-failure message before any JSON parsing.
    if ((localObject == null) || ("".equals(localObject)))
    {
      if (this.owner.progressDialog != null) {
        this.owner.progressDialog.dismiss();
      }
      Toast.makeText(this.owner.context, LocalizedStrings.get("加载订单失败"), Toast.LENGTH_SHORT).show();
      return;
    }
    // A body equal to the handler's defaultToken is treated as an expired login, not as an order
    // reply.
    if (((String)localObject).equals(this.owner.defaultToken))
    {
      if (this.owner.progressDialog != null) {
        this.owner.progressDialog.dismiss();
      }
      Toast.makeText(this.owner.context, LocalizedStrings.get("验证已过期，请重新登录"), Toast.LENGTH_SHORT).show();
      return;
    }
    try
    {
      localObject = new JSONObject((String)localObject);
      // Only code "0" with non-empty content counts as success; getString throws JSONException
      // when either key is absent, which lands in the catch below.
      if (("0".equals(((JSONObject)localObject).getString("code"))) && (!"".equals(((JSONObject)localObject).getString("content"))))
      {
        localObject = Ut.getJsonObject((JSONObject)localObject, "content");
        // The order id is stored before the card inputs are checked, so it stays on the handler
        // even when the validation below fails.
        this.owner.orderId = Ut.getJsonString((JSONObject)localObject, "order_id", "");
        if ("".equals(this.cardNumber))
        {
          Toast.makeText(this.owner.context, LocalizedStrings.get("请输入卡号"), Toast.LENGTH_SHORT).show();
          if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
          }
        }
        else if ("".equals(this.cardPassword))
        {
          Toast.makeText(this.owner.context, LocalizedStrings.get("请输入充值卡密码"), Toast.LENGTH_SHORT).show();
          if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
          }
        }
        else
        {
          if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
          }
          this.owner.submitCard(this.owner.orderId, this.cardNumber, this.cardPassword);
        }
      }
      else
      {
        if (this.owner.progressDialog != null) {
          this.owner.progressDialog.dismiss();
        }
        String content = ((JSONObject)localObject).getString("content");
        // Logs the server's code and content before showing content as the toast text.
        Ut.base_e("code=" + ((JSONObject)localObject).getString("code") + " content=" + content);
        if (content != null) {
          Toast.makeText(this.owner.context, content, Toast.LENGTH_SHORT).show();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      Toast.makeText(this.owner.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
      EventTracker.track(this.owner.context, "0004", "MyCard解析出错", "e:" + localException.toString(), true);
      if (this.owner.progressDialog != null) {
        this.owner.progressDialog.dismiss();
      }
    }
  }
}
