/*
 * Holds the pay configuration fetched from the server, mostly as static fields that the payment
 * panels read. loadPayConfig records the context, counts the attempt and calls requestPayConfig,
 * which sends a GET to pay/util/config with the device parameters, the user's access token and the
 * app version code. PayConfigResponseCallback parses the reply, sets currency and product name
 * first, and then calls the parse methods. These build PayProduct arrays and set per-channel
 * status codes, which start at 8 and become 0 once a section parses. The arrays and the
 * sub-payment map are then handed to PayProductStore.
 */
package com.welvaren.sdk.pay.channel3;

import android.content.Context;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.model.ConnectInfo;
import com.welvaren.utils.Ut;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类用于存储和获取Pay配置项
 */
public class PayConfig {
    /**
     * Created on the first getInstance call; the retry and response callbacks all work on this one
     * object.
     */
    private static PayConfig instance;
	public static String currency;// 货币币种
	public static String inAppProductName;// 货币名称
	public static boolean googleWalletEnabled = false;
    public static boolean show3rdPartyPay = false;
    public static String thirdPartyPayGuide = "";
    // easy2pay的状态
    public static int easy2payStatus = 8, newEasy2payStatus = 8;
    // 各种支付方式的状态。
    public static int call12StatusCode = 8, molpointStatusCode = 8, eWalletStatusCode = 8,eWalletMirrorStatusCode = 8;

    public static String areaCode;
    public static String merchantId = "", secretKey = ""; // easy2pay支付参数
    public static String platMoney ="";//Coin余额

    /**
     * Both fields are static, so the count is shared across calls. It rises in loadPayConfig, and
     * PayConfigCallback resets it to 0 on success or when the limit is reached.
     */
    static int MAX_RETRIES = 3;
    static int retryCount = 0;
    public static ConnectInfo codaPayInfo = null;// 获取CodaPay支付配置
    /**
     * Set by loadPayConfig and read by the response and default callbacks for DeviceInfo, the
     * channel manager and the logout dialog, so it must be set before a reply arrives.
     */
    Context context;
    /**
     * Maps a sub-payment type name such as "12call" to its PayProduct array; entries are added or
     * replaced by name and are never cleared here.
     */
    Map subPaymentProducts = new HashMap();
    /**
     * Runs after every config reply, success or failure, in addition to any caller's listener.
     */
    LoadingListener loadingListener = new PayConfigDefaultCallback(this);
    PayProduct[] googleWalletProducts,easy2payProducts,newEasy2payProducts;

    public static PayConfig getInstance(){
        if(null==instance) instance = new PayConfig();
        return instance;
    }
    /**
     * 该方法用于加载支付配置项
     * @param context 上下文
     */
    public void loadPayConfig(Context context){
        this.context = context;
        // The count must rise before the request so that PayConfigCallback.onError compares the
        // attempts already made. With MAX_RETRIES at 3, attempts 1 and 2 fail and retry; after the
        // third failure 3 < 3 is false and the count resets, giving three requests in all.
        retryCount++;
        Ut.base_i("getPayConfig请求次数为："+ retryCount);
        try{
            requestPayConfig(context,new PayConfigCallback(this,context));
        }catch (Exception e){
            // If building or sending the first request throws, it is sent once more without a
            // listener, so no retry chain follows. An exception from this second call reaches the
            // caller.
            requestPayConfig(context,null);
        }
    } // end of loadPayConfig()
    public void requestPayConfig(Context mContext, final LoadingListener callback){
        String request = ServerConfig.getBaseUrl()+ "pay/util/config";// 请求配置接口地址
        com.welvaren.xutils.http.RequestParams httpParams = new com.welvaren.xutils.http.RequestParams();
        // Fills LoginManager.gameConfig from DeviceInfo when it is still null, so the body
        // parameters below can be added.
        if(LoginManager.gameConfig==null) LoginManager.gameConfig = DeviceInfo.getInstance(mContext);
        LoginManager.gameConfig.fillBodyParams(httpParams);
        httpParams.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        httpParams.addBodyParameter("version_code", Ut.getVersionCode(mContext));
        com.welvaren.xutils.HttpUtils httpUtils = new com.welvaren.xutils.HttpUtils(10000);
        httpUtils.send(com.welvaren.xutils.http.client.HttpMethod.GET, request, httpParams, new PayConfigResponseCallback(this,callback));
    }

    void parseGoogleWallet(JSONObject pay_list) {
        if (pay_list.has("google_wallet")) {
            try {
                // Android's JSONObject.getString turns a nested object into its JSON text, so the
                // section parses whether the server sends an object or an encoded string.
                JSONObject results = new JSONObject(pay_list.getString("google_wallet"));
                JSONArray productList = results.getJSONArray("product_list");
                googleWalletProducts = new PayProduct[productList.length()];
                for (int index = 0; index < productList.length(); index++) {
                    JSONObject object = productList.getJSONObject(index);
                    // Indexes 0 to 6 each get their own image, thail_pay_image0.png to
                    // thail_pay_image6.png; index 7 and above share thail_pay_image7.png, so index
                    // 9 uses image7.
                    String assetFileName = index < 7 ? "thail_pay_image" + index + ".png"
                            : "thail_pay_image7.png";
                    String get_money = object.getString("price");
                    // Relies on currency and inAppProductName being set first. For example, price
                    // "35", currency "THB", gold_num "60" and product name "Gems" give
                    // "35THB——60Gems".
                    String packageDescription = get_money + currency + "——"
                            + object.getString("gold_num") + inAppProductName;
                    googleWalletProducts[index] = new PayProduct(
                            object.getString("product_id"),
                            assetFileName,
                            packageDescription, get_money + currency, get_money);
                }
                Ut.base_i("开启泰国的Goole支付");
                // Only a full parse sets the flag. A failure leaves the flag as it was, and leaves
                // the array either as before or partly filled with nulls.
                googleWalletEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else googleWalletProducts = new PayProduct[0];
    }// end of parseGoogleWallet(JSONObject)
    final void parseNewEasy2pay(JSONObject pay_list){
        if (pay_list.has("new_e2p")) {
            JSONObject obj = null;
            try{
                obj = new JSONObject(pay_list.getString("new_e2p"));// 包含多个三方充值类型的json
                Ut.base_i("New E2p 支付配置信息：" + obj.toString());
                JSONObject productsOfCurrency = new JSONObject(obj.getString("product_list_of_currency"));
                JSONArray productsOfTHB = productsOfCurrency.getJSONArray("THB");
                newEasy2payProducts = new PayProduct[productsOfTHB.length()];
                for (int index = 0; index < productsOfTHB.length(); index++) {
                    // Each entry of the THB list becomes a product whose id is gmol_e_wallet_ plus
                    // its index, e.g. gmol_e_wallet_2 for the third.
                    JSONObject object = productsOfTHB.getJSONObject(index);
                    String assetFileName = index < 7 ? "thail_pay_image" + index + ".png"
                            : "thail_pay_image7.png";
                    String get_money = object.getString("price");
                    String packageDescription = get_money + currency + "——"
                            + object.getString("gold_num") + inAppProductName;
                    // 计费点信息
                    newEasy2payProducts[index] = new PayProduct("gmol_e_wallet_"+ index,
                            assetFileName,
                            packageDescription,
                            get_money + currency,
                            object.getString("price"));
                }
                PayConfig.newEasy2payStatus = 0;
            }catch (Exception e){
                e.printStackTrace();
            }
            // Runs even if the product list failed, as long as new_e2p itself parsed; when it did
            // not, obj is null and parseSubPaymentConfig returns at once.
            parseSubPaymentConfig(obj);
        }else {
            newEasy2payProducts = new PayProduct[0];
        }
    }
    /**
     * Each key under sub_payment.THB replaces codaPayInfo, so the last key the iterator returns
     * wins. The ConnectInfo fields carry these values: host is the key, ip is name, port is
     * min_money, error is the currency. The status becomes 0 whenever sub_payment parses, even
     * with no THB entry. Errors are logged and set the status back to 8.
     */
    final void parseCodaPay(JSONObject pay_list){
        boolean codapayEnable = pay_list.has("codapay");
        try {
            // Without a codapay section nothing changes: codapayStatus and codaPayInfo keep their
            // earlier values.
            if (codapayEnable) {
                JSONObject originCodapay = new JSONObject(pay_list.getString("codapay"));
                JSONObject codapayConfig = originCodapay.getJSONObject("sub_payment");
                Ut.base_i("codapay THB:" + originCodapay);
                if (codapayConfig.has("THB")) {
                    JSONObject thb = codapayConfig.getJSONObject("THB");
                    Iterator iterator = thb.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        if (key != null && !"".equals(key)) {
                            JSONObject codapayJson = thb.getJSONObject(key);
                            ConnectInfo info = new ConnectInfo();
                            info.setHost(key);
                            info.setIp(codapayJson.getString("name"));
                            info.setPort(codapayJson.getString("min_money"));
                            info.setError("THB");
                            codaPayInfo = info;
                        }
                    }
                }
                codapayStatus = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
            codapayStatus = 8;
        }
    }// end of parseCodaPay(JSONObject)
    final void parseEasy2pay(JSONObject pay_list){
        if (pay_list.has("easy2pay")) {
            try {
                JSONObject result = new JSONObject(
                        pay_list.getString("easy2pay"));
                JSONArray productList = result.getJSONArray("product_list");

                JSONObject parameters = new JSONObject(
                        result.getString("e2p_parameter"));
                JSONObject temp = parameters.getJSONObject("THB");
                // The THB merchant id and secret key are stored before the product loop. They stay
                // updated even when a product entry fails and easy2payStatus is left unchanged.
                merchantId = temp.getString("merchant_id");
                secretKey = temp.getString("secret_key");
                easy2payProducts = new PayProduct[productList.length()];
                for (int index = 0; index < productList.length(); index++) {
                    JSONObject object = productList.getJSONObject(index);

                    String assetFileName = index < 7 ? "thail_pay_image"
                            + index + ".png" : "thail_pay_image7.png";
                    String get_money = object.getString("price");
                    // Product ids are easy2pay_ plus the index, the same pattern
                    // parseSubPaymentProducts uses.
                    easy2payProducts[index] = new PayProduct("easy2pay_" + index,
                            assetFileName,
                            get_money + currency + "——"
                                    + object.getString("gold_num")
                                    + inAppProductName,
                            get_money + currency,
                            object.getString("price"));
                }
                easy2payStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else easy2payProducts = new PayProduct[0];
    }// end of parseEasy2pay(JSONObject)
    /** 解析某个渠道的充值信息列表 */
    private int parseSubPaymentProducts(JSONObject subJsonConfig, String typeName) {
        try {
            // Returns 0 only when typeName is present and every entry parses. An absent name or
            // any JSON error gives 8, and the map then keeps whatever it held for that name
            // before.
            if (subJsonConfig.has(typeName)) {
                JSONArray jsonArrays = subJsonConfig.getJSONArray(typeName);
                PayProduct[] tempModelList = new PayProduct[jsonArrays.length()];

                for (int index = 0; index < jsonArrays.length(); index++) {
                    JSONObject objet = jsonArrays.getJSONObject(index);
                    String get_money = objet.getString("price");
                    // The currency here is the literal THB rather than the currency field. For
                    // example, price "50" and gold_num "100" give "50THB——100" followed by the
                    // product name.
                    String allPackagePrize = get_money + "THB" + "——"+ objet.getString("gold_num")+ inAppProductName;
                    String productImageName = index < 7 ? "thail_pay_image" + index + ".png" : "thail_pay_image7.png";
                    tempModelList[index] = new PayProduct(
                                "easy2pay_" + index,
                                productImageName,
                                allPackagePrize,
                                get_money + "THB",
                                objet.getString("price")
                        );
                }// end of for

                 subPaymentProducts.put(typeName, tempModelList);// 存储该渠道充值配置
                 return 0;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    } // end of parseSubPaymentProducts(JSONObject, String)
    /**
     * 解析NewEasy2Pay支付的各渠道充值信息，主要用于Easy2Pay下面子支付渠道
     */
    private void parseSubPaymentConfig(JSONObject easy2payObj) {
        // When new_e2p failed to parse or lacks product_list_of_sub_payment, nothing is parsed and
        // no status is touched.
        if (easy2payObj==null||!easy2payObj.has("product_list_of_sub_payment")) return;
        try {
            JSONObject subJsonConfig = easy2payObj.getJSONObject("product_list_of_sub_payment");
            // Every listed status is reassigned on each parse, so a type missing from the reply
            // drops back to 8. For example, with only "12call" and "bbl" present, call12StatusCode
            // and bblStatus become 0 and the rest become 8.
            call12StatusCode = parseSubPaymentProducts(subJsonConfig, "12call");
            molpointStatusCode = parseSubPaymentProducts(subJsonConfig, "molpoint");
            truemoneyStatus = parseSubPaymentProducts(subJsonConfig, "truemoney");
            dtacStatus = parseSubPaymentProducts(subJsonConfig, "dtachappy");
            ewalletStatus = parseSubPaymentProducts(subJsonConfig, "ewallet");
            // The ewallet result is copied to both e-wallet status codes.
            eWalletStatusCode = ewalletStatus;
            eWalletMirrorStatusCode = ewalletStatus;
            bblStatus = parseSubPaymentProducts(subJsonConfig, "bbl");// BBL支付
            bayStatus = parseSubPaymentProducts(subJsonConfig, "bay");// BAY支付
            ktbStatus = parseSubPaymentProducts(subJsonConfig, "ktb");// KTB支付
            scbStatus = parseSubPaymentProducts(subJsonConfig, "scb");// SCB支付
            Ut.base_i("NewEasy2配置解析完毕"+subPaymentProducts.toString());
        }catch (Exception jsone){
            jsone.printStackTrace();
        }
    }// end of parseSubPaymentConfig()

    /**
     * These start at 8 like the codes above. The parse code and PayConfigResponseCallback set most
     * of them from the config reply, with 0 marking a section that parsed.
     */
    public static int ewalletStatus = 8;
    public static int truemoneyStatus = 8;
    public static int dtacStatus = 8;
    public static int platMoneyStatus = 8;// Coin支付
    public static int codapayStatus = 8;// MOl 综合CodaPay
    // 更多支付方式
    public static int bayStatus = 8;
    public static int bblStatus = 8;
    public static int ktbStatus = 8;
    public static int scbStatus = 8;
    public static int mPayStatus = 8; // MPay充值渠道可用状态。
    /**
     * Default minimum coin amount, replaced by min_plat_money when the reply has it;
     * AmountEditorListener writes it back into the amount field.
     */
    public static String minPlatMoney = "99";// 充值Coin最低限额

}// end of class
