/*
 * Runs an Easy2Pay purchase in Thai through a lazily created singleton. init stores the client id
 * and key. easy2Pay then checks the merchant id and secret key from PayConfig, shows a blocking
 * progress dialog, and builds the Easy2Pay object with an inner listener. It then asks the server
 * from ServerConfig for order info through getPtxid, storing the reply in ptxid. The context,
 * trade info and dialog of the latest purchase live in shared fields, so a second easy2Pay call
 * replaces those of the first, and the inner listener closes the dialog and reports the outcome on
 * Easy2Pay's callbacks.
 */
package com.welvaren.sdk.pay.specialway;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.easy2pay.Easy2Pay;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.channel3.PayConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

public class SsjjThaiSsjjEasy2Pay
{
  private static SsjjThaiSsjjEasy2Pay mEasy2Pay;
  Easy2Pay e2p;
  private String mClientId;
  private String mClientKey;
  Context mContext;
  ProgressDialog progressDialog;
  String ptxid;
  WelvarenTradeInfo welvarenInfo;
  Handler handler = new Handler();
  
  /**
   * Creates the instance on the first call and returns that same instance on later calls.
   */
  public static SsjjThaiSsjjEasy2Pay getInstance()
  {
    if (mEasy2Pay == null) {
      mEasy2Pay = new SsjjThaiSsjjEasy2Pay();
    }
    return mEasy2Pay;
  }
  
  /**
   * The client id is sent with each getPtxid request, so this must run before easy2Pay.
   */
  public void init(String clientId, String clientKey)
  {
    this.mClientId = clientId;
    this.mClientKey = clientKey;
  }
  
  public void easy2Pay(Context context, WelvarenTradeInfo welvarenTradeInfo, SsjjPurchaseCallBackListener callBackListener)
  {
    this.mContext = context;
    this.welvarenInfo = welvarenTradeInfo;
    String merchantId = PayConfig.merchantId;
    String secretKey = PayConfig.secretKey;
    // An empty merchant id or secret key stops here with an alert, before any dialog or network
    // request.
    if (("".equals(merchantId)) || ("".equals(secretKey)))
    {
      MetaDataReader.showAlert(context, "警告提示", "没有获取到所需的充值信息，请联系技术支持");
      return;
    }
    // Indeterminate and not cancelable, so the user cannot back out of it; it stays until one of
    // the dismiss calls below runs.
    this.progressDialog = ProgressDialog.show(this.mContext, LocalizedStrings.get("请稍后"), LocalizedStrings.get("发送订单中..."), true, false);
    this.e2p = new Easy2Pay(context, merchantId, secretKey, 60, true, Easy2Pay.Language.TH);
    SsjjEasy2PayListener easy2PayListener = new SsjjEasy2PayListener(context, callBackListener);
    this.e2p.setEasy2PayListener(easy2PayListener);
    getPtxid();
  }
  
  /**
   * Needs welvarenInfo from easy2Pay and a logged-in user, because the oauth token is read from the
   * current login info.
   */
  public void getPtxid()
  {
    String url = ServerConfig.getBaseUrl() + "pay/easy2pay/get_order_info";
    RequestParams requestParams = new RequestParams();
    // LoginManager.gameConfig adds its parameters first; the token, client id and trade fields are
    // added after it.
    LoginManager.gameConfig.fillBodyParams(requestParams);
    requestParams.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
    requestParams.addBodyParameter("client_id", this.mClientId);
    requestParams.addBodyParameter("server_id", this.welvarenInfo.serverId);
    requestParams.addBodyParameter("get_money", this.welvarenInfo.money);
    requestParams.addBodyParameter("callback_info", this.welvarenInfo.callbackInfo);
    // Sent as GET with body parameters; the reply arrives asynchronously on the callback below.
    new HttpUtils().send(HttpMethod.GET, url, requestParams, new RequestCallBack()
    {
      public void onSuccess(ResponseInfo response)
      {
        // The whole reply body is stored as ptxid as is; the dialog is left showing here for the
        // Easy2Pay listener callbacks to dismiss.
        SsjjThaiSsjjEasy2Pay.this.ptxid = (String)response.result;
      }
      
      // A request failure closes the dialog and shows the HTTP library's message as a toast.
      public void onFailure(HttpException exception, String message)
      {
        if (SsjjThaiSsjjEasy2Pay.this.progressDialog != null) {
          SsjjThaiSsjjEasy2Pay.this.progressDialog.dismiss();
        }
        Toast.makeText(SsjjThaiSsjjEasy2Pay.this.mContext, message, Toast.LENGTH_SHORT).show();
      }
    });
  }
  
  /**
   * Bridges Easy2Pay callbacks to the outer instance's dialog, context and event tracking.
   */
  private class SsjjEasy2PayListener
    implements Easy2Pay.Easy2PayListener
  {
    private Context mContext2;
    private SsjjPurchaseCallBackListener mListener;
    
    public SsjjEasy2PayListener(Context ccontext, SsjjPurchaseCallBackListener listener)
    {
      this.mContext2 = ccontext;
      this.mListener = listener;
    }
    
    /**
     * Citi card path: the payment continues through a link sent by SMS, so the request is tracked
     * as successful and the user is told to open that message.
     */
    public void onCitiCard(int paramInt1, int paramInt2)
    {
      if (SsjjThaiSsjjEasy2Pay.this.progressDialog != null) {
        SsjjThaiSsjjEasy2Pay.this.progressDialog.dismiss();
      }
      EventTracker.track(SsjjThaiSsjjEasy2Pay.this.mContext, "0001", "充值请求成功", "", false);
      MetaDataReader.showAlert(SsjjThaiSsjjEasy2Pay.this.mContext, LocalizedStrings.get("提示"), LocalizedStrings.get("请点击刚收到的短信（sms）,里面有充值链接，使用花旗的银行卡进行充值"));
    }
    
    /**
     * Tracked with the same "0001" event as onCitiCard, so tracking does not tell the two paths
     * apart.
     */
    public void onEasy2PaySuccess(String arg1)
    {
      Log.i("", "----------sdk下单返回成功！----------");
      if (SsjjThaiSsjjEasy2Pay.this.progressDialog != null) {
        SsjjThaiSsjjEasy2Pay.this.progressDialog.dismiss();
      }
      EventTracker.track(SsjjThaiSsjjEasy2Pay.this.mContext, "0001", "充值请求成功", "", false);
    }
    
    /**
     * The only callback here that shows a failure alert; no tracking event is sent.
     */
    public void onFailure()
    {
      Log.i("", "----------sdk下单返回失败！----------");
      if (SsjjThaiSsjjEasy2Pay.this.progressDialog != null) {
        SsjjThaiSsjjEasy2Pay.this.progressDialog.dismiss();
      }
      MetaDataReader.showAlert(SsjjThaiSsjjEasy2Pay.this.mContext, LocalizedStrings.get("提示"), LocalizedStrings.get("充值失败"));
    }
    
    /**
     * Only logs; the dialog is not touched here.
     */
    public void onPaymentSuccess(String paramString)
    {
      Log.i("", "----------sdk发送充值请求返回成功！----------");
    }
  }
}
